package stubs.push;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Plain stand-in for the message box's push service, which can't be had: the JDK's HTTP server on
 * this machine. A test's own push() queues a message for a box name, encoded as the push protocol
 * carries it (Base64 of DES, the key DesDecodeUtil decodes with); the box's poll takes its queue.
 * The area call answers {@link #area}.
 */
public class PushServer {
    private static final byte[] KEY = "huanpush".getBytes(StandardCharsets.UTF_8);
    private final HttpServer http;
    private final Map<String, List<JsonObject>> queues = new HashMap<>();
    public volatile String area = "local";

    private PushServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/msgbox/messages", exchange -> {
            String name = URLDecoder.decode(exchange.getRequestURI().getRawQuery().replaceFirst("^name=", ""), "UTF-8");
            JsonArray messages = new JsonArray();
            synchronized (this) {
                List<JsonObject> queue = queues.remove(name);
                if (queue != null) {
                    queue.forEach(messages::add);
                }
            }
            answer(exchange, messages.toString());
        });
        http.createContext("/msgbox/area", exchange -> answer(exchange, area));
    }

    /** Starts a server on the port of the given base URL, e.g. http://127.0.0.1:18096. */
    public static PushServer start(String baseUrl) throws IOException {
        PushServer server = new PushServer(URI.create(baseUrl).getPort());
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** Queues a message for the box of that name, to be broadcast under the action. */
    public synchronized void push(String name, String action, String text) throws Exception {
        JsonObject message = new JsonObject();
        message.addProperty("action", action);
        message.addProperty("mContent", encode(text));
        queues.computeIfAbsent(name, n -> new ArrayList<>()).add(message);
    }

    /** The text as the push protocol carries it. */
    public static String encode(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DES"));
        return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
