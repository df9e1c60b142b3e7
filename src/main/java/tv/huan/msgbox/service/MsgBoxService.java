/*
 * Polls the push service for one box's messages and rebroadcasts them. onStartCommand records the
 * box name and restarts the poll Runnable, which fetches and then reschedules itself on the
 * handler until onDestroy removes it. Each fetch runs asynchronously through OkHttp, and its
 * reply, a JSON array of objects with action and mContent, becomes one broadcast per element.
 */
package tv.huan.msgbox.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.util.Log;

/**
 * The message box's service: asks the push service for the box's messages now and every
 * POLL_INTERVAL, and broadcasts each one under its action with its (encoded) content as
 * "mContent", where the app's receivers take it.
 */
public class MsgBoxService extends Service {
	public static final String EXTRA_NAME = "name";
	private static final String TAG = "MsgBoxService";
	/**
	 * One minute, in milliseconds.
	 */
	private static final long POLL_INTERVAL = 60 * 1000;

	private final OkHttpClient client = new OkHttpClient();
	private final Handler handler = new Handler();
	private String name;

	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			fetch();
			// fetch() returns at once because the call is only enqueued, so the next poll is timed
			// from now and not from the reply.
			handler.postDelayed(this, POLL_INTERVAL);
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without the extra, or with a null intent, the name already held is kept; on a fresh
		// service that is null.
		if (intent != null && intent.getStringExtra(EXTRA_NAME) != null) {
			name = intent.getStringExtra(EXTRA_NAME);
		}
		// Removing before posting keeps a single poll chain; otherwise each start would add
		// another self-rescheduling chain and multiply the fetches.
		handler.removeCallbacks(poll);
		handler.post(poll);
		return START_STICKY;
	}

	private void fetch() {
		HttpUrl url = HttpUrl.parse(Constant.PUSH_URL + "/msgbox/messages").newBuilder()
				.addQueryParameter("name", name).build();
		client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.e(TAG, "poll failed: " + e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Reading the body consumes and closes the response, also when the status is an
				// error.
				String body = response.body().string();
				if (!response.isSuccessful()) {
					Log.e(TAG, "poll answered " + response.code());
					return;
				}
				// A body that isn't a JSON array, or an element without action or mContent, throws
				// here on OkHttp's callback thread, after the broadcasts already sent.
				for (JsonElement element : JsonParser.parseString(body).getAsJsonArray()) {
					JsonObject message = element.getAsJsonObject();
					Intent intent = new Intent(message.get("action").getAsString());
					intent.putExtra("mContent", message.get("mContent").getAsString());
					sendBroadcast(intent);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(poll);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
