/*
 * Wraps one shared OkHttpClient in static helpers for GET requests and JSON POST requests.
 * Relative paths are resolved against mHost, which is Constant.PUSH_URL plus a fixed service path.
 * get(String, Callback) and oirginPost instead take the full URL as given. Overloads that take a
 * Callback enqueue the call and return at once, and OkHttp then runs the callback on its own
 * worker thread. Overloads that return a String block until the whole response body has been read.
 */
package tv.huan.unity.update;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.net.Uri;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.util.Log;

public class HttpCore {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves every helper, so all requests share its connection pool and dispatcher.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();
    private static final String mHost = Constant.PUSH_URL + "/service/xmpp/";

    public HttpCore() {
    }

    /**
     * Despite the parameter name, tail is used as the complete URL, and mHost is not prepended.
     */
    public static void get(String tail, Callback cb) throws IOException {
        Request request = (new Request.Builder()).url(tail).build();
        mOkHttpClient.newCall(request).enqueue(cb);
    }

    @SuppressLint({"NewApi"})
    public static void get(String tail, ContentValues params, Callback cb) throws IOException {
        Uri.Builder builder = Uri.parse(mHost + tail).buildUpon();
        if (params.size() > 0) {
            Iterator<String> keys = params.keySet().iterator();

            while (keys.hasNext()) {
                String key = keys.next();
                builder.appendQueryParameter(key, params.getAsString(key));
            }
        }

        String url = builder.build().toString();
        Request request = (new Request.Builder()).url(url).build();
        Log.v("HttpCode", builder.toString());
        mOkHttpClient.newCall(request).enqueue(cb);
    }

    public static String get(String api) throws IOException {
        // api is appended raw after the fixed query, so it has to start with "&": "&id=7" yields
        // "...?type=bindmobile&id=7".
        String url = Constant.AUTH_URL + "/uc/bin/qrcode?type=bindmobile" + api;
        Log.e("Tag", "msgbox===" + url);
        Request request = (new Request.Builder()).url(url).build();
        // execute() blocks the calling thread, so this overload must not run on Android's main
        // thread.
        Response response = mOkHttpClient.newCall(request).execute();
        return response.body().string();
    }

    public static String post(String tail, String body) throws IOException {
        String url = mHost + tail;
        RequestBody formBody = RequestBody.create(JSON, body);
        Request request = (new Request.Builder()).url(url).post(formBody).build();
        return mOkHttpClient.newCall(request).execute().body().string();
    }

    public static void post(String tail, String body, Callback cb) throws IOException {
        String url = mHost + tail;
        RequestBody formBody = RequestBody.create(JSON, body);
        Request request = (new Request.Builder()).url(url).post(formBody).build();
        mOkHttpClient.newCall(request).enqueue(cb);
    }

    public static void oirginPost(String url1, String body, Callback cb) throws IOException {
        RequestBody formBody = RequestBody.create(JSON, body);
        Request request = (new Request.Builder()).url(url1).post(formBody).build();
        mOkHttpClient.newCall(request).enqueue(cb);
    }
}
