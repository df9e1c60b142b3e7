package tv.huan.unity.api;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import tv.huan.unity.api.bean.asset.Community;
import tv.huan.unity.api.bean.asset.IndexMetadata;
import tv.huan.unity.api.bean.asset.LoopAssetInfo;
import tv.huan.unity.api.bean.asset.VideoAsset;
import tv.huan.unity.api.bean.asset.WebAsset;
import tv.huan.unity.api.bean.culled.HomeArrangeModel;
import tv.huan.unity.api.bean.hotlist.Hotlist;
import tv.huan.unity.api.bean.request.Device;
import tv.huan.unity.api.bean.request.Param;
import tv.huan.unity.api.bean.request.User;
import tv.huan.unity.api.bean.response.Category;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.api.bean.special.ProgramAppointment;
import tv.huan.unity.api.bean.special.ProgramAsset;
import tv.huan.unity.api.bean.special.Special;
import tv.huan.unity.api.bean.user.UserDnum;
import tv.huan.unity.api.bean.user.UserFavorite;
import tv.huan.unity.api.net.RetrofitUtil;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.user.UserService;
import tv.huan.unity.util.SharedPreferencesUtils;

/**
 * The content API the screens call. The get* calls are synchronous: they block until the server
 * answers and return its DataBean, or null when the server can't be reached or its reply can't be
 * read. Callers run them off the main thread (AsyncTask), except the MainActivity test screen.
 * The set and cancel calls store or remove the signed-in user's state on the server (user 0 before
 * sign-in) and answer with the DataBean's error: code 0 when done, the server's code and info
 * otherwise.
 * The fetch and other v3 calls hand on to RetrofitUtil with the user this class holds, the device
 * number the sign-in stored and the paging given, and answer on the main thread through a Callback.
 */
public class HuanApi {
    /**
     * Tag for every log line below; each line also names the path or method it is about.
     */
    private static final String TAG = HuanApi.class.getSimpleName();
    /**
     * The one instance; getInstance creates it on first use.
     */
    private static HuanApi instance;

    /**
     * A get or send can block its thread for up to 30 s to connect and another 30 s to read before
     * it gives up and answers null.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS).build();
    /**
     * Every send body is declared JSON in UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final Gson gson = new Gson();
    /** Who asks and where the device is; Location fills in the place. */
    private final User user = new User();

    /** Same shape as RetrofitUtil.Callback, which it is handed to. */
    public interface Callback<T> extends RetrofitUtil.Callback<T> {
    }

    private HuanApi() {
        // Takes the user id known when the instance is first created. A later sign-in or sign-out
        // must call setUserId, or requests keep the old id.
        setUserId(UserService.getInstance().getUserId());
    }

    /**
     * Synchronized so two threads asking at once still get a single instance and a single
     * OkHttpClient.
     */
    public static synchronized HuanApi getInstance() {
        if (instance == null) {
            instance = new HuanApi();
        }
        return instance;
    }

    public DataBean getHotTopics(int type, int page, int pageSize) {
        // Only ints go into this query, so nothing needs escaping.
        return get("/topics/hot?type=" + type + "&page=" + page + "&size=" + pageSize);
    }

    public DataBean getHotTopicsAll() {
        return get("/topics/hot");
    }

    public DataBean getGroupInfo(String groupId) {
        // Ids are put into the path as given, not escaped, so they must hold only characters a URL
        // path allows.
        return get("/groups/" + groupId);
    }

    public DataBean getGroupInfoAll(String groupId) {
        return get("/groups/" + groupId + "/all");
    }

    public DataBean getTopicsByGroupId(String groupId) {
        return get("/groups/" + groupId + "/topics");
    }

    public DataBean getVideosByGroupId(String groupId) {
        return get("/groups/" + groupId + "/videos");
    }

    public DataBean getActivesByGroupId(String groupId) {
        return get("/groups/" + groupId + "/activitys");
    }

