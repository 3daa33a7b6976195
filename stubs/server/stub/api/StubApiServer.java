/*
 * Stand-in for the store's API server, which can't be had here: a small working HTTP server (the
 * JDK's own) that the app's services call. Its state lives in memory, seeded from stubs/data.json;
 * every endpoint computes its answer from the request and that state, and writes change what later
 * reads return. Each area's endpoints are in a *Routes class beside this one.
 *
 * Alone: mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stub.api.StubApiServer
 */
package stub.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubApiServer {
    /** An endpoint: the answer to one call, as JSON (or a Gson-serialisable object). */
    public interface Handler {
        Object handle(Call call);
    }

    /** One request: its path groups, query parameters and JSON body. */
    public static class Call {
        public final Matcher path;
        public final Map<String, String> query;
        public final JsonObject body;

        Call(Matcher path, Map<String, String> query, JsonObject body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String param(String name) {
            if (body != null && body.has(name) && !body.get(name).isJsonNull()) {
                return body.get(name).getAsString();
            }
            return query.get(name);
        }
    }

    /** Thrown by a handler to refuse a call with an error status and the API's error body. */
    public static class Refused extends RuntimeException {
        final int status;
        final String code;

        public Refused(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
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

    private static final Pattern VERSIONED = Pattern.compile("^/(?:pre-production/)?\\d+/(.*)$");
    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private final String base;
    private JsonObject data;

    public StubApiServer(int port) throws IOException {
        base = "http://localhost:" + port;
        reset();
        StoreRoutes.register(this);
        AddressRoutes.register(this);
        ProductRoutes.register(this);
        ShoppingListRoutes.register(this);
        UserRoutes.register(this);
        RecipeRoutes.register(this);
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();
    }

    /** The port the app's settings (src/main/assets/pathmark.properties) point at. */
    public static int configuredPort() throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/pathmark.properties")) {
            properties.load(in);
        }
        return URI.create(properties.getProperty("api_environment")).getPort();
    }

    public static void main(String[] args) throws IOException {
        StubApiServer stub = new StubApiServer(args.length > 0 ? Integer.parseInt(args[0]) : configuredPort());
        System.out.println("Stub API server on " + stub.base + "/1/");
    }

    /** The server's state: stubs/data.json as the calls so far have changed it. */
    public synchronized JsonObject data() {
        return data;
    }

    /** Back to the seed data. */
    public synchronized void reset() throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8);
        data = JsonParser.parseString(json.replace("{server}", base)).getAsJsonObject();
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pattern), handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/images/logo.png")) {
            send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs/logo.png")));
            return;
        }
        Matcher versioned = VERSIONED.matcher(path);
        String rest = versioned.matches() ? versioned.group(1) : path;
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        byte[] bodyBytes = readAll(exchange.getRequestBody());
        JsonObject body = null;
        if (bodyBytes.length > 0) {
            JsonElement element = JsonParser.parseString(new String(bodyBytes, StandardCharsets.UTF_8));
            body = element.isJsonObject() ? element.getAsJsonObject() : null;
        }
        int status = 200;
        Object answer;
        try {
            answer = dispatch(exchange.getRequestMethod(), rest, query, body);
        } catch (Refused refused) {
            status = refused.status;
            JsonObject error = new JsonObject();
            error.addProperty("code", refused.code);
            error.addProperty("message", refused.getMessage());
            answer = error;
        }
        String json = answer instanceof JsonElement ? answer.toString() : new Gson().toJson(answer);
        send(exchange, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private synchronized Object dispatch(String method, String path, Map<String, String> query, JsonObject body) {
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(path);
            if (route.method.equals(method) && matcher.matches()) {
                return route.handler.handle(new Call(matcher, query, body));
            }
        }
        throw new Refused(404, "not_found", "No such endpoint: " + method + " " + path);
    }

    private static Map<String, String> parse(String rawQuery) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The members of array that belong to the store storeId. */
    public static List<JsonObject> ofStore(JsonArray array, String storeId) {
        List<JsonObject> members = new ArrayList<>();
        for (JsonElement element : array) {
            JsonElement store = element.getAsJsonObject().get("store_id");
            if (store != null && store.getAsString().equals(storeId)) {
                members.add(element.getAsJsonObject());
            }
        }
        return members;
    }

    /** The ids of the department id and of all below it among departments. */
    public static Set<String> subtree(Iterable<? extends JsonElement> departments, String id) {
        Set<String> ids = new HashSet<>();
        if (id != null) {
            ids.add(id);
        }
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JsonElement element : departments) {
                JsonElement parent = element.getAsJsonObject().get("parent_id");
                if (parent != null && !parent.isJsonNull() && ids.contains(parent.getAsString())) {
                    grew |= ids.add(element.getAsJsonObject().get("id").getAsString());
                }
            }
        }
        return ids;
    }

    /** The API's answer for a list: {"items": [...]}. */
    public static JsonObject items(Iterable<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        JsonObject answer = new JsonObject();
        answer.add("items", array);
        return answer;
    }

    /** The member of array whose "id" is id, or null. */
    public static JsonObject byId(JsonArray array, String id) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
