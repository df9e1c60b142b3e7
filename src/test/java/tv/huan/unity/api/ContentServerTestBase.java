package tv.huan.unity.api;

import org.junit.After;
import org.junit.Before;

import stubs.content.ContentServer;
import tv.huan.unity.api.tools.Constant;

/** Starts the content server's stand-in at the setting's address before each test and stops it after. */
public abstract class ContentServerTestBase {
    protected ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(Constant.DEFAULT_URL);
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