    public DataBean getProgramsByWikiId(String wikiId) {
        return get("/wikis/" + wikiId + "/programs");
    }

    public DataBean getContentsByThemeId(String themeId) {
        return get("/themes/" + themeId);
    }

    public DataBean getTopic(String topicId) {
        // The user id is read from the held user at call time, so a setUserId before this call
        // takes effect.
        return get("/topics/" + topicId + "?userId=" + user.getUserId());
    }

    public DataBean getMessage(String messageId) {
        return get("/messages/" + messageId);
    }

    public DataBean getOrderProgramsByUser(int page, int pageSize) {
        return get("/users/" + user.getUserId() + "/orders/programs?page=" + page + "&size=" + pageSize);
    }

    /**
     * Changes the id for every later get, send and v3 call, because all of them read this one User
     * object.
     */
    public void setUserId(long userId) {
        user.setUserId(userId);
    }

    /**
     * Returns the held object itself. Whatever is set on it, such as the place, goes out with
     * every later v3 request.
     */
    public User getUser() {
        return user;
    }

    /** The update offered to this operator's build of the given version code, and the back-ad settings. */
    public DataBean getAppConfig(String operator, int versionCode) {
        // The operator is free text and is escaped; the version code is an int and needs no
        // escaping.
        return get("/app/config?operator=" + encode(operator) + "&versionCode=" + versionCode);
    }

    /** The home page sections; test also gives the sections still under test. */
    public DataBean getHomePage(boolean test) {
        return get("/homepage?test=" + test);
    }

    public DataBean getCreditByUser(int page, int pageSize) {
        return get("/users/" + user.getUserId() + "/credits?page=" + page + "&size=" + pageSize);
    }

    public DataBean getWebInfo(String webId) {
        return get("/webs/" + webId);
    }

    /** A page of all categories, and the title of the one given ("" for none), which the screen selects. */
    public DataBean getAllCategories(String categoryId, int page, int pageSize) {
        // encode needs a non-null value, so pass "" rather than null for no category.
        return get("/categories?categoryId=" + encode(categoryId) + "&page=" + page + "&size=" + pageSize);
    }

    public DataBean getContentsByCategoryId(String categoryId, int page, int pageSize) {
        return get("/categories/" + categoryId + "/contents?page=" + page + "&size=" + pageSize);
    }

    /** A circle with its parts, and whether the user has joined it and ordered its wiki. */
    public DataBean getCircleInfo(String circleId) {
        return get("/circles/" + circleId + "?userId=" + user.getUserId());
    }

    /** Videos recommended beside a content of that type; type 1 asks for the pop-up, 3 for a play list. */
    public DataBean getRecommend(String contentId, int contentType, int type, int page, int pageSize) {
        // All five values go into the URL unescaped; only contentId is text.
        return get("/recommends/" + contentId + "?contentType=" + contentType + "&type=" + type
                + "&page=" + page + "&size=" + pageSize);
    }

    /** The contents the user has joined (attention). */
    public DataBean getAttentionByUser(int page, int pageSize) {
        return get("/users/" + user.getUserId() + "/attentions?page=" + page + "&size=" + pageSize);
    }

    /** Joins a content of that type (1 a circle). */
    public DataBean setAttentionByUser(int type, String contentId) {
        // For example, body("type", 1, "contentId", "42") sends {"type":1,"contentId":"42"}, with
        // type as a number and contentId as a string.
        return send("POST", "/users/" + user.getUserId() + "/attentions", body("type", type, "contentId", contentId));
    }

    /** Leaves one content, or several given as comma-separated ids. */
    public DataBean cancelAttentionByUser(int type, String contentIds) {
        // The ids travel in the JSON body of the DELETE, not in the URL.
        return send("DELETE", "/users/" + user.getUserId() + "/attentions", body("type", type, "contentId", contentIds));
    }

