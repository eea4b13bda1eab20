// Part of the stand-in for the app's backend servers, which can't be had here (stubs/server/README.md).
package com.pelvolin.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The generic engine: answers an endpoint from its spec file {@code data/<host>/<path>.json}
 * (see README). The static helpers serve module handlers too.
 */
public final class Engine {

    private Engine() {
    }

    /** Answers {@code req} from the spec file of its host + path; null when there is none. */
    static JsonElement answer(Req req) {
        JsonElement spec = Store.load(req.host + req.path);
        if (spec == null) {
            return null;
        }
        if (!spec.isJsonObject() || !spec.getAsJsonObject().has("reply")) {
            return spec;
        }
        return run(req, spec.getAsJsonObject());
    }

    /** Runs a spec (the keys table, items, fixed, where, like, user, sort, id, page, add, reply, notFound, envelope) for a request. */
    public static JsonElement run(Req req, JsonObject spec) {
        Map<String, JsonElement> vars = new HashMap<>();
        Users.User user = req.user();
        if (spec.has("add")) {
            JsonObject add = spec.getAsJsonObject("add");
            JsonArray into = Store.table(req.host, text(add, "table", text(spec, "table", "items")));
            JsonObject item = new JsonObject();
            for (Map.Entry<String, JsonElement> f : add.getAsJsonObject("fields").entrySet()) {
                JsonElement v = value(f.getValue().getAsString(), req, user);
                item.add(f.getKey(), v);
            }
            String idField = text(add, "id", null);
            if (idField != null) {
                item.addProperty(idField, Store.nextId(into, idField));
            }
            synchronized (Store.class) {
                if ("end".equals(text(add, "at", "start"))) {
                    into.add(item);
                } else {
                    JsonArray copy = into.deepCopy();
                    while (into.size() > 0) {
                        into.remove(0);
                    }
                    into.add(item);
                    into.addAll(copy);
                }
            }
            vars.put("$item", item);
        }
        JsonArray items = spec.has("items") ? spec.getAsJsonArray("items")
                : spec.has("table") ? Store.table(req.host, spec.get("table").getAsString()) : new JsonArray();
        items = fixed(items, spec.getAsJsonObject("fixed"));
        items = filter(items, req, spec.getAsJsonObject("where"), false);
        items = filter(items, req, spec.getAsJsonObject("like"), true);
        if (spec.has("user")) {
            JsonArray mine = new JsonArray();
            for (JsonElement e : items) {
                if (user != null && user.username().equals(Store.str(e.getAsJsonObject(), spec.get("user").getAsString()))) {
                    mine.add(e);
                }
            }
            items = mine;
        }
        if (spec.has("sort")) {
            items = ranked(items, spec.get("sort").getAsString());
        }
        if (spec.has("id")) {
            JsonObject item = null;
            for (Map.Entry<String, JsonElement> f : spec.getAsJsonObject("id").entrySet()) {
                item = Store.find(items, f.getKey(), req.param(f.getValue().getAsString()));
            }
            if (item == null) {
                return spec.has("notFound") ? fill(spec.get("notFound"), vars, req, user) : null;
            }
            vars.put("$item", item);
        }
        vars.put("$total", new JsonPrimitive(items.size()));
        if (spec.has("page")) {
            JsonObject p = spec.getAsJsonObject("page");
            int size = req.intParam(p.has("size") ? p.get("size").getAsInt() : 10, text(p, "sizeParam", "pageSize"));
            int first = p.has("first") ? p.get("first").getAsInt() : 1;
            int page = req.intParam(first, text(p, "param", "page"));
            int from = Math.max(0, (page - first) * size);
            JsonArray slice = slice(items, from, size);
            boolean more = from + size < items.size();
            vars.put("$items", slice);
            vars.put("$page", new JsonPrimitive(page));
            vars.put("$hasNext", new JsonPrimitive(more));
            JsonElement end = p.has("end") ? p.get("end") : JsonNull.INSTANCE;
            vars.put("$next", more ? (end.isJsonPrimitive() && end.getAsJsonPrimitive().isString()
                    ? new JsonPrimitive(String.valueOf(page + 1)) : new JsonPrimitive(page + 1)) : end);
        } else {
            vars.put("$items", items);
        }
        JsonElement out = fill(spec.get("reply"), vars, req, user);
        return spec.has("envelope") ? Envelope.ok(spec.get("envelope").getAsString(), out) : out;
    }

