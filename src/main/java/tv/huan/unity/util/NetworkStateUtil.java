/*
 * One shared instance holds at most one connectivity receiver at a time; unregisterReceiver has to
 * be called before the screen that set it goes away.
 */
package tv.huan.unity.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Tells a screen the network state (1 Wi-Fi, 2 wired, 3 disconnected) now and on each change.
 */
public class NetworkStateUtil {
    public static final int WIFI = 1;
    public static final int WIRED = 2;
    public static final int DISCONNECTED = 3;

    public interface Receiver {
        void onReceive(int networkStatus);
    }

    private static NetworkStateUtil instance;
    private BroadcastReceiver broadcastReceiver;

    public static synchronized NetworkStateUtil getInstance() {
        if (instance == null) {
            instance = new NetworkStateUtil();
        }
        return instance;
    }

    public int getNetworkStatus(Context context) {
        if (!NetUtils.isConnected(context)) {
            return DISCONNECTED;
        }
        // Any connected network that Tools.isWifiActive does not report as Wi-Fi is reported as
        // wired.
        return Tools.isWifiActive(context) ? WIFI : WIRED;
    }

    /** Calls the receiver on each connectivity change until unregisterReceiver. */
    public void setReceiver(Context context, final Receiver receiver) {
        // Dropping the old receiver first keeps only one registered, so a second setReceiver stops
        // the first screen's callbacks.
        unregisterReceiver(context);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The state is worked out again on each broadcast from the receiver's context, not
                // read from the intent.
                receiver.onReceive(getNetworkStatus(context));
            }
        };
        context.registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregisterReceiver(Context context) {
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }
}