    /** Likes a content of that type (2 a topic, 3 a video). */
    public DataBean setHitLike(int type, String contentId) {
        return send("POST", "/users/" + user.getUserId() + "/likes", body("type", type, "contentId", contentId));
    }

    public DataBean cancelHitLike(int type, String contentId) {
        return send("DELETE", "/users/" + user.getUserId() + "/likes", body("type", type, "contentId", contentId));
    }

    /** Orders every programme of a wiki on a channel. */
    public DataBean setOrderWikiByUser(String wikiId, String channelCode) {
        return send("POST", "/users/" + user.getUserId() + "/orders/wikis", body("wikiId", wikiId, "channelCode", channelCode));
    }

    public DataBean cancelOrderWikiByUser(String wikiId, String channelCode) {
        return send("DELETE", "/users/" + user.getUserId() + "/orders/wikis", body("wikiId", wikiId, "channelCode", channelCode));
    }

    /** Orders the programme that starts on that channel at that time. */
    public DataBean setOrderProgramByUser(String channelCode, String programName, String startTime, String wikiId) {
        return send("POST", "/users/" + user.getUserId() + "/orders/programs", body("channelCode", channelCode,
                "programName", programName, "startTime", startTime, "wikiId", wikiId));
    }

    public DataBean cancelOrderProgramByUser(String channelCode, String startTime) {
        return send("DELETE", "/users/" + user.getUserId() + "/orders/programs", body("channelCode", channelCode,
                "startTime", startTime));
    }

    /** Cancels all of the user's wiki and programme orders. */
    public DataBean cancelOrderByUser() {
        // body() with no pairs gives {}, so this DELETE still carries a JSON body.
        return send("DELETE", "/users/" + user.getUserId() + "/orders", body());
    }

    public void fetchCommunityDetail(String communityId, int start, int rows, Callback<ResponseEntity<Community>> callback) {
        // device() is read again on every call, so a device number stored after sign-in is used by
        // the next request. The held user is passed as it stands.
        RetrofitUtil.fetchCommunityDetail("communitys", "detail", communityId, user, device(), new Param(start, rows), callback);
    }

    public void fetchVideoAssetById(String videoId, int start, int rows, Callback<ResponseEntity<VideoAsset>> callback) {
        RetrofitUtil.fetchVideoAssetById("videoassets", "detail", videoId, user, device(), new Param(start, rows), callback);
    }

    public void fetchCategories(int start, int rows, Callback<ResponseEntity<List<Category>>> callback) {
        RetrofitUtil.fetchCategories("categories", "list", user, device(), new Param(start, rows), callback);
    }

    public void fetchCategoryAssetsById(String categoryId, int start, int rows, Callback<ResponseEntity<List<IndexMetadata>>> callback) {
        RetrofitUtil.fetchCategoryAssetsById("category", "list", categoryId, user, device(), new Param(start, rows), callback);
    }

    public void fetchMostRecentAssets(int start, int rows, Callback<ResponseEntity<List<IndexMetadata>>> callback) {
        RetrofitUtil.fetchMostRecentAssets("latest", "list", user, device(), new Param(start, rows), callback);
    }

    /** At most size videos recommended beside a video. */
    public void fetchRecoVideos(int start, int rows, int size, String videoId, Callback<ResponseEntity<List<IndexMetadata>>> callback) {
        // size goes to the server as text, so 12 is sent as "12".
        RetrofitUtil.fetchRecoVideos("reco", "list", videoId, "" + size, user, device(), new Param(start, rows), callback);
    }

    public void fetchRecoCommunities(int start, int rows, int size, String communityId, Callback<ResponseEntity<List<IndexMetadata>>> callback) {
        RetrofitUtil.fetchRecoCommunities("reco", "list", communityId, "" + size, user, device(), new Param(start, rows), callback);
    }

    public void fetchSpecialRecoCommunities(int start, int rows, int size, String specialId, Callback<ResponseEntity<List<IndexMetadata>>> callback) {
        RetrofitUtil.fetchSpecialRecoCommunities("reco", "list", specialId, "" + size, user, device(), new Param(start, rows), callback);
    }