    /**
     * The items whose fields match the request: for each entry item-field → request-field that the
     * request carries, equal ({@code contains == false}) or containing it.
     */
    public static JsonArray filter(JsonArray items, Req req, JsonObject fields, boolean contains) {
        if (fields == null) {
            return items;
        }
        JsonArray out = items;
        for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
            String want = req.param(f.getValue().getAsString());
            if (want == null) {
                continue;
            }
            JsonArray next = new JsonArray();
            for (JsonElement e : out) {
                String have = Store.str(e.getAsJsonObject(), f.getKey());
                if (have != null && (contains ? have.contains(want) : have.equals(want))) {
                    next.add(e);
                }
            }
            out = next;
        }
        return out;
    }

    /** The items whose fields equal the given values (item-field → value). */
    public static JsonArray fixed(JsonArray items, JsonObject values) {
        if (values == null) {
            return items;
        }
        JsonArray out = new JsonArray();
        outer:
        for (JsonElement e : items) {
            for (Map.Entry<String, JsonElement> f : values.entrySet()) {
                if (!f.getValue().getAsString().equals(Store.str(e.getAsJsonObject(), f.getKey()))) {
                    continue outer;
                }
            }
            out.add(e);
        }
        return out;
    }

    /** The items by their numeric {@code field}, highest first. */
    public static JsonArray ranked(JsonArray items, String field) {
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        list.sort(Comparator.comparingDouble((JsonElement e) -> Double.parseDouble(Store.str(e.getAsJsonObject(), field))).reversed());
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** {@code count} items from index {@code from} (fewer at the end). */
    public static JsonArray slice(JsonArray items, int from, int count) {
        JsonArray out = new JsonArray();
        for (int i = from; i < items.size() && i < from + count; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    /** The template with its "$..." string values replaced (see README). */
    public static JsonElement fill(JsonElement template, Map<String, JsonElement> vars, Req req, Users.User user) {
        if (template == null) {
            return JsonNull.INSTANCE;
        }
        if (template.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : template.getAsJsonObject().entrySet()) {
                out.add(e.getKey(), fill(e.getValue(), vars, req, user));
            }
            return out;
        }
        if (template.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : template.getAsJsonArray()) {
                out.add(fill(e, vars, req, user));
            }
            return out;
        }
        if (template.isJsonPrimitive() && template.getAsJsonPrimitive().isString()) {
            String s = template.getAsString();
            if (vars.containsKey(s)) {
                return vars.get(s);
            }
            if (s.startsWith("$table:")) {
                return Store.table(req.host, s.substring(7));
            }
            if (s.startsWith("$item.") && vars.get("$item") != null) {
                JsonElement v = vars.get("$item").getAsJsonObject().get(s.substring(6));
                return v == null ? JsonNull.INSTANCE : v;
            }
            if (s.startsWith("$") && !s.startsWith("$base")) {
                return value(s, req, user);
            }
        }
        return template;
    }

    /** A request-derived value: "$now", "$user", "$user.f", "$param.f", "$file" (upload URL), else the request field of that name. */
    static JsonElement value(String ref, Req req, Users.User user) {
        if (ref.equals("$now")) {
            return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        if (ref.equals("$user")) {
            return user == null ? JsonNull.INSTANCE : user.publicCopy();
        }
        if (ref.startsWith("$user.")) {
            String v = user == null ? null : user.get(ref.substring(6));
            return v == null ? JsonNull.INSTANCE : new JsonPrimitive(v);
        }
        if (ref.equals("$file")) {
            return req.files.isEmpty() ? JsonNull.INSTANCE
                    : new JsonPrimitive(Store.keepUpload(req, req.files.values().iterator().next()));
        }
        String name = ref.startsWith("$param.") ? ref.substring(7) : ref;
        String v = req.param(name);
        if (v == null && req.jsonObject().has(name)) {
            return req.jsonObject().get(name);
        }
        return v == null ? JsonNull.INSTANCE : new JsonPrimitive(v);
    }

    private static String text(JsonObject o, String field, String def) {
        String v = o == null ? null : Store.str(o, field);
        return v == null ? def : v;
    }
}
