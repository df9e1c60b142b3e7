/*
 * Holds at most one system time receiver for the whole process. setReceiver drops the previous
 * receiver and registers a new one for the minute tick, a clock change and a time zone change.
 * Each of these broadcasts is passed on to the caller's callback.
 */
package tv.huan.unity.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a screen each minute, and when the time is set, so that its clock stays right.
 */
public class TimeBroadcastUtil {

    public interface Receiver {
        void onReceive();
    }

    private static TimeBroadcastUtil instance;
    private BroadcastReceiver broadcastReceiver;

    public static synchronized TimeBroadcastUtil getInstance() {
        if (instance == null) {
            instance = new TimeBroadcastUtil();
        }
        return instance;
    }

    public void setReceiver(Context context, final Receiver receiver) {
        // Unregistering first means calling setReceiver twice never leaves two receivers
        // registered. The old receiver is removed through the context passed now, so that context
        // must be the one it was registered on.
        unregisterReceiver(context);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                receiver.onReceive();
            }
        };
        // ACTION_TIME_TICK is only delivered to receivers registered in code, never to ones
        // declared in the manifest.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(broadcastReceiver, filter);
    }

    public void unregisterReceiver(Context context) {
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
            // Cleared so that a second unregister call does nothing, instead of unregistering a
            // receiver that is no longer registered.
            broadcastReceiver = null;
        }
    }
}