    public void fetchSpecialTopic(int start, int rows, Callback<ResponseEntity<List<IndexMetadata>>> callback) {
        RetrofitUtil.fetchSpecialTopic("specials", "list", user, device(), new Param(start, rows), callback);
    }

    public void fetchSpecialTopicDetailById(String specialId, int start, int rows, Callback<ResponseEntity<Special>> callback) {
        RetrofitUtil.fetchSpecialTopicDetailById("specials", "detail", specialId, user, device(), new Param(start, rows), callback);
    }

    public void fetchWebAssetById(String webAssetId, int start, int rows, Callback<ResponseEntity<WebAsset>> callback) {
        RetrofitUtil.fetchWebAssetById("webassets", "detail", webAssetId, user, device(), new Param(start, rows), callback);
    }

    public void fetchHotList(int start, int rows, Callback<ResponseEntity<List<Hotlist>>> callback) {
        RetrofitUtil.fetchHotList("hotlists", "list", user, device(), new Param(start, rows), callback);
    }

    /** The videos of a home page plate, from the plate's data URL. */
    public void fetchHomePageVideos(String dataUrl, int start, int rows, Callback<ResponseEntity<LoopAssetInfo>> callback) {
        // The plate's own data URL is handed on with the rest of the request.
        RetrofitUtil.fetchHomePageVideos(dataUrl, "loops", "home", user, device(), new Param(start, rows), callback);
    }

    public void fetchHomePageCulled(int start, int rows, Callback<ResponseEntity<HomeArrangeModel>> callback) {
        RetrofitUtil.fetchHomePageCulled("culled", "home", user, device(), new Param(start, rows), callback);
    }

    /** The programmes of a wiki (type 1) or of a channel, with the user's pre-orders marked. */
    public void fetchPrograms(int start, int rows, String type, String relationContent, Callback<ResponseEntity<List<ProgramAsset>>> callback) {
        RetrofitUtil.fetchPrograms("relation", "list", type, relationContent, user, device(), new Param(start, rows), callback);
    }

    /** The user's pre-orders of a type: 1 whole wikis, any other single programmes. */
    public void fetchPreOrders(int start, int rows, String type, Callback<ResponseEntity<List<ProgramAppointment>>> callback) {
        RetrofitUtil.fetchPreOrders("list", "list", type, user, device(), new Param(start, rows), callback);
    }

    public void preOrderProgram(int start, int rows, String type, String programId, Callback<ResponseEntity> callback) {
        RetrofitUtil.preOrderProgram("order", "order", type, programId, user, device(), new Param(start, rows), callback);
    }

    public void cancelPreOrder(int start, int rows, String appointmentId, Callback<ResponseEntity> callback) {
        RetrofitUtil.cancelPreOrder("cancel", "cancel", appointmentId, user, device(), new Param(start, rows), callback);
    }

    public void cancelAllPreOrders(int start, int rows, Callback<ResponseEntity> callback) {
        RetrofitUtil.cancelAllPreOrders("cancelall", "cancel", user, device(), new Param(start, rows), callback);
    }

    /** Adds that many likes to a video asset. */
    public void addLikes(String videoId, String likes, int start, int rows, Callback<ResponseEntity> callback) {
        RetrofitUtil.addLikes("likes", videoId, likes, "like", user, device(), new Param(start, rows), callback);
    }

    public void addFavourites(int start, int rows, List<UserFavorite> favorites, Callback<ResponseEntity> callback) {
        RetrofitUtil.addFavourites("favorites", "add", user, device(), new Param(start, rows), favorites, callback);
    }

    public void deleteFavourites(int start, int rows, List<UserFavorite> favorites, Callback<ResponseEntity> callback) {
        RetrofitUtil.deleteFavourites("favorites", "delete", user, device(), new Param(start, rows), favorites, callback);
    }

