package stubs.content;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.channels.Selector;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain stand-in for the sign-in websocket, beside the content server's stand-in whose users it
 * signs in. A phone scanning a device's QR code is a test's own call, scan(); the device's socket
 * (/websocket/{dnum}) that then asks ("QSJ_LOGIN_GET_USER") gets the catalogue's user as a
 * ResponseEntity, and the user joins the device's users. Before a scan, asking gets no answer.
 */
public class LoginSocket extends WebSocketServer {
    private final ContentServer content;
    private final Map<WebSocket, String> devices = new ConcurrentHashMap<>();
    private final Map<String, String> scans = new ConcurrentHashMap<>();

    private LoginSocket(ContentServer content, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.content = content;
    }

    /** Starts the socket on the port of the given base URL, e.g. ws://127.0.0.1:18097. */
    public static LoginSocket start(ContentServer content, String baseUrl) {
        LoginSocket socket = new LoginSocket(content, URI.create(baseUrl).getPort());
        socket.start();
        return socket;
    }

    /**
     * Java-WebSocket 1.3.0's stop closes the listening channel while its selector still holds it,
     * which keeps the port bound: closing the selector frees the port for the next start.
     */
    @Override
    public void stop() throws IOException, InterruptedException {
        super.stop();
        try {
            Field selector = WebSocketServer.class.getDeclaredField("selector");
            selector.setAccessible(true);
            if (selector.get(this) != null) {
                ((Selector) selector.get(this)).close();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user scanned the QR code of the device. */
    public void scan(String dnum, long userId) {
        scans.put(dnum, "" + userId);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        devices.put(conn, handshake.getResourceDescriptor().replaceFirst("^/websocket/", ""));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        String dnum = devices.get(conn);
        String userId = "QSJ_LOGIN_GET_USER".equals(message) ? scans.remove(dnum) : null;
        if (userId == null) {
            return;
        }
        JsonObject user = ContentServer.find(content.list("users"), "userId", userId);
        JsonArray userDnums = content.stored("userDnums");
        synchronized (content) {
            if (ContentServer.find(ContentServer.filter(userDnums, "dnum", dnum), "userId", userId) == null) {
                long dnumId = 0;
                for (JsonElement userDnum : userDnums) {
                    dnumId = Math.max(dnumId, userDnum.getAsJsonObject().get("dnumId").getAsLong());
                }
                JsonObject signedIn = new JsonObject();
                signedIn.addProperty("dnumId", dnumId + 1);
                signedIn.addProperty("dnum", dnum);
                signedIn.addProperty("userId", Long.parseLong(userId));
                userDnums.add(signedIn);
            }
        }
        conn.send(V3Routes.ok(user).toString());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        devices.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }
}
