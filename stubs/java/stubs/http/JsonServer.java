package stubs.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the REPLACEMENT servers under stubs/ (not part of the app): the small HTTP base they
 * share, on the JDK's com.sun.net.httpserver. It listens on a free port of 127.0.0.1 and routes
 * a request by method and path pattern to a handler; a handler's answer goes back as JSON (a
 * String as plain text, a Bytes as it is), a Failure as the business error body {"code","msg"}
 * that the app's AbstractHttpCodeCallback reads.
 */
public abstract class JsonServer {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    public interface Handler {
        Object handle(Request request) throws IOException;
    }

    /**
     * A handler's business error: the HTTP status and the body {"code": code, "msg": msg}.
     */
    public static class Failure extends RuntimeException {
        final int status;
        final int code;

        public Failure(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    /**
     * An answer sent as it is, with its content type.
     */
    public static class Bytes {
        final byte[] data;
        final String type;

        public Bytes(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final byte[] body;
        public final HttpExchange exchange;
        private Matcher matcher;

        Request(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod().toUpperCase();
            this.path = exchange.getRequestURI().getPath();
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
            this.body = body;
        }

        /**
         * The n-th group of the route's path pattern.
         */
        public String group(int n) {
            return matcher.group(n);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /**
         * The body as JSON; JSON null when there is none.
         */
        public JsonElement json() {
            String text = text().trim();
            return text.isEmpty() ? JsonNull.INSTANCE : new JsonParser().parse(text);
        }

        public JsonObject object() {
            JsonElement element = json();
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String param(String name) {
            return query.get(name);
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /**
     * Routes requests of the method (null: any) whose whole path matches the regular expression.
     */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * The base URL, http://127.0.0.1:port.
     */
    public String address() {
        return "http://127.0.0.1:" + port();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange, readAll(exchange.getRequestBody()));
            Route found = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher matcher = route.pattern.matcher(request.path);
                if (matcher.matches()) {
                    pathKnown = true;
                    if (route.method == null || route.method.equals(request.method)) {
                        request.matcher = matcher;
                        found = route;
                        break;
                    }
                }
            }
            if (found == null) {
                send(exchange, pathKnown ? 405 : 404, error(pathKnown ? 405 : 404, request.method + " " + request.path));
                return;
            }
            Object answer;
            try {
                answer = found.handler.handle(request);
            } catch (Failure failure) {
                send(exchange, failure.status, error(failure.code, failure.getMessage()));
                return;
            } catch (RuntimeException e) {
                send(exchange, 500, error(500, String.valueOf(e)));
                return;
            }
            if (answer instanceof Bytes) {
                exchange.getResponseHeaders().set("Content-Type", ((Bytes) answer).type);
                send(exchange, 200, ((Bytes) answer).data);
            } else if (answer instanceof String) {
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                send(exchange, 200, ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else if (answer == null) {
                send(exchange, 200, new byte[0]);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(exchange, 200, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] error(int code, String msg) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        return GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, byte[] data) throws IOException {
        if (!exchange.getResponseHeaders().containsKey("Content-Type")) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(data);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                query.put(key, value);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return query;
    }

    /**
     * A JSON-ready map of the given keys and values, in order.
     */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