    public void queryFavourites(int start, int rows, Callback<ResponseEntity<List<UserFavorite>>> callback) {
        RetrofitUtil.queryFavourites("favorites", "query", user, device(), new Param(start, rows), callback);
    }

    /** The profile of a user who signed in on this device, whoever is signed in now. */
    public void fetchUserInfo(long userId, int start, int rows, Callback<ResponseEntity<tv.huan.unity.api.bean.user.User>> callback) {
        // A fresh User that carries only the id asked for, with no place, so the held user is left
        // unchanged.
        User of = new User();
        of.setUserId(userId);
        RetrofitUtil.fetchUserInfo("info", "user", of, device(), new Param(start, rows), callback);
    }

    /** The users who signed in on this device. */
    public void fetchUserList(int start, int rows, Callback<ResponseEntity<List<UserDnum>>> callback) {
        RetrofitUtil.fetchUserList("list", "user", user, device(), new Param(start, rows), callback);
    }

    public void removeUser(long userId, long dnumId, int start, int rows, Callback<ResponseEntity> callback) {
        // Both ids are sent as text, the device number id before the user id.
        RetrofitUtil.removeUser("remove", "remove", "" + dnumId, "" + userId, user, device(), new Param(start, rows), callback);
    }

    public void fetchSignUpQRCode(int start, int rows, Callback<Bitmap> callback) {
        RetrofitUtil.fetchSignUpQRCode("qrcode", "signup", user, device(), new Param(start, rows), callback);
    }

    /** This device, by the number the sign-in stored. */
    private static Device device() {
        Device device = new Device();
        // Gives "" until sign-in has stored a device number.
        device.setDnum(SharedPreferencesUtils.getString("device_num", ""));
        return device;
    }

    /**
     * Escapes a query value; a space becomes +. Every Java platform supports UTF-8, so the catch
     * only turns a checked exception into an unchecked one.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON body from name, value pairs. */
    private String body(Object... pairs) {
        // LinkedHashMap keeps the names in the JSON in the order given. A name given twice keeps
        // its first place and its last value.
        Map<String, Object> map = new LinkedHashMap<>();
        // pairs must alternate String name, value. An odd count throws
        // ArrayIndexOutOfBoundsException, and a name that is not a String throws
        // ClassCastException.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        // This Gson is built without serializeNulls, so a pair with a null value is left out of
        // the JSON.
        return gson.toJson(map);
    }

    private DataBean get(String path) {
        // The path and query are sent exactly as built; only values that went through encode are
        // escaped.
        return execute(new Request.Builder().url(Constant.DEFAULT_URL + path), path);
    }

    private DataBean send(String method, String path, String json) {
        // The label passed to execute adds the method, so the logs tell a POST from a DELETE on
        // the same path.
        return execute(new Request.Builder().url(Constant.DEFAULT_URL + path)
                .method(method, RequestBody.create(JSON, json)), method + " " + path);
    }

    /**
     * Blocks the calling thread until the answer arrives or a timeout is hit. The label is used
     * only for logging.
     */
    private DataBean execute(Request.Builder builder, String path) {
        Request request = builder.build();
        // try-with-resources closes the response on every way out, which frees the connection for
        // the next call.
        try (Response response = client.newCall(request).execute()) {
            // A non-2xx code or a missing body gives null, the same as a network failure, so
            // callers cannot tell the two apart.
            if (!response.isSuccessful() || response.body() == null) {
                Log.e(TAG, path + " answered " + response.code());
                return null;
            }
            // An empty body parses to null, which is passed on as it is. Fields missing from the
            // JSON keep their Java defaults.
            DataBean dataBean = gson.fromJson(response.body().charStream(), DataBean.class);
            Log.d(TAG, path + " -> " + dataBean);
            return dataBean;
        } catch (IOException | JsonParseException e) {
            Log.e(TAG, path + " failed: " + e);
            return null;
        }
    }
}
