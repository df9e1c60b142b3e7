package tv.huan.unity.api.tools;

import java.io.InputStream;
import java.util.Properties;

import tv.huan.unity.App;

/**
 * Server addresses. All come from the one setting, assets/server.properties, so that a build
 * points at the server named there.
 */
public class Constant {
    /**
     * Must stay above the fields that read it: static fields start in text order, and below them
     * SERVER would still be null. It loads when the class is first touched, so App.getContext()
     * must be ready by then. A key missing from the file gives null, so a missing content.url
     * makes VERSION_3_DEFAULT_URL "null/".
     */
    private static final Properties SERVER = load();

    /** Base of the content API that HuanApi calls (no trailing slash). */
    public static final String DEFAULT_URL = SERVER.getProperty("content.url");

    /** Base of the v3 API that RetrofitUtil calls (Retrofit needs the trailing slash). */
    public static final String VERSION_3_DEFAULT_URL = DEFAULT_URL + "/";

    /** Base of the statistics server that StatisticalService reports to (no trailing slash). */
    public static final String STATISTIC_URL = SERVER.getProperty("statistic.url");

    /** Base of the message box's push service (no trailing slash). */
    public static final String PUSH_URL = SERVER.getProperty("push.url");

    /** The ad server's request address that the ad SDK calls, formal and test server alike. */
    public static final String AD_URL = SERVER.getProperty("ad.url");
    /** Base of the app store that HuanAppStoreUpdate asks for updates (no trailing slash). */
    public static final String APP_STORE_URL = SERVER.getProperty("appstore.url");

    /** Base of the user centre's sign-in service that HttpCore asks (no trailing slash). */
    public static final String AUTH_URL = SERVER.getProperty("auth.url");

    /** Base of the sign-in websocket that WebSocketUtil waits on for the scanned user (no trailing slash). */
    public static final String WEBSOCKET_URL = SERVER.getProperty("websocket.url");

    private static Properties load() {
        Properties properties = new Properties();
        // The stream is closed on every path by try-with-resources. Properties.load reads the file
        // as ISO 8859-1.
        try (InputStream in = App.getContext().getAssets().open("server.properties")) {
            properties.load(in);
        } catch (Exception e) {
            // A missing or unreadable file fails class initialization, so every later use of
            // Constant throws too.
            throw new IllegalStateException("assets/server.properties can't be read", e);
        }
        return properties;
    }
}
