package stubs.statistic;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plain stand-in for the statistics server, which can't be had: the JDK's HTTP server on this
 * machine. It keeps every report batch it is sent and answers "200"; the config call gets a
 * report_profile whose max_size is {@link #maxSize}. {@link #status} lets a test's own call make
 * the report call fail.
 */
public class StatisticServer {
    private final HttpServer http;
    /** The bodies posted to the report path, in order. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    /** The bodies posted to the config path, in order. */
    public final List<String> configs = Collections.synchronizedList(new ArrayList<String>());
    public volatile String maxSize = "30";
    public volatile int status = 200;

    private StatisticServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/userbehavior/userbehaviorcollect", exchange -> {
            reports.add(body(exchange));
            answer(exchange, status, "200");
        });
        http.createContext("/appconfig/generalconfig", exchange -> {
            configs.add(body(exchange));
            answer(exchange, 200, "{\"status_code\":\"200\",\"encrypt\":\"1\",\"report_profile\":{\"max_size\":\""
                    + maxSize + "\"}}");
        });
    }

    /** Starts a server on the port of the given base URL, e.g. http://127.0.0.1:18091. */
    public static StatisticServer start(String baseUrl) throws IOException {
        StatisticServer server = new StatisticServer(URI.create(baseUrl).getPort());
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    private static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
