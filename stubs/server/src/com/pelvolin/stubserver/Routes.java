// Part of the stand-in for the app's backend servers, which can't be had here (stubs/server/README.md).
package com.pelvolin.stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Handlers by original host + path. */
public final class Routes {

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();

    /**
     * Registers a handler; {@code hosts} may name several hosts separated by '|' (one server behind
     * several names), {@code path} is the original path, e.g. {@code /app/homepage.jspx}.
     */
    public Routes on(String hosts, String path, Handler handler) {
        for (String host : hosts.split("\\|")) {
            handlers.put(host + path, handler);
        }
        return this;
    }

    /**
     * Registers a handler for every path that starts with {@code prefix} (ids in the path, e.g.
     * {@code /getClassInfo/} + id; the handler reads {@code req.path}). Exact routes come first.
     */
    public Routes onPrefix(String hosts, String prefix, Handler handler) {
        for (String host : hosts.split("\\|")) {
            prefixes.put(host + prefix, handler);
        }
        return this;
    }

    Handler find(String host, String path) {
        Handler h = handlers.get(host + path);
        if (h == null && path.endsWith("/")) {
            h = handlers.get(host + path.substring(0, path.length() - 1));
        }
        if (h == null) {
            String key = host + path;
            for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                if (key.startsWith(e.getKey())) {
                    return e.getValue();
                }
            }
        }
        return h;
    }
}
