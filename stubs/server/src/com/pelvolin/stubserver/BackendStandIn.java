// Part of the stand-in for the app's backend servers, which can't be had here (stubs/server/README.md).
package com.pelvolin.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend servers: a small HTTP server that answers
 * {@code /<original host>/<original path>?<query>} from the content under stubs/server/data,
 * through the module handlers of {@link Modules#ALL} and the generic {@link Engine}.
 */
public final class BackendStandIn {

    private static String running;
    private static boolean log;
    private static final Routes ROUTES = new Routes();

    private BackendStandIn() {
    }

    /** Starts the stand-in once on a free port of 127.0.0.1 and gives its base URL. */
    public static synchronized String startOnce() {
        if (running == null) {
            running = start(0);
        }
        return running;
    }

    /** Runs it by hand: {@code BackendStandIn [port]} (default 8090). */
    public static void main(String[] args) {
        log = true;
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("backend stand-in at " + url + ", data " + Store.dir.toAbsolutePath());
    }

    private static String start(int port) {
        Path data = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"));
        Store.dir = data;
        for (Module m : Modules.ALL) {
            m.register(ROUTES);
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", BackendStandIn::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            return "http://127.0.0.1:" + server.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot start: " + e, e);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        int status = 500;
        byte[] out;
        String type = "application/json; charset=utf-8";
        String raw = ex.getRequestURI().getRawPath();
        try {
            String[] hp = raw.substring(1).split("/", 2);
            String host = hp[0];
            String path = "/" + (hp.length > 1 ? URLDecoder.decode(hp[1].replace("+", "%2B"), "UTF-8") : "");
            Req req = new Req(ex.getRequestMethod(), host, path);
            req.base = "http://" + ex.getRequestHeaders().getFirst("Host");
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            Forms.parseQuery(ex.getRequestURI().getRawQuery(), req.params);
            Forms.parseBody(readAll(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"), req);
            Object reply = dispatch(req);
            int given = 200;
            if (reply instanceof Envelope.Reply) {
                given = ((Envelope.Reply) reply).status;
                reply = ((Envelope.Reply) reply).body;
            }
            if (reply == null) {
                status = 404;
                out = ("{\"code\":404,\"message\":\"no such endpoint: " + host + path + "\"}").getBytes(StandardCharsets.UTF_8);
            } else {
                status = given;
                if (reply instanceof byte[]) {
                    out = (byte[]) reply;
                    type = out.length > 4 && out[1] == 'P' && out[2] == 'N' && out[3] == 'G' ? "image/png"
                            : path.matches("(?i).*\\.jpe?g$") ? "image/jpeg" : "application/octet-stream";
                } else {
                    if (reply instanceof String) {
                        type = "text/plain; charset=utf-8";
                    }
                    String text = reply instanceof JsonElement ? reply.toString() : (String) reply;
                    out = text.replace("$base", req.base).getBytes(StandardCharsets.UTF_8);
                }
            }
            if (log) {
                System.out.println(status + " " + req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = ("{\"code\":500,\"message\":\"" + e.toString().replace("\"", "'") + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Object dispatch(Req req) throws Exception {
        Handler h = ROUTES.find(req.host, req.path);
        if (h != null) {
            return h.handle(req);
        }
        JsonElement e = Engine.answer(req);
        if (e != null) {
            return e;
        }
        byte[] kept = Store.UPLOADS.get(req.host + req.path);
        if (kept != null) {
            return kept;
        }
        if (req.path.matches("(?i).*\\.(png|jpe?g|gif)$")) {
            return Png.PLACEHOLDER;
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    static JsonElement parseJson(String s) {
        try {
            return JsonParser.parseString(s);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
