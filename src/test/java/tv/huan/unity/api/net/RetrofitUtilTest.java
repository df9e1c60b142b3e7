package tv.huan.unity.api.net;

import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.content.ContentServer;
import tv.huan.unity.api.bean.ad.Advert;
import tv.huan.unity.api.bean.apk.Apk;
import tv.huan.unity.api.bean.asset.Community;
import tv.huan.unity.api.bean.asset.IndexMetadata;
import tv.huan.unity.api.bean.asset.LoopAssetInfo;
import tv.huan.unity.api.bean.asset.VideoAsset;
import tv.huan.unity.api.bean.asset.WebAsset;
import tv.huan.unity.api.bean.culled.HomeArrangeModel;
import tv.huan.unity.api.bean.culled.HomeArrangePlateDetail;
import tv.huan.unity.api.bean.hotlist.Hotlist;
import tv.huan.unity.api.bean.request.Device;
import tv.huan.unity.api.bean.request.Param;
import tv.huan.unity.api.bean.request.User;
import tv.huan.unity.api.bean.response.Category;
import tv.huan.unity.api.bean.response.HomePageResult;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.api.bean.special.ProgramAppointment;
import tv.huan.unity.api.bean.special.ProgramAsset;
import tv.huan.unity.api.bean.special.Special;
import tv.huan.unity.api.bean.user.UserDnum;
import tv.huan.unity.api.bean.user.UserFavorite;
import tv.huan.unity.api.bean.user.UserSubscribe;
import tv.huan.unity.api.Answer;
import tv.huan.unity.api.tools.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RetrofitUtilTest {
    private static final String DNUM = "dnum-1001";
    private ContentServer server;
    private final User user = new User();
    private final Device device = new Device();
    private final Param page = new Param(0, 20);

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(Constant.DEFAULT_URL);
        user.setUserId(7);
        device.setDnum(DNUM);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void readsReturnWhatTheServerHolds() throws Exception {
        Answer<HomePageResult> menus = new Answer<>();
        RetrofitUtil.fetchHomePageMenus(menus);
        assertEquals("分类", menus.ok().getMenus().get(2).getName());

        Answer<ResponseEntity<HomeArrangeModel>> culled = new Answer<>();
        RetrofitUtil.fetchHomePageCulled("culled", "home", user, device, page, culled);
        List<HomeArrangePlateDetail> details = culled.ok().getData().getHomeArrange().getPlates().get(0).getPlateDetails();
        assertEquals("Cooking Together", details.get(1).getConfig().getPosterTitle());
        Answer<ResponseEntity<LoopAssetInfo>> loop = new Answer<>();
        RetrofitUtil.fetchHomePageVideos(details.get(0).getDataUrl(), "loops", "home", user, device, new Param(1, 5), loop);
        assertEquals(2, loop.ok().getData().getAdPosition());
        assertEquals("[Dumplings in ten minutes, Mountain villages]", names(loop.ok().getData().getVideoAssetList()));
        Answer<ResponseEntity<LoopAssetInfo>> all = new Answer<>();
        RetrofitUtil.v3test("loops", "test", user, device, page, all);
        assertEquals(8, all.ok().getData().getVideoAssetList().size());

        Answer<ResponseEntity<List<Category>>> categories = new Answer<>();
        RetrofitUtil.fetchCategories("categories", "list", user, device, page, categories);
        assertEquals("Travel", categories.ok().getData().get(2).getName());
        Answer<ResponseEntity<List<IndexMetadata>>> specials = new Answer<>();
        RetrofitUtil.fetchSpecialTopic("specials", "list", user, device, page, specials);
        assertEquals("[301 Winter specials, 302 Food of the north]", titles(specials));
        Answer<ResponseEntity<List<IndexMetadata>>> inCategory = new Answer<>();
        RetrofitUtil.fetchCategoryAssetsById("category", "list", "2", user, device, page, inCategory);
        assertEquals("[103 Dumplings in ten minutes, 104 Noodles by hand]", titles(inCategory));
        Answer<ResponseEntity<List<IndexMetadata>>> recent = new Answer<>();
        RetrofitUtil.fetchMostRecentAssets("latest", "list", user, device, new Param(0, 2), recent);
        assertEquals("[101 Finale trailer, 102 Behind the scenes]", titles(recent));
        Answer<ResponseEntity<Integer>> unread = new Answer<>();
        RetrofitUtil.fetchUnRead("unread", "count", "1764554400000", user, device, page, unread);
        assertEquals(Integer.valueOf(2), unread.ok().getData());
        Answer<ResponseEntity<List<IndexMetadata>>> recoVideos = new Answer<>();
        RetrofitUtil.fetchRecoVideos("reco", "list", "104", "5", user, device, page, recoVideos);
        assertEquals("[101 Finale trailer, 103 Dumplings in ten minutes]", titles(recoVideos));
        Answer<ResponseEntity<List<IndexMetadata>>> recoCommunities = new Answer<>();
        RetrofitUtil.fetchRecoCommunities("reco", "list", "201", "3", user, device, page, recoCommunities);
        assertEquals("[202 Cooking Together, 203 Slow Travel, 204 Pocket Films]", titles(recoCommunities));
        Answer<ResponseEntity<List<IndexMetadata>>> specialReco = new Answer<>();
        RetrofitUtil.fetchSpecialRecoCommunities("reco", "list", "301", "3", user, device, page, specialReco);
        assertEquals("[203 Slow Travel, 204 Pocket Films, 205 Lost Reels]", titles(specialReco));

        Answer<ResponseEntity<Community>> community = new Answer<>();
        RetrofitUtil.fetchCommunityDetail("communitys", "detail", "201", user, device, new Param(1, 20), community);
        assertEquals("Evening Drama Circle", community.ok().getData().getCommunityName());
        assertEquals("Watch live", community.ok().getData().getDeeplink().getButtonText());
        assertEquals("[Behind the scenes]", names(community.ok().getData().getAssets()));
        Answer<ResponseEntity<VideoAsset>> asset = new Answer<>();
        RetrofitUtil.fetchVideoAssetById("videoassets", "detail", "101", user, device, page, asset);
        assertEquals("http://127.0.0.1:18090/media/va-101.mp4", asset.ok().getData().getMediaList().get(0).getFilepath());
        assertEquals("ad-7", asset.ok().getData().getPoints().get(0).getAdvertId());
        Answer<ResponseEntity<Special>> special = new Answer<>();
        RetrofitUtil.fetchSpecialTopicDetailById("specials", "detail", "301", user, device, page, special);
        assertEquals("Cooking Together", special.ok().getData().getCommunityList().get(1).getCommunityName());
        assertEquals("[Finale trailer, Behind the scenes]", names(special.ok().getData().getCommunityList().get(0).getAssets()));
        assertEquals("img/web-401.png", special.ok().getData().getWebAssetList().get(0).getCover());
        assertEquals(2, special.ok().getData().getPhotosList().size());
        Answer<ResponseEntity<WebAsset>> webAsset = new Answer<>();
        RetrofitUtil.fetchWebAssetById("webassets", "detail", "401", user, device, page, webAsset);
        assertEquals("web/401.html", webAsset.ok().getData().getUrl());
        Answer<ResponseEntity<List<Hotlist>>> hotlists = new Answer<>();
        RetrofitUtil.fetchHotList("hotlists", "list", user, device, page, hotlists);
        assertEquals("2.31", hotlists.ok().getData().get(0).getProgramList().get(0).getMarket());
        Answer<ResponseEntity<List<ProgramAsset>>> ofWiki = new Answer<>();
        RetrofitUtil.fetchPrograms("relation", "list", "1", "wiki-evening-drama", user, device, page, ofWiki);
        assertEquals("Evening Drama ep. 13", ofWiki.ok().getData().get(1).getProgramName());
        assertEquals(0, ofWiki.ok().getData().get(1).getIsAttention());
        Answer<ResponseEntity<List<ProgramAsset>>> ofChannel = new Answer<>();
        RetrofitUtil.fetchPrograms("relation", "list", "2", "btvlife", user, device, page, ofChannel);
        assertEquals("Kitchen hour", ofChannel.ok().getData().get(0).getProgramName());

        Answer<ResponseEntity<tv.huan.unity.api.bean.user.User>> info = new Answer<>();
        RetrofitUtil.fetchUserInfo("info", "user", user, device, page, info);
        assertEquals("Lin", info.ok().getData().getNickname());
        Answer<ResponseEntity<List<UserDnum>>> users = new Answer<>();
        RetrofitUtil.fetchUserList("list", "user", user, device, page, users);
        assertEquals("Wei", users.ok().getData().get(1).getNickname());

        Answer<ResponseEntity<Advert>> advert = new Answer<>();
        RetrofitUtil.fetchHomePageAd("homepage", "ad", user, device, page, advert);
        assertEquals(640, advert.ok().getData().getPosterWidth());
        Answer<ResponseEntity<Advert>> interstitial = new Answer<>();
        RetrofitUtil.fetchHomePageInterstitial("interstitial", "ad", user, device, page, interstitial);
        assertEquals(800, interstitial.ok().getData().getPosterWidth());
        Answer<ResponseEntity<Apk>> update = new Answer<>();
        RetrofitUtil.fetchAppUpdateInfo("update", "apk", user, device, page, update);
        assertEquals("no paid update", update.ok().getMessage());
        assertNull(update.ok().getData());
        Answer<Bitmap> qrCode = new Answer<>();
        RetrofitUtil.fetchSignUpQRCode("qrcode", "signup", user, device, page, qrCode);
        assertEquals(84, qrCode.ok().getWidth());
    }

    @Test
    public void favouritesAddedShowUntilDeleted() throws Exception {
        Answer<ResponseEntity> added = new Answer<>();
        RetrofitUtil.addFavourites("favorites", "add", user, device, page,
                Arrays.asList(new UserFavorite(0L, DNUM, 1, 201), new UserFavorite(0L, DNUM, 1, 203)), added);
        added.ok();
        Answer<ResponseEntity<List<UserFavorite>>> favourites = new Answer<>();
        RetrofitUtil.queryFavourites("favorites", "query", user, device, page, favourites);
        assertEquals(203, favourites.ok().getData().get(1).getCid());
        assertEquals(1, community("201").getIsFavorite());

        Answer<ResponseEntity> deleted = new Answer<>();
        RetrofitUtil.deleteFavourites("favorites", "delete", user, device, page, favourites.ok().getData().subList(0, 1), deleted);
        deleted.ok();
        Answer<ResponseEntity<List<UserFavorite>>> left = new Answer<>();
        RetrofitUtil.queryFavourites("favorites", "query", user, device, page, left);
        assertEquals(1, left.ok().getData().size());
        assertEquals(203, left.ok().getData().get(0).getCid());
        assertEquals(0, community("201").getIsFavorite());
    }

    @Test
    public void submittedSubscriptionsReplaceTheDevicesOwn() throws Exception {
        assertNull(subscribed().getData());
        Answer<ResponseEntity> first = new Answer<>();
        RetrofitUtil.submitSubscribedCategories("subscribes", "submit", user, device, page,
                Arrays.asList(new UserSubscribe(DNUM, 1), new UserSubscribe(DNUM, 3)), first);
        first.ok();
        assertEquals(3, subscribed().getData().get(1).getCategoryId());

        Answer<ResponseEntity> second = new Answer<>();
        RetrofitUtil.submitSubscribedCategories("subscribes", "submit", user, device, page,
                Arrays.asList(new UserSubscribe(DNUM, 2)), second);
        second.ok();
        assertEquals(1, subscribed().getData().size());
        assertEquals(2, subscribed().getData().get(0).getCategoryId());
    }

    @Test
    public void preOrdersShowInListsAndProgramsUntilCancelled() throws Exception {
        Answer<ResponseEntity> program = new Answer<>();
        RetrofitUtil.preOrderProgram("order", "order", "2", "p-21", user, device, page, program);
        program.ok();
        Answer<ResponseEntity> wiki = new Answer<>();
        RetrofitUtil.preOrderProgram("order", "order", "1", "p-12", user, device, page, wiki);
        wiki.ok();
        ProgramAppointment programOrder = preOrders("2").get(0);
        assertEquals("Kitchen hour", programOrder.getProgramName());
        assertEquals(1797393600000L, programOrder.getStartTime());
        Answer<ResponseEntity<List<ProgramAsset>>> episodes = new Answer<>();
        RetrofitUtil.fetchPrograms("relation", "list", "1", "wiki-evening-drama", user, device, page, episodes);
        assertEquals(1, episodes.ok().getData().get(1).getIsAttention());
        assertEquals(preOrders("1").get(0).getId(), episodes.ok().getData().get(1).getAppointmentId());

        Answer<ResponseEntity> cancelled = new Answer<>();
        RetrofitUtil.cancelPreOrder("cancel", "cancel", programOrder.getId() + "", user, device, page, cancelled);
        cancelled.ok();
        assertEquals(0, preOrders("2").size());
        assertEquals(1, preOrders("1").size());
        Answer<ResponseEntity> allCancelled = new Answer<>();
        RetrofitUtil.cancelAllPreOrders("cancelall", "cancel", user, device, page, allCancelled);
        allCancelled.ok();
        assertEquals(0, preOrders("1").size());
    }

    @Test
    public void likesAddUpOnTheVideo() throws Exception {
        for (String likes : new String[]{"3", "2"}) {
            Answer<ResponseEntity> liked = new Answer<>();
            RetrofitUtil.addLikes("likes", "101", likes, "like", user, device, page, liked);
            liked.ok();
        }
        Answer<ResponseEntity<VideoAsset>> asset = new Answer<>();
        RetrofitUtil.fetchVideoAssetById("videoassets", "detail", "101", user, device, page, asset);
        assertEquals(17, asset.ok().getData().getLikes());
        assertEquals(17, community("201").getAssets().get(0).getLikes());
    }

    @Test
    public void aRemovedUserLeavesTheDevicesList() throws Exception {
        Answer<ResponseEntity> removed = new Answer<>();
        RetrofitUtil.removeUser("remove", "remove", "2", "8", user, device, page, removed);
        removed.ok();
        Answer<ResponseEntity<List<UserDnum>>> users = new Answer<>();
        RetrofitUtil.fetchUserList("list", "user", user, device, page, users);
        assertEquals(1, users.ok().getData().size());
        assertEquals(7, users.ok().getData().get(0).getUserId());
    }

    @Test
    public void serverCodesBringTheirMessageAndTransportFailuresTheFixedText() throws Exception {
        Answer<ResponseEntity<Community>> unknown = new Answer<>();
        RetrofitUtil.fetchCommunityDetail("communitys", "detail", "999", user, device, page, unknown);
        assertEquals("1 community 999 not found", unknown.failure());
        // A module the server doesn't have answers HTTP 404.
        Answer<ResponseEntity<List<Hotlist>>> noModule = new Answer<>();
        RetrofitUtil.fetchHotList("hotlist", "list", user, device, page, noModule);
        assertEquals("1 热播榜获取失败", noModule.failure());
        server.stop();
        Answer<ResponseEntity<List<Category>>> categories = new Answer<>();
        RetrofitUtil.fetchCategories("categories", "list", user, device, page, categories);
        assertEquals("1 获取分类失败", categories.failure());
        Answer<Bitmap> qrCode = new Answer<>();
        RetrofitUtil.fetchSignUpQRCode("qrcode", "signup", user, device, page, qrCode);
        assertEquals("1 登录二维码获取失败", qrCode.failure());
    }

    private Community community(String id) throws InterruptedException {
        Answer<ResponseEntity<Community>> community = new Answer<>();
        RetrofitUtil.fetchCommunityDetail("communitys", "detail", id, user, device, page, community);
        return community.ok().getData();
    }

    private ResponseEntity<List<UserSubscribe>> subscribed() throws InterruptedException {
        Answer<ResponseEntity<List<UserSubscribe>>> subscribed = new Answer<>();
        RetrofitUtil.fetchSubscribedCategories("subscribes", "query", user, device, page, subscribed);
        return subscribed.ok();
    }

    private List<ProgramAppointment> preOrders(String type) throws InterruptedException {
        Answer<ResponseEntity<List<ProgramAppointment>>> preOrders = new Answer<>();
        RetrofitUtil.fetchPreOrders("list", "list", type, user, device, page, preOrders);
        return preOrders.ok().getData();
    }

    private static String titles(Answer<ResponseEntity<List<IndexMetadata>>> list) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        for (IndexMetadata item : list.ok().getData()) {
            titles.add(item.getCid() + " " + item.getTitle());
        }
        return titles.toString();
    }

    private static String names(List<VideoAsset> assets) {
        List<String> names = new ArrayList<>();
        for (VideoAsset asset : assets) {
            names.add(asset.getAssetName());
        }
        return names.toString();
    }
}
