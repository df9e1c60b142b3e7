package stubs.content;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the content server, which can't be had: a small working replacement on the JDK's
 * HTTP server, bound to this machine only. It answers from the catalogue data file it ships
 * (catalogue.json beside this class's resources) and from what earlier calls stored; no answer is
 * fixed per call. The routes of each API live in their own class (LegacyRoutes for HuanApi's
 * synchronous calls, V3Routes for RetrofitUtil's v3 calls, StoreRoutes for the app store and the
 * user centre).
 */
public class ContentServer {
    /** Answers one request: a JsonElement is sent as JSON, a byte[] as an image (an APK file under .apk), a String as HTML. */
    public interface Handler {
        Object handle(Call call);
    }

    /** What a handler sees of a request. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Matcher match;
        public final JsonObject body;

        Call(String method, String path, Map<String, String> query, Matcher match, JsonObject body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.match = match;
            this.body = body;
        }

        public String group(int i) {
            return match.group(i);
        }

        public int intQuery(String name, int otherwise) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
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

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    /** The catalogue as read from the data file; handlers read it and never change it. */
    public final JsonObject catalogue;
    /** What earlier calls stored, by collection name. */
    private final Map<String, JsonArray> state = new HashMap<>();
    /** "METHOD path" of every request received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public ContentServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(
                ContentServer.class.getResourceAsStream("/catalogue.json"), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
        LegacyRoutes.register(this);
        V3Routes.register(this);
        StoreRoutes.register(this);
        // The pictures the catalogue names (covers, avatars): a PNG drawn from the path.
        route("GET", "/img/.+", call -> V3Routes.poster(call.path));
        // The videos the catalogue names, as the player's stand-in reads them: a media descriptor
        // with the duration the catalogue gives (seconds); a video it doesn't name is not found.
        route("GET", "/media/.+", call -> media(catalogue, call.path));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    /** Starts a server on the port of the given base URL, e.g. http://127.0.0.1:18090. */
    public static ContentServer start(String baseUrl) throws IOException {
        ContentServer server = new ContentServer(URI.create(baseUrl).getPort());
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String method, String regex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(regex), handler));
    }

    /** The stored collection of that name, made empty on first use. */
    public synchronized JsonArray stored(String name) {
        JsonArray array = state.get(name);
        if (array == null) {
            array = new JsonArray();
            state.put(name, array);
        }
        return array;
    }

    /** The catalogue collection of that name (empty when the file has none). */
    public JsonArray list(String name) {
        return catalogue.has(name) ? catalogue.getAsJsonArray(name) : new JsonArray();
    }

    /** The first object of the array whose field has that value, or null. */
    public static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    /** The objects of the array whose field has that value. */
    public static JsonArray filter(JsonArray array, String field, String value) {
        JsonArray result = new JsonArray();
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && object.get(field).getAsString().equals(value)) {
                result.add(object);
            }
        }
        return result;
    }

    /** Page `page` (from 1) of `size` items; size 0 or less means all. */
    public static JsonArray page(JsonArray array, int page, int size) {
        if (size <= 0) {
            return array;
        }
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < array.size() && i < page * size; i++) {
            result.add(array.get(i));
        }
        return result;
    }

    /** The descriptor of the catalogue video whose address ends with path, or null when none does. */
    private static byte[] media(JsonElement element, String path) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                byte[] found = media(item, path);
                if (found != null) {
                    return found;
                }
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : object.entrySet()) {
                JsonElement value = field.getValue();
                if (value.isJsonPrimitive() && value.getAsString().endsWith(path)) {
                    long seconds = object.has("duration") ? object.get("duration").getAsLong() : 60;
                    return ("duration=" + seconds * 1000 + "\nwidth=1280\nheight=720\n").getBytes(StandardCharsets.UTF_8);
                }
                byte[] found = media(value, path);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        requests.add(method + " " + path);
        Object answer = null;
        int status = 404;
        try {
            for (Route route : routes) {
                Matcher matcher = route.pattern.matcher(path);
                if (route.method.equals(method) && matcher.matches()) {
                    answer = route.handler.handle(new Call(method, path, query(uri.getRawQuery()), matcher, body(exchange)));
                    status = answer == null && path.startsWith("/media/") ? 404 : 200;
                    break;
                }
            }
        } catch (RuntimeException e) {
            answer = null;
            status = 500;
        }
        byte[] bytes;
        if (answer instanceof byte[]) {
            bytes = (byte[]) answer;
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png");
        } else if (answer instanceof String) {
            bytes = ((String) answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        } else {
            bytes = new Gson().toJson(answer == null ? new JsonObject() : answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return query;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement element = JsonParser.parseReader(reader);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
