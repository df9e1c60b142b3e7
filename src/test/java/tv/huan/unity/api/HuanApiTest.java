package tv.huan.unity.api;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.content.ContentServer;
import tv.huan.unity.App;
import tv.huan.unity.api.bean.response.Data;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.api.tools.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** HuanApi's synchronous calls, made as the screens make them, against the content server. */
@RunWith(RobolectricTestRunner.class)
public class HuanApiTest {
    private static final String CIRCLE = "58ac19263fc9e2222f1ce193";
    private static final String TOPIC = "58ba2eb73fc9e25473170033";
    private ContentServer server;
    private final HuanApi api = HuanApi.getInstance();

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(Constant.DEFAULT_URL);
        api.setUserId(1001);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void contentReadsAnswerFromTheCatalogue() {
        Data update = api.getAppConfig("OTT", 110).getData();
        assertEquals(1, update.getState());
        assertEquals("http://127.0.0.1:18090/apk/unity-120.apk", update.getApkDownUrl());
        assertEquals("ad-back-01", update.getBackAdConfig().getAdId());
        assertEquals(0, api.getAppConfig("TCL", 100).getData().getState());

        assertEquals(2, api.getHomePage(App.test).getDatas().size());
        assertEquals("New layout under test", api.getHomePage(true).getDatas().get(2).getTitle());

        DataBean credits = api.getCreditByUser(1, 1);
        assertEquals("15", credits.getTotalCredit());
        assertEquals("Daily sign-in", credits.getDatas().get(0).getTitle());

        assertEquals("http://127.0.0.1:18090/act/a-2001", api.getWebInfo("w-5001").getData().getUrl());
        assertEquals("Evening Drama Circle", api.getCircleInfo(CIRCLE).getData().getTitle());

        DataBean reco = api.getRecommend("v-1001", 3, 1, 1, 3);
        assertEquals(2, reco.getDatas().size());
        assertEquals("v-1002", reco.getDatas().get(0).getId());
    }

    @Test
    public void userStateWritesShowInTheNextReadAndCancelsRemoveThem() {
        assertEquals(0, api.setAttentionByUser(1, CIRCLE).getError().getCode());
        assertEquals(0, api.setAttentionByUser(1, "58ac19263fc9e2222f1ce200").getError().getCode());
        assertEquals(1, api.getCircleInfo(CIRCLE).getData().getIsAttention());
        assertEquals("Cooking Together", api.getAttentionByUser(1, 60).getDatas().get(1).getTitle());
        api.setUserId(1002);
        assertEquals(0, api.getCircleInfo(CIRCLE).getData().getIsAttention());
        api.setUserId(1001);
        assertEquals(0, api.cancelAttentionByUser(1, CIRCLE + ",58ac19263fc9e2222f1ce200").getError().getCode());
        assertEquals(0, api.getAttentionByUser(1, 60).getTotal());

        api.setHitLike(2, TOPIC);
        api.setHitLike(2, TOPIC);
        Data topic = api.getTopic(TOPIC).getData();
        assertTrue(topic.getHitLike());
        assertEquals(42, topic.getLikeNum());
        api.cancelHitLike(2, TOPIC);
        assertFalse(api.getTopic(TOPIC).getData().getHitLike());

        api.setOrderWikiByUser("58799e1035db5e5b3c8e6ae6", "CCTV-8");
        assertEquals(1, api.getCircleInfo(CIRCLE).getData().getWikiIsAttention());
        api.setOrderProgramByUser("CCTV-8", "Evening Drama ep. 12", "2026-12-14 20:00", "58799e1035db5e5b3c8e6ae6");
        api.setOrderProgramByUser("CCTV-8", "Evening Drama ep. 13", "2026-12-15 20:00", "58799e1035db5e5b3c8e6ae6");
        api.cancelOrderProgramByUser("CCTV-8", "2026-12-14 20:00");
        DataBean programs = api.getOrderProgramsByUser(1, 30);
        assertEquals(1, programs.getTotal());
        assertEquals("Evening Drama ep. 13", programs.getDatas().get(0).getTitle());
        assertEquals(0, api.cancelOrderByUser().getError().getCode());
        assertEquals(0, api.getCircleInfo(CIRCLE).getData().getWikiIsAttention());
        assertEquals(0, api.getOrderProgramsByUser(1, 30).getTotal());
    }

    @Test
    public void errorsComeBackAsTheServersCodeOrANullDataBean() {
        assertEquals(404, api.setAttentionByUser(1, "no-such-circle").getError().getCode());
        assertEquals(404, api.setHitLike(1, TOPIC).getError().getCode());
        DataBean notJoined = api.cancelAttentionByUser(1, CIRCLE);
        assertEquals(404, notJoined.getError().getCode());
        assertEquals("not found", notJoined.getError().getInfo());
        assertNull(api.getCircleInfo("no-such-circle").getData());
        assertNull(api.getAppConfig("ACME", 1).getData());

        server.stop();
        assertNull(api.getHomePage(false));
        assertNull(api.cancelOrderByUser());
    }
}
