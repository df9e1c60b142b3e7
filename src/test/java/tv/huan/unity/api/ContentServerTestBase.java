package tv.huan.unity.api;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;

import stubs.content.ContentServer;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.downloader.service.ServiceManager;

/**
 * Starts the content server's stand-in at the setting's address before each test and stops it after.
 * The downloader is one per process; Robolectric makes an application per test, so it starts on this one.
 */
public abstract class ContentServerTestBase {
    protected ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(Constant.DEFAULT_URL);
        // The downloader's static instance is cleared by reflection, so its next use builds it on
        // this test's application. The field name must stay "instance".
        Field downloader = ServiceManager.class.getDeclaredField("instance");
        downloader.setAccessible(true);
        downloader.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
