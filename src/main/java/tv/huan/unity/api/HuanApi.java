package tv.huan.unity.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.api.tools.Constant;

/**
 * The content API the screens call. The get* calls are synchronous: they block until the server
 * answers and return its DataBean, or null when the server can't be reached or its reply can't be
 * read. Callers run them off the main thread (AsyncTask), except the MainActivity test screen.
 * The set and cancel calls store or remove the signed-in user's state on the server (user 0 before
 * sign-in) and answer with the DataBean's error: code 0 when done, the server's code and info
 * otherwise.
 */
public class HuanApi {
    private static final String TAG = HuanApi.class.getSimpleName();
    private static HuanApi instance;

    private final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS).build();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final Gson gson = new Gson();
    private long userId;

    public static synchronized HuanApi getInstance() {
        if (instance == null) {
            instance = new HuanApi();
        }
        return instance;
    }

    public DataBean getHotTopics(int type, int page, int pageSize) {
        return get("/topics/hot?type=" + type + "&page=" + page + "&size=" + pageSize);
    }

    public DataBean getHotTopicsAll() {
        return get("/topics/hot");
    }

    public DataBean getGroupInfo(String groupId) {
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
        return get("/topics/" + topicId + "?userId=" + userId);
    }

    public DataBean getMessage(String messageId) {
        return get("/messages/" + messageId);
    }

    public DataBean getOrderProgramsByUser(int page, int pageSize) {
        return get("/users/" + userId + "/orders/programs?page=" + page + "&size=" + pageSize);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /** The update offered to this operator's build of the given version code, and the back-ad settings. */
    public DataBean getAppConfig(String operator, int versionCode) {
        return get("/app/config?operator=" + encode(operator) + "&versionCode=" + versionCode);
    }

    /** The home page sections; test also gives the sections still under test. */
    public DataBean getHomePage(boolean test) {
        return get("/homepage?test=" + test);
    }

    public DataBean getCreditByUser(int page, int pageSize) {
        return get("/users/" + userId + "/credits?page=" + page + "&size=" + pageSize);
    }

    public DataBean getWebInfo(String webId) {
        return get("/webs/" + webId);
    }

    /** The categories of a class ("" for all of them) and the title of the class. */
    public DataBean getAllCategories(String classId, int page, int pageSize) {
        return get("/categories?classId=" + encode(classId) + "&page=" + page + "&size=" + pageSize);
    }

    public DataBean getContentsByCategoryId(String categoryId, int page, int pageSize) {
        return get("/categories/" + categoryId + "/contents?page=" + page + "&size=" + pageSize);
    }

    /** A circle with its parts, and whether the user has joined it and ordered its wiki. */
    public DataBean getCircleInfo(String circleId) {
        return get("/circles/" + circleId + "?userId=" + userId);
    }

    /** Videos recommended beside a content of that type; type 1 asks for the pop-up, 3 for a play list. */
    public DataBean getRecommend(String contentId, int contentType, int type, int page, int pageSize) {
        return get("/recommends/" + contentId + "?contentType=" + contentType + "&type=" + type
                + "&page=" + page + "&size=" + pageSize);
    }

    /** The contents the user has joined (attention). */
    public DataBean getAttentionByUser(int page, int pageSize) {
        return get("/users/" + userId + "/attentions?page=" + page + "&size=" + pageSize);
    }

    /** Joins a content of that type (1 a circle). */
    public DataBean setAttentionByUser(int type, String contentId) {
        return send("POST", "/users/" + userId + "/attentions", body("type", type, "contentId", contentId));
    }

    /** Leaves one content, or several given as comma-separated ids. */
    public DataBean cancelAttentionByUser(int type, String contentIds) {
        return send("DELETE", "/users/" + userId + "/attentions", body("type", type, "contentId", contentIds));
    }

    /** Likes a content of that type (2 a topic, 3 a video). */
    public DataBean setHitLike(int type, String contentId) {
        return send("POST", "/users/" + userId + "/likes", body("type", type, "contentId", contentId));
    }

    public DataBean cancelHitLike(int type, String contentId) {
        return send("DELETE", "/users/" + userId + "/likes", body("type", type, "contentId", contentId));
    }

    /** Orders every programme of a wiki on a channel. */
    public DataBean setOrderWikiByUser(String wikiId, String channelCode) {
        return send("POST", "/users/" + userId + "/orders/wikis", body("wikiId", wikiId, "channelCode", channelCode));
    }

    public DataBean cancelOrderWikiByUser(String wikiId, String channelCode) {
        return send("DELETE", "/users/" + userId + "/orders/wikis", body("wikiId", wikiId, "channelCode", channelCode));
    }

    /** Orders the programme that starts on that channel at that time. */
    public DataBean setOrderProgramByUser(String channelCode, String programName, String startTime, String wikiId) {
        return send("POST", "/users/" + userId + "/orders/programs", body("channelCode", channelCode,
                "programName", programName, "startTime", startTime, "wikiId", wikiId));
    }

    public DataBean cancelOrderProgramByUser(String channelCode, String startTime) {
        return send("DELETE", "/users/" + userId + "/orders/programs", body("channelCode", channelCode,
                "startTime", startTime));
    }

    /** Cancels all of the user's wiki and programme orders. */
    public DataBean cancelOrderByUser() {
        return send("DELETE", "/users/" + userId + "/orders", body());
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON body from name, value pairs. */
    private String body(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return gson.toJson(map);
    }

    private DataBean get(String path) {
        return execute(new Request.Builder().url(Constant.DEFAULT_URL + path), path);
    }

    private DataBean send(String method, String path, String json) {
        return execute(new Request.Builder().url(Constant.DEFAULT_URL + path)
                .method(method, RequestBody.create(JSON, json)), method + " " + path);
    }

    private DataBean execute(Request.Builder builder, String path) {
        Request request = builder.build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Log.e(TAG, path + " answered " + response.code());
                return null;
            }
            DataBean dataBean = gson.fromJson(response.body().charStream(), DataBean.class);
            Log.d(TAG, path + " -> " + dataBean);
            return dataBean;
        } catch (IOException | JsonParseException e) {
            Log.e(TAG, path + " failed: " + e);
            return null;
        }
    }
}
