/*
 * Builds okhttp requests from a URL, optional headers and parameters (bean, Map or String), tags
 * each one with a random UUID and enqueues it on one shared client. The overloads funnel into get
 * or send and then enqueue. enqueue calls the callback's onStart on the calling thread, then on a
 * worker thread hands the Response to handleResponse or an IOException to handleFailure, and
 * closes the Response afterwards. The returned tag is what cancelRequests matches against the
 * dispatcher's queued and running calls. A malformed URL yields a null tag and an immediate
 * failure.
 */
package com.pelvolin.frame.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvolin.frame.http.callback.FileDownloadCallback;
import com.pelvolin.frame.http.callback.HttpCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's requests over okhttp. Each returns a tag; cancelRequests(tags) cancels them, and a
 * cancelled request calls nothing back. Callbacks run on the main thread.
 * <p>
 * When the system property {@code lighthouse.server} is set, every request goes to that address
 * with the original host as the first path segment.
 */
public class HttpRequestUtils {
    private static final String SERVER_PROPERTY = "lighthouse.server";

    /**
     * Content type for postJson bodies; TEXT below is used when post is given a String.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    /**
     * Built by the first getClient call and shared by all requests, so cancelRequests can see
     * every call through its dispatcher.
     */
    private static OkHttpClient client;

    /**
     * synchronized so two threads racing on the first request cannot build two clients. Connect
     * and read time out after 30 s, writes after 60 s.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new ServerRedirect())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static String get(String url, HttpCallback callback) {
        return get(url, null, null, callback);
    }

    /** GET with the fields of a bean or the entries of a Map as query parameters. */
    public static String get(String url, Object params, HttpCallback callback) {
        return get(url, null, params, callback);
    }

    public static String get(String url, Map<String, String> headers, Object params, HttpCallback callback) {
        // HttpUrl.parse returns null for anything that is not an absolute http or https URL, for
        // example a bare path like "/api/list".
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return fail(url, callback);
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        for (Map.Entry<String, String> e : toFields(params).entrySet()) {
            urlBuilder.addQueryParameter(e.getKey(), e.getValue());
        }
        return enqueue(new Request.Builder().url(urlBuilder.build()), headers, callback);
    }

    /** POST of a bean's fields or a Map's entries as a form; a String is sent as the raw body. */
    public static String post(String url, Object params, HttpCallback callback) {
        return post(url, null, params, callback);
    }

    public static String post(String url, String body, Map<String, String> headers, HttpCallback callback) {
        // The cast selects the Object overload, which sends the String as a raw text/plain body
        // instead of as form fields.
        return post(url, headers, (Object) body, callback);
    }

    public static String post(String url, Map<String, String> headers, Object params, HttpCallback callback) {
        RequestBody body;
        // A String is sent as it is with type text/plain; anything else becomes a url-encoded
        // form, which is empty when params is null.
        if (params instanceof String) {
            body = RequestBody.create(TEXT, (String) params);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : toFields(params).entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        }
        return send(url, headers, body, callback);
    }

    /** POST of a bean or Map as JSON; a String is taken as JSON text. */
    public static String postJson(String url, Object body, HttpCallback callback) {
        return postJson(url, null, body, callback);
    }

    public static String postJson(String url, Map<String, String> headers, Object body, HttpCallback callback) {
        // A String is passed through unchanged, so it must already be JSON text; for a null body
        // Gson.toJson writes the text "null".
        String json = body instanceof String ? (String) body : new Gson().toJson(body);
        return send(url, headers, RequestBody.create(JSON, json), callback);
    }

    /**
     * Uses the plain GET path; FileDownloadCallback.handleResponse then streams the body into its
     * file.
     */
    public static String download(String url, FileDownloadCallback callback) {
        return get(url, callback);
    }

