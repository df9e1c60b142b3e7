// Plain stand-in for the ad server (ad.url) that tv.huan.ad calls, which isn't rebuilt: it answers
// from the ad data file ads/ads.json and keeps every request and report it gets.
package stubs.ad;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An ad request (ao=1^l=<ad id>^...) gets that ad from the data file, its addresses put on this
 * server and the md5 of its material filled in; an unknown ad id gets "error:". /material/<name>
 * serves ads/<name>, and any other address counts as a report. Every request is kept with its user
 * agent and the MAC that the agent's TEA-encrypted segment holds. Plain sockets, not the JDK's HTTP
 * server: that one refuses the protocol's "^" in a query. {@link #status} lets a test's own call
 * make the server fail.
 */
public class AdServer {
    /** One request: its path and query, its user agent and the MAC decoded from the agent. */
    public static class Hit {
        public final String target;
        public final String userAgent;
        public final String mac;

        Hit(String target, String userAgent, String mac) {
            this.target = target;
            this.userAgent = userAgent;
            this.mac = mac;
        }
    }

    private static final String TEA_KEY = "TEA_KEY_16_CHARS";
    private static final int TEA_ROUNDS = 16;
    private static final Pattern SEGMENT = Pattern.compile("\\(([0-9a-f]+),,\\)$");

    public final List<Hit> hits = Collections.synchronizedList(new ArrayList<Hit>());
    public volatile int status = 200;
    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String apiPath;
    private final String base;
    private final JsonArray ads;

    private AdServer(URI api) throws IOException {
        socket = new ServerSocket(api.getPort(), 50, InetAddress.getByName("127.0.0.1"));
        apiPath = api.getPath();
        base = "http://127.0.0.1:" + api.getPort();
        try (Reader reader = new InputStreamReader(
                AdServer.class.getResourceAsStream("/ads/ads.json"), StandardCharsets.UTF_8)) {
            ads = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("ads");
        }
    }

    /** Starts a server on the port of the ad request address, e.g. http://127.0.0.1:18092/a.gif. */
    public static AdServer start(String apiUrl) throws IOException {
        final AdServer server = new AdServer(URI.create(apiUrl));
        server.pool.submit(new Runnable() {
            @Override
            public void run() {
                server.accept();
            }
        });
        return server;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    /** The targets of the requests to that path, in order. */
    public List<String> targets(String path) {
        List<String> targets = new ArrayList<>();
        synchronized (hits) {
            for (Hit hit : hits) {
                if (hit.target.startsWith(path)) {
                    targets.add(hit.target);
                }
            }
        }
        return targets;
    }

    /** The bytes of a material file, or null. */
    public static byte[] material(String name) throws IOException {
        try (InputStream in = AdServer.class.getResourceAsStream("/ads/" + name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                pool.submit(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = in.readLine().split(" ");
            String userAgent = null;
            for (String header; (header = in.readLine()) != null && !header.isEmpty(); ) {
                if (header.toLowerCase().startsWith("user-agent:")) {
                    userAgent = header.substring("user-agent:".length()).trim();
                }
            }
            String target = request[1];
            hits.add(new Hit(target, userAgent, mac(userAgent)));
            answer(c.getOutputStream(), target);
        } catch (IOException | RuntimeException e) {
            System.err.println("AdServer: " + e);
        }
    }

    private void answer(OutputStream out, String target) throws IOException {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        if (status != 200) {
            write(out, status, "text/plain", "failed".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals(apiPath)) {
            String lid = param(target.substring(q + 1), "l");
            JsonObject ad = ad(lid);
            String text = ad == null ? "error:no ad for " + lid : "{\"ad\":" + ad + "}";
            write(out, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/material/")) {
            byte[] bytes = material(path.substring("/material/".length()));
            write(out, bytes == null ? 404 : 200, "application/octet-stream", bytes == null ? new byte[0] : bytes);
        } else {
            write(out, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A parameter of the protocol's query, whose pairs are joined by "^". */
    private static String param(String query, String name) {
        for (String pair : query.split("\\^")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    /** The ad of that id from the data file, with its addresses on this server and md5s filled in. */
    private JsonObject ad(String lid) throws IOException {
        for (JsonElement element : ads) {
            if (element.getAsJsonObject().get("pid").getAsString().equals(lid)) {
                JsonObject ad = onThisServer(element).getAsJsonObject();
                for (JsonElement content : ad.getAsJsonArray("content")) {
                    String src = content.getAsJsonObject().get("src").getAsString();
                    byte[] bytes = material(src.substring(src.lastIndexOf('/') + 1));
                    if (bytes != null) {
                        content.getAsJsonObject().addProperty("md5", md5(bytes));
                    }
                }
                return ad;
            }
        }
        return null;
    }

    /** A copy of the JSON whose strings that start with "/" are addresses on this server. */
    private JsonElement onThisServer(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), onThisServer(entry.getValue()));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(onThisServer(item));
            }
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("/")) {
            return new JsonPrimitive(base + element.getAsString());
        }
        return element;
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The MAC in the user agent's last segment, "(<hex of TEA cipher>,,)", or null. */
    static String mac(String userAgent) {
        Matcher matcher = userAgent == null ? null : SEGMENT.matcher(userAgent);
        if (matcher == null || !matcher.find()) {
            return null;
        }
        String hex = matcher.group(1);
        byte[] key = TEA_KEY.getBytes(StandardCharsets.UTF_8);
        int[] k = {word(key, 0), word(key, 4), word(key, 8), word(key, 12)};
        byte[] plain = new byte[hex.length() / 2];
        for (int i = 0; i + 16 <= hex.length(); i += 16) {
            int v0 = (int) Long.parseLong(hex.substring(i, i + 8), 16);
            int v1 = (int) Long.parseLong(hex.substring(i + 8, i + 16), 16);
            int sum = 0x9E3779B9 * TEA_ROUNDS;
            for (int r = 0; r < TEA_ROUNDS; r++) {
                v1 -= ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
                v0 -= ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
                sum -= 0x9E3779B9;
            }
            for (int b = 0; b < 4; b++) {
                plain[i / 2 + b] = (byte) (v0 >>> (24 - 8 * b));
                plain[i / 2 + 4 + b] = (byte) (v1 >>> (24 - 8 * b));
            }
        }
        int length = plain.length;
        while (length > 0 && plain[length - 1] == 0) {
            length--;
        }
        return new String(plain, 0, length, StandardCharsets.UTF_8);
    }

    private static int word(byte[] b, int i) {
        return (b[i] & 0xff) << 24 | (b[i + 1] & 0xff) << 16 | (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
    }

    private static void write(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }
}
