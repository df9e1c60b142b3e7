package tv.huan.msgbox.net;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import tv.huan.msgbox.utils.ShareUtil;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.util.Log;

/**
 * The message box's calls to the push service.
 */
public class HuanNetManager {
	private static final String TAG = "HuanNetManager";
	private static HuanNetManager instance;
	private final OkHttpClient client = new OkHttpClient();
	private Context context;

	public static synchronized HuanNetManager getInstance(Context context) {
		if (instance == null) {
			instance = new HuanNetManager();
		}
		// The context is replaced with the latest caller's application context on every call, and
		// the callback uses it.
		instance.context = context.getApplicationContext();
		return instance;
	}

	/**
	 * Asks the push service for the device's area in the background and saves it as the box's
	 * address; a failed call leaves the address empty, so the next start asks again.
	 */
	public void getAera() {
		// enqueue runs the call on OkHttp's own threads, so the callbacks do not run on the main
		// thread.
		client.newCall(new Request.Builder().url(Constant.PUSH_URL + "/msgbox/area").build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.e(TAG, "area lookup failed: " + e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read before the success check; string() also closes the response.
				String area = response.body().string();
				// An empty or failed answer keeps the address saved before.
				if (response.isSuccessful() && !TextUtils.isEmpty(area)) {
					ShareUtil.getInstance().getShareConfig(context).setDevAddress(area);
				}
			}
		});
	}
}
