package tv.huan.unity.util;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls each exposure or click monitoring address once, in the order given, on its own thread.
 */
public class AccessThread extends Thread {
    private static final String TAG = "AccessThread";
    private final String[] urls;
    private final Context context;

    public AccessThread(String[] urls) {
        this(urls, null);
    }

    public AccessThread(String[] urls, Context context) {
        this.urls = urls;
        this.context = context;
    }

    @Override
    public void run() {
        // Callers hand on the monitor codes of a content as they came, which may be none.
        if (urls == null) {
            return;
        }
        // Without a context the network check is skipped and every address is tried.
        if (context != null && !NetUtils.isConnected(context)) {
            Log.d(TAG, "no network, access not reported");
            return;
        }
        for (String url : urls) {
            if (url == null || url.isEmpty()) {
                continue;
            }
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // The 5 s limits bound each address, so one dead address holds the loop for about
                // ten seconds at most.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                // getResponseCode sends the request. The body is never read.
                Log.d(TAG, "access " + url + " code:" + connection.getResponseCode());
                connection.disconnect();
            } catch (Exception e) {
                // A failure is logged and the loop goes on to the next address.
                Log.e(TAG, "access " + url + " failed: " + e);
            }
        }
    }
}
