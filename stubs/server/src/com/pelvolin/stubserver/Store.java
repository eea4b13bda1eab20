// Part of the stand-in for the app's backend servers, which can't be had here (stubs/server/README.md).
package com.pelvolin.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * The content: JSON files under the data directory, read once and then kept (and changed) in
 * memory, so that writes show in the next read. Nothing is written back to disk.
 */
public final class Store {

    static Path dir;
    private static final Map<String, JsonElement> CACHE = new HashMap<>();
    /** Uploaded files by "host/path". */
    static final Map<String, byte[]> UPLOADS = new HashMap<>();

    private Store() {
    }

    /** Drops what the writes changed: the next read takes the content from disk again. */
    public static synchronized void reset() {
        CACHE.clear();
        UPLOADS.clear();
    }

    /** The file {@code data/<rel>.json}, parsed; null when there is none. */
    public static synchronized JsonElement load(String rel) {
        if (CACHE.containsKey(rel)) {
            return CACHE.get(rel);
        }
        Path p = dir.resolve(rel + ".json");
        JsonElement e = null;
        if (Files.isRegularFile(p)) {
            try {
                e = JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException ex) {
                throw new IllegalStateException("bad content file " + p + ": " + ex.getMessage(), ex);
            }
        }
        CACHE.put(rel, e);
        return e;
    }

    /**
     * A table: the JSON array in {@code data/<host>/tables/<name>.json} ({@code name} may also be
     * "otherhost/name"). An absent file gives an empty table that writes can fill.
     */
    public static synchronized JsonArray table(String host, String name) {
        String rel = name.contains("/") ? name.replaceFirst("/", "/tables/") : host + "/tables/" + name;
        JsonElement e = load(rel);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            CACHE.put(rel, e);
        }
        return e.getAsJsonArray();
    }

    /** The first object of {@code items} whose {@code field} equals {@code value}, else null. */
    public static JsonObject find(JsonArray items, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : items) {
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new id for {@code items}: one more than the largest numeric {@code field}. */
    public static String nextId(JsonArray items, String field) {
        long max = 0;
        for (JsonElement e : items) {
            try {
                max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), field)));
            } catch (RuntimeException ignored) {
                // not numeric
            }
        }
        return String.valueOf(max + 1);
    }

    /** A field of an object as text (null when absent or JSON null; objects and arrays as JSON). */
    public static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        if (v == null || v.isJsonNull()) {
            return null;
        }
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    /** Keeps an uploaded file and gives the URL that serves it. */
    public static synchronized String keepUpload(Req req, Req.Upload file) {
        String name = System.currentTimeMillis() + "-" + UPLOADS.size() + "-"
                + (file.fileName == null ? "file" : file.fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
        String path = "/uploads/" + name;
        UPLOADS.put(req.host + path, file.bytes);
        return req.url(req.host, path);
    }
}
