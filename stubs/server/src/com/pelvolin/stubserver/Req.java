// Part of the stand-in for the app's backend servers, which can't be had here (stubs/server/README.md).
package com.pelvolin.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One request as the handlers see it: original host and path, and every field it carries. */
public final class Req {

    /** A file part of a multipart request. */
    public static final class Upload {
        public final String field;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    /** The original host, e.g. {@code www.portal.example}. */
    public final String host;
    /** The original path, e.g. {@code /app/homepage.jspx}. */
    public final String path;
    /** Query fields, form fields, multipart fields and the top-level fields of a JSON object body. */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The body parsed as JSON when it is JSON, else null. */
    public JsonElement json;
    /** The body as text. */
    public String body = "";
    public final Map<String, Upload> files = new LinkedHashMap<>();
    /** Request headers, names in lower case. */
    public final Map<String, String> headers = new LinkedHashMap<>();
    /** The stand-in's own base URL, e.g. {@code http://127.0.0.1:8090}. */
    public String base;

    Req(String method, String host, String path) {
        this.method = method;
        this.host = host;
        this.path = path;
    }

    /** The first non-empty value among the given field names, else null. */
    public String param(String... names) {
        for (String n : names) {
            String v = params.get(n);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null ? def : v;
    }

    /** The first numeric value among the given field names, else {@code def}. */
    public int intParam(int def, String... names) {
        String v = param(names);
        if (v == null) {
            return def;
        }
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The JSON body as an object (empty when the body is no JSON object). */
    public JsonObject jsonObject() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** A URL served by the stand-in for a path of the given host. */
    public String url(String host, String path) {
        return base + "/" + host + (path.startsWith("/") ? path : "/" + path);
    }

    /**
     * The user this request acts for: by token header (x-auth-token, token, Authorization Bearer),
     * else by a user field of the request (username, userId, user_id, hash, user_hash ...); null
     * when it names none.
     */
    public Users.User user() {
        return Users.of(this);
    }

    @Override
    public String toString() {
        return method + " /" + host + path + " " + params;
    }

    static void putAll(Map<String, String> into, Map<String, List<String>> from) {
        for (Map.Entry<String, List<String>> e : from.entrySet()) {
            if (!e.getValue().isEmpty()) {
                into.put(e.getKey(), e.getValue().get(0));
            }
        }
    }
}
