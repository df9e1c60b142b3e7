package tv.huan.unity.api;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.content.ContentServer;
import tv.huan.unity.App;
import tv.huan.unity.api.bean.asset.Community;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.jsinterface.WebViewLogin;
import tv.huan.unity.util.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** HuanApi's calls, made as the screens make them, against the content server. */
@RunWith(RobolectricTestRunner.class)
public class HuanApiTest {
    private static final String CIRCLE = "58ac19263fc9e2222f1ce193";
    private static final String TOPIC = "58ba2eb73fc9e25473170033";
    private ContentServer server;
    private final HuanApi api = HuanApi.getInstance();

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(Constant.DEFAULT_URL);
        api.setUserId(7);
        SharedPreferencesUtils.putString("device_num", "dnum-1001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void errorsComeBackAsTheServersCodeOrANullDataBeanOrOnError() throws Exception {
        assertEquals(404, api.setAttentionByUser(1, "no-such-circle").getError().getCode());
        assertEquals(404, api.setHitLike(1, TOPIC).getError().getCode());
        DataBean notJoined = api.cancelAttentionByUser(1, CIRCLE);
        assertEquals(404, notJoined.getError().getCode());
        assertEquals("not found", notJoined.getError().getInfo());
        assertNull(api.getCircleInfo("no-such-circle").getData());
        assertNull(api.getAppConfig("ACME", 1).getData());
        Answer<ResponseEntity<Community>> unknown = new Answer<>();
        api.fetchCommunityDetail("999", 0, 20, unknown);
        assertEquals("1 community 999 not found", unknown.await().error);

        server.stop();
        assertNull(api.getHomePage(App.test));
        assertNull(api.cancelOrderByUser());
        // The sign-in page asks for its QR code and shows the failure as a toast.
        new WebViewLogin(App.getContext(), null).login();
        for (int i = 0; i < 1000 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("登录二维码获取失败", ShadowToast.getTextOfLatestToast());
    }
}
