package tv.huan.unity.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.api.tools.Constant;

/**
 * The content API the screens call. The get* calls are synchronous: they block until the server
 * answers and return its DataBean, or null when the server can't be reached or its reply can't be
 * read. Callers run them off the main thread (AsyncTask), except the MainActivity test screen.
 */
public class HuanApi {
    private static final String TAG = HuanApi.class.getSimpleName();
    private static HuanApi instance;

    private final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS).build();
    private final Gson gson = new Gson();
    private String userId;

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
        return get("/topics/" + topicId);
    }

    public DataBean getMessage(String messageId) {
        return get("/messages/" + messageId);
    }

    public DataBean getOrderProgramsByUser(int page, int pageSize) {
        return get("/users/" + userId + "/orders/programs?page=" + page + "&size=" + pageSize);
    }

    private DataBean get(String path) {
        Request request = new Request.Builder().url(Constant.DEFAULT_URL + path).build();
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
