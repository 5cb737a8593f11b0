package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend servers (not the real service): one small HTTP server on this
 * machine that keeps its state in memory ({@link Store}) and answers the app's requests with the
 * {code, message, data} envelope. The app's settings (assets/environment.dat) point lnwServer at
 * /lnw, webServer at /web, uploadImgServer at /img, baseServer at /base and the input-tips
 * service at /amap on this server. Each area adds its routes in its own class (see {@link #routes}).
 */
public class Backend {

    public static final int DEFAULT_PORT = 18080;

    /** One route: answers a request with a reply body (JSON text, HTML or bytes). */
    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    private static Backend running;

    public final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;

    /** Starts the stand-in once per JVM on the given port and returns it. */
    public static synchronized Backend start(int port) throws IOException {
        if (running == null) {
            Backend backend = new Backend();
            backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            backend.server.createContext("/", backend::serve);
            backend.server.start();
            running = backend;
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("backend stand-in on http://127.0.0.1:" + (args.length > 0 ? args[0] : DEFAULT_PORT));
    }

    private Backend() {
        routes.putAll(AccountApi.routes(store));
        routes.putAll(HomeApi.routes(store));
        routes.putAll(CarApi.routes(store));
        routes.putAll(MapApi.routes(store));
        routes.putAll(OrderApi.routes(store));
        routes.putAll(InvoiceApi.routes(store));
        routes.putAll(ShareApi.routes(store));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = Request.read(exchange);
            Route route = routes.get(request.path);
            if (route == null) {
                reply = Reply.status(404, "no route " + request.path);
            } else {
                synchronized (store) {
                    reply = route.handle(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** A parsed request: the path, query and form parameters, the JSON body, the headers. */
    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        /** The files of a multipart request, by part name. */
        public final Map<String, byte[]> files = new HashMap<>();
        public JsonObject json = new JsonObject();
        public byte[] body = new byte[0];
        public String contentType = "";

        static Request read(HttpExchange exchange) throws IOException {
            Request r = new Request();
            r.method = exchange.getRequestMethod();
            r.path = exchange.getRequestURI().getPath();
            exchange.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
            parseQuery(exchange.getRequestURI().getRawQuery(), r.params);
            r.body = readAll(exchange.getRequestBody());
            r.contentType = r.headers.getOrDefault("content-type", "");
            String text = new String(r.body, StandardCharsets.UTF_8);
            if (r.contentType.startsWith("application/json") && !text.trim().isEmpty()) {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) {
                    r.json = e.getAsJsonObject();
                }
            } else if (r.contentType.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(text, r.params);
            } else if (r.contentType.startsWith("multipart/form-data")) {
                Multipart.parse(r);
            }
            return r;
        }

        static void parseQuery(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        /** A value from the JSON body, else from the query or form parameters; null when absent. */
        public String get(String key) {
            JsonElement e = json.get(key);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return params.get(key);
        }

        public int getInt(String key, int fallback) {
            String v = get(key);
            try {
                return v == null || v.isEmpty() ? fallback : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The logged-in user, found by the token header the app sends; null when none. */
        public Store.User user(Store store) {
            return store.userByToken(headers.get("token"));
        }
    }

    /** A reply: the HTTP status, the content type and the body. */
    public static class Reply {
        public int status = 200;
        public String contentType = "application/json;charset=utf-8";
        public byte[] body = new byte[0];

        public static final Gson GSON = new Gson();

        /** The envelope {code, message, data}; data is any object Gson can write, or null. */
        public static Reply of(int code, String message, Object data) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("message", message);
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            Reply r = new Reply();
            r.body = o.toString().getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Reply ok(Object data) {
            return of(200, "成功", data);
        }

        public static Reply fail(int code, String message) {
            return of(code, message, null);
        }

        public static Reply html(String html) {
            Reply r = new Reply();
            r.contentType = "text/html;charset=utf-8";
            r.body = html.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Reply bytes(String contentType, byte[] body) {
            Reply r = new Reply();
            r.contentType = contentType;
            r.body = body;
            return r;
        }

        public static Reply status(int status, String text) {
            Reply r = html(text);
            r.status = status;
            return r;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