    /** POST of any body, e.g. the multipart of an upload. */
    public static String send(String url, Map<String, String> headers, RequestBody body, HttpCallback callback) {
        // Checked here because Request.Builder.url(String) throws on a bad URL instead of
        // returning null.
        if (HttpUrl.parse(url) == null) {
            return fail(url, callback);
        }
        return enqueue(new Request.Builder().url(url).post(body), headers, callback);
    }

    public static void cancelRequests(String... tags) {
        // A null array and null entries are ignored; each tag is a fresh UUID, so it matches only
        // the call it was made for.
        if (tags == null) {
            return;
        }
        OkHttpClient okHttpClient = getClient();
        for (String tag : tags) {
            if (tag == null) {
                continue;
            }
            // Both lists are searched: queued calls are dropped before they start, and running
            // calls are stopped mid-flight. The callbacks then deliver nothing because
            // call.isCanceled() is true.
            for (Call call : okHttpClient.dispatcher().queuedCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
            for (Call call : okHttpClient.dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    private static String enqueue(Request.Builder builder, Map<String, String> headers, final HttpCallback callback) {
        // One random UUID per request, so tags from different callers never collide.
        String tag = UUID.randomUUID().toString();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    // header replaces any earlier value for the same name; entries with a null key
                    // or value are skipped.
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        Call call = getClient().newCall(builder.tag(tag).build());
        // With no callback the call still runs, and the reply is closed unread so its connection
        // is released.
        if (callback == null) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
            return tag;
        }
        // Runs before enqueue on the caller's thread, so the dialog is up before any reply can
        // dismiss it; callers that use a dialog must be on the main thread.
        callback.onStart();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Code 0 marks a failure with no HTTP answer, such as a timeout, a refused
                // connection or a cancel.
                callback.handleFailure(call, 0, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    callback.handleResponse(call, response);
                } catch (IOException e) {
                    // An IOException while reading the body is reported with the status code that
                    // did arrive.
                    callback.handleFailure(call, response.code(), e);
                } finally {
                    // Closed as soon as handleResponse returns, so subclasses must read the body
                    // before they return; ResultCallback and StringCallback do this.
                    response.close();
                }
            }
        });
        return tag;
    }

    private static String fail(String url, HttpCallback callback) {
        if (callback != null) {
            // Reported at once on the caller's thread, before any dialog is shown; the null return
            // means there is no call to cancel.
            callback.handleFailure(null, 0, new IllegalArgumentException("bad url: " + url));
        }
        return null;
    }

    /** The fields of a bean (as gson names them) or the entries of a Map, nulls left out. */
    private static Map<String, String> toFields(Object params) {
        // LinkedHashMap keeps the order of the Map's entries or the bean's fields in the query or
        // form.
        Map<String, String> fields = new LinkedHashMap<>();
        if (params instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) params).entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    fields.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        } else if (params != null) {
            // Nested objects and arrays go in as their JSON text, and a value whose tree is not an
            // object (such as a bare number) gives no fields. Example: {name:"a", tags:["x"],
            // age:null} yields name=a and tags=["x"].
            JsonElement tree = new Gson().toJsonTree(params);
            if (tree.isJsonObject()) {
                JsonObject object = tree.getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                    if (!e.getValue().isJsonNull()) {
                        fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            }
        }
        return fields;
    }

    /** Sends every request to ${lighthouse.server}/<original host>/<original path>?<query> when that property is set. */
    static final class ServerRedirect implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Read on every request, so setting or clearing the property takes effect without
            // rebuilding the client.
            String server = System.getProperty(SERVER_PROPERTY);
            HttpUrl base = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
            if (base == null) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url();
            // Example: with the property naming base P, a request to host H for path /v1/user?id=3
            // goes to P/H/v1/user?id=3. The original scheme and port are dropped; headers and body
            // are kept.
            HttpUrl.Builder to = base.newBuilder().addPathSegment(url.host());
            for (String segment : url.encodedPathSegments()) {
                to.addEncodedPathSegment(segment);
            }
            to.encodedQuery(url.encodedQuery());
            return chain.proceed(request.newBuilder().url(to.build()).build());
        }
    }
}
