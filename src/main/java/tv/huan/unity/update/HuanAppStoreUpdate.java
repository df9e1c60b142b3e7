/*
 * Asks an update server whether a newer build of a given package exists and reports the answer
 * through UpdateResultListener. startCanUpdate lazily builds a HuanUserAuth to get the device
 * model. It then composes a GET URL from appUrl, the model, the package and the version code, and
 * sends it asynchronously through HttpCore. The response body is parsed with Gson into
 * HASResponse, and the AppInfo it carries decides the result. packageName and versionCode keep the
 * arguments of the latest call.
 */
package tv.huan.unity.update;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import tv.huan.unity.update.bean.AppInfo;
import tv.huan.unity.update.bean.HASRequestBean;
import tv.huan.unity.update.bean.HASResponse;
import tv.huan.unity.util.Log;

public class HuanAppStoreUpdate {
    private static final String TAG = "HuanAppStoreUpdate";
    String appUrl = null;
    HASRequestBean appStoreBean;
    Context mContext = null;
    String packageName;
    int versionCode;
    HuanUserAuth mAuth = null;

    public HuanAppStoreUpdate(Context context, String url) {
        this.mContext = context;
        this.appUrl = url;
    }

    public static String Object2Json(Object object2) {
        return (new Gson()).toJson(object2);
    }

    /**
     * Returns null instead of throwing when json is malformed, and callers treat null as no
     * answer.
     */
    public static Object json2Object(String json, Type type) {
        try {
            return (new Gson()).fromJson(json, type);
        } catch (JsonSyntaxException e) {
            Throwable throwable = e;
            ThrowableExtension.printStackTrace(throwable);
            return null;
        }
    }

    /**
     * mAuth is created on the first call only, so the productChannel of later calls is ignored.
     * With appUrl "U", model "M1", package "a.b" and versionCode 5, the request URL is
     * "U?clienttype=M1&pkg=a.b&vercode=5". The values are concatenated without encoding.
     */
    public void startCanUpdate(int productChannel, String appPackageName, int versionCode, UpdateResultListener listener) {
        this.packageName = appPackageName;
        this.versionCode = versionCode;

        try {
            if (mAuth == null) {
                mAuth = new HuanUserAuth(mContext, productChannel);
            }

            StringBuilder requestUrl = new StringBuilder();

            String clientType = "clienttype=" + mAuth.getDevModel() + "&pkg=" + appPackageName;
            String versionCodeTemp = "vercode=" + versionCode;
            clientType = requestUrl.append(appUrl).append("?").append(clientType).append("&" + versionCodeTemp).toString();
            Log.e(TAG, "&&&&&&&&&&&the request url = " + clientType);

            HttpCore.get(clientType, new Callback() {
                // Runs on an OkHttp worker thread, so the listener is also called off the main
                // thread.
                public void onResponse(Call call, Response response) throws IOException {
                    String url = response.body().string();
                    AppInfo mAppInfo = null;
                    String downLoadUrl = null;
                    boolean isUpdate = false;
                    // An empty body, unparsable JSON or a failed request ends without calling the
                    // listener, so the caller gets no result at all in those cases.
                    if (TextUtils.isEmpty(url)) {
                        Log.e("HuanAppStoreUpdate", "responseInfo= is null");
                    } else {
                        Log.e("HuanAppStoreUpdate", "responseInfo=" + url);
                        HASResponse response1 = (HASResponse) HuanAppStoreUpdate.json2Object(url, new TypeToken<HASResponse>() {
                        }.getType());
                        if (response1 == null) {
                            return;
                        }

                        Log.e(HuanAppStoreUpdate.TAG, "&&&&&&&&&&&the request mAppInfo = " + mAppInfo);
                        mAppInfo = response1.getApp();
                        // An update is reported only when the response has an app whose file URL
                        // is non-null. Otherwise the listener gets false together with whatever
                        // AppInfo was parsed, which may be null.
                        if (mAppInfo != null) {
                            downLoadUrl = mAppInfo.getFileurl();
                            if (downLoadUrl != null) {
                                isUpdate = true;
                            }

                            Log.e("HuanAppStoreUpdate", "downLoadUrl=" + downLoadUrl);
                        } else {
                            Log.e("HuanAppStoreUpdate", "mAppInfo is null=");
                        }

                        if (listener != null) {
                            // The boolean returned by onUpdateResult is not used here.
                            listener.onUpdateResult(isUpdate, mAppInfo);
                        }

                    }
                }

                public void onFailure(Call call, IOException e) {
                    Log.e("HuanAppStoreUpdate", "update response on failure==" + e.toString());
                }
            });
        } catch (Exception e) {
            // Errors raised while building the auth object or sending the request are only logged,
            // and the listener is not called.
            Log.e(TAG, "update response on failure==" + e.toString());
            ThrowableExtension.printStackTrace(e);
        }

    }

    public interface UpdateResultListener<T> {
        boolean onUpdateResult(boolean status, T appInfo);

        void onDownloadCompleted(String url);
    }
}
