package tv.huan.unity.api;

import org.junit.After;
import org.junit.Before;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

import stubs.content.ContentServer;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.downloader.service.ServiceManager;

/**
 * Starts the content server's stand-in at the setting's address before each test and stops it after.
 * The downloader is one per process; Robolectric makes an application per test, so it starts on this one.
 * So is Picasso: a download that the last test's end cut short (its retry message is dropped with the test's
 * loopers) stays in the dispatcher, and each later load of that address would wait on it. Each test gets its own.
 */
public abstract class ContentServerTestBase {
    protected ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(Constant.DEFAULT_URL);
        Field downloader = ServiceManager.class.getDeclaredField("instance");
        downloader.setAccessible(true);
        downloader.set(null, null);
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
