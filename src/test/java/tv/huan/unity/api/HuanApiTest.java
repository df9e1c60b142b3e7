package tv.huan.unity.api;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubs.content.ContentServer;
import tv.huan.unity.App;
import tv.huan.unity.api.bean.asset.Community;
import tv.huan.unity.api.bean.response.Data;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.api.bean.response.Datas;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.api.bean.special.ProgramAppointment;
import tv.huan.unity.api.bean.user.User;
import tv.huan.unity.api.bean.user.UserDnum;
import tv.huan.unity.api.bean.user.UserFavorite;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.jsinterface.WebViewLogin;
import tv.huan.unity.user.UserService;
import tv.huan.unity.util.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** HuanApi's calls, made as the screens make them, against the content server. */
@RunWith(RobolectricTestRunner.class)
public class HuanApiTest {
    private static final String CIRCLE = "58ac19263fc9e2222f1ce193";
    private static final String COOKING = "58ac19263fc9e2222f1ce200";
    private static final String TOPIC = "58ba2eb73fc9e25473170033";
    private static final String WIKI = "58799e1035db5e5b3c8e6ae6";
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
    public void contentReadsAnswerFromTheCatalogue() throws Exception {
        Data update = api.getAppConfig("OTT", 110).getData();
        assertEquals(1, update.getState());
        assertEquals("http://127.0.0.1:18090/apk/unity-120.apk", update.getApkDownUrl());
        assertEquals("ad-back-01", update.getBackAdConfig().getAdId());
        assertEquals(0, api.getAppConfig("TCL", 100).getData().getState());

        List<Datas> home = api.getHomePage(App.test).getDatas();
        assertEquals(2, home.size());
        assertEquals("ad-home-01", home.get(1).getLayout().get(0).getConfig().getAdId());
        assertEquals("New layout under test", api.getHomePage(true).getDatas().get(2).getTitle());

        DataBean credits = api.getCreditByUser(1, 1);
        assertEquals("15", credits.getTotalCredit());
        assertEquals("Daily sign-in", credits.getDatas().get(0).getTitle());

        assertEquals("http://127.0.0.1:18090/act/a-2001", api.getWebInfo("w-5001").getData().getUrl());
        Data categories = api.getAllCategories("", 1, 100).getData();
        assertEquals("Travel", categories.getCategories().get(2).getTitle());
        assertNull(categories.getClassTitle());
        Data cooking = api.getContentsByCategoryId("2", 1, 300).getData();
        assertEquals("Cooking", cooking.getClassTitle());
        assertEquals("Noodles by hand", cooking.getContents().get(1).getContentTitle());

        Data circle = api.getCircleInfo(CIRCLE).getData();
        assertEquals("Evening Drama Circle", circle.getTitle());
        assertEquals("Who wrote the finale?", circle.getTopics().get(0).getTitle());
        assertEquals("Extras", circle.getVideos().get(1).getTitle());
        assertEquals("Episode 11 recap", circle.getVideos().get(0).getList().get(1).getTitle());

        DataBean reco = api.getRecommend("v-1001", 3, 1, 1, 3);
        assertEquals(2, reco.getDatas().size());
        assertEquals("v-1002", reco.getDatas().get(0).getId());

        Answer<ResponseEntity<Community>> community = new Answer<>();
        api.fetchCommunityDetail("201", 1, 20, community);
        assertEquals("Behind the scenes", community.ok().getData().getAssets().get(0).getAssetName());
    }

    @Test
    public void userStateWritesShowInTheNextReadAndCancelsRemoveThem() throws Exception {
        assertEquals(0, api.setAttentionByUser(1, CIRCLE).getError().getCode());
        api.setAttentionByUser(1, COOKING);
        assertEquals(1, api.getCircleInfo(CIRCLE).getData().getIsAttention());
        assertEquals("Cooking Together", api.getAttentionByUser(1, 60).getDatas().get(1).getTitle());
        // Switching users as BaseActivity does: the profile fetched, then stored by UserService.
        Answer<ResponseEntity<User>> other = new Answer<>();
        api.fetchUserInfo(8, 0, 20, other);
        assertEquals("Wei", other.ok().getData().getNickname());
        UserService.getInstance().modifyUser(other.ok().getData());
        assertEquals(0, api.getCircleInfo(CIRCLE).getData().getIsAttention());
        api.setUserId(7);
        assertEquals(0, api.cancelAttentionByUser(1, CIRCLE + "," + COOKING).getError().getCode());
        assertEquals(0, api.getAttentionByUser(1, 60).getTotal());

        api.setHitLike(2, TOPIC);
        api.setHitLike(2, TOPIC);
        Data topic = api.getTopic(TOPIC).getData();
        assertTrue(topic.getHitLike());
        assertEquals(42, topic.getLikeNum());
        api.cancelHitLike(2, TOPIC);
        assertFalse(api.getTopic(TOPIC).getData().getHitLike());
        api.setHitLike(3, "v-1002");
        assertEquals(1, api.getCircleInfo(CIRCLE).getData().getVideos().get(1).getList().get(0).getIsAttention());

        api.setOrderWikiByUser(WIKI, "CCTV-8");
        assertEquals(1, api.getCircleInfo(CIRCLE).getData().getWikiIsAttention());
        api.setOrderProgramByUser("CCTV-8", "Evening Drama ep. 12", "2026-12-14 20:00", WIKI);
        api.setOrderProgramByUser("CCTV-8", "Evening Drama ep. 13", "2026-12-15 20:00", WIKI);
        api.cancelOrderProgramByUser("CCTV-8", "2026-12-14 20:00");
        DataBean programs = api.getOrderProgramsByUser(1, 30);
        assertEquals(1, programs.getTotal());
        assertEquals("Evening Drama ep. 13", programs.getDatas().get(0).getTitle());
        assertEquals(0, api.cancelOrderByUser().getError().getCode());
        assertEquals(0, api.getCircleInfo(CIRCLE).getData().getWikiIsAttention());
        assertEquals(0, api.getOrderProgramsByUser(1, 30).getTotal());

        // The v3 calls go with the user held here and the device number the sign-in stored.
        Answer<ResponseEntity> ordered = new Answer<>();
        api.preOrderProgram(0, 20, "2", "p-21", ordered);
        ordered.ok();
        Answer<ResponseEntity<List<ProgramAppointment>>> preOrders = new Answer<>();
        api.fetchPreOrders(0, 20, "2", preOrders);
        assertEquals("Kitchen hour", preOrders.ok().getData().get(0).getProgramName());
        Answer<ResponseEntity> added = new Answer<>();
        api.addFavourites(0, 20, Arrays.asList(new UserFavorite(0L, "dnum-1001", 1, 203)), added);
        added.ok();
        Answer<ResponseEntity<List<UserFavorite>>> favourites = new Answer<>();
        api.queryFavourites(0, 20, favourites);
        assertEquals(203, favourites.ok().getData().get(0).getCid());
        Answer<ResponseEntity> removed = new Answer<>();
        api.removeUser(8, 2, 0, 20, removed);
        removed.ok();
        Answer<ResponseEntity<List<UserDnum>>> users = new Answer<>();
        api.fetchUserList(0, 20, users);
        assertEquals(1, users.ok().getData().size());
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
