/*
 * Turns a reply into a typed bean for callers. handleResponse reads the whole body, picks an error
 * message for non-2xx replies, parses 2xx replies with GsonUtil into tClass, and sorts the result
 * by isSuccess. Every outcome, network failures from handleFailure included, goes through finish,
 * which on the main thread dismisses the dialog, drops results of cancelled calls, and calls
 * onSuccess or onError followed by onFinished.
 */
package com.pelvolin.frame.http.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.frame.util.ToastUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Parses the reply with gson into the bean class given; on the main thread hands a bean whose
 * isSuccess() holds to onSuccess, anything else (failed bean, HTTP error, network or parse error)
 * to onError, then calls onFinished.
 */
public abstract class ResultCallback<T extends BaseReply> extends HttpCallback {
    /**
     * Needed because T is erased at run time and gson must be told the class to build.
     */
    private final Class<T> tClass;

    public ResultCallback(Class<T> tClass) {
        this.tClass = tClass;
    }

    public ResultCallback(Class<T> tClass, Activity barActy) {
        this(tClass, barActy, null);
    }

    public ResultCallback(Class<T> tClass, Activity barActy, String barMsg) {
        super(barActy, barMsg);
        this.tClass = tClass;
    }

    public abstract void onSuccess(Response response, T reply);

    /** The default shows the message. */
    public void onError(int code, String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
    }

    public void onFinished() {
    }

    @Override
    public void handleResponse(final Call call, final Response response) throws IOException {
        // The body is read in full here on the worker thread, before HttpRequestUtils closes the
        // reply.
        String body = response.body() == null ? "" : response.body().string();
        if (!response.isSuccessful()) {
            String message = messageOf(body);
            // The server's JSON message is preferred: a 500 with body {"msg":"busy"} reports
            // "busy", while a non-JSON 500 reports "500 Internal Server Error".
            finish(call, false, response, null, response.code(), TextUtils.isEmpty(message) ? response.code() + " " + response.message() : message);
            return;
        }
        T reply;
        try {
            reply = GsonUtil.fromJson(body, tClass);
        } catch (RuntimeException e) {
            finish(call, false, response, null, response.code(), "数据解析失败：" + e.getMessage());
            return;
        }
        // A null bean, for example from an empty body, is reported with the HTTP code and a fixed
        // empty-data text.
        if (reply == null) {
            finish(call, false, response, null, response.code(), "数据为空");
        } else if (reply.isSuccess()) {
            finish(call, true, response, reply, 0, null);
        } else {
            // A bean that parsed but reports failure passes on its own code and message, not the
            // HTTP status.
            finish(call, false, response, null, reply.getReplyCode(), reply.getErrorMessage());
        }
    }

    @Override
    public void handleFailure(Call call, int code, Exception e) {
        // IOExceptions such as timeouts or no connection get a fixed network-failure text; other
        // exceptions, such as the bad-url IllegalArgumentException, show their toString.
        finish(call, false, null, null, code, e instanceof IOException ? "网络连接失败" : String.valueOf(e));
    }

    /** The "message" or "msg" of a JSON error reply, else null. */
    private static String messageOf(String body) {
        try {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                // "message" is tried first, then "msg"; a value that is an object or array yields
                // null.
                JsonElement message = object.has("message") ? object.get("message") : object.get("msg");
                return message != null && message.isJsonPrimitive() ? message.getAsString() : null;
            }
        } catch (RuntimeException e) {
            // not JSON
        }
        return null;
    }

    private void finish(final Call call, final boolean success, final Response response, final T reply, final int code, final String message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                // A cancelled call delivers nothing, not even onFinished, though the dialog is
                // still dismissed first.
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (success) {
                    onSuccess(response, reply);
                } else {
                    onError(code, message);
                }
                onFinished();
            }
        });
    }
}
