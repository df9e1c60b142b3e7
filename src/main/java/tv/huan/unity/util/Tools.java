package tv.huan.unity.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Tools {

    /** Whether any network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        // Kept as a second name for NetUtils.isConnected.
        return NetUtils.isConnected(context);
    }

    /** Whether the connected network is Wi-Fi (otherwise the box is wired or offline). */
    public static boolean isWifiActive(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only TYPE_WIFI counts. Ethernet and any other type give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Whether some installed activity can take the intent. */
    public static boolean deviceCanHandleIntent(Context context, Intent intent) {
        // Check before starting an implicit intent, since startActivity throws when no activity
        // can take it.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
