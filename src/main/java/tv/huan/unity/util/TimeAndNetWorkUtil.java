/*
 * Keeps a TextView showing the clock and an ImageView showing the network state. Each setter shows
 * the current value at once and then registers a callback that rewrites the view on each later
 * broadcast. TimeBroadcastUtil keeps one receiver for the whole process, so a second screen's
 * setTimeReceiver replaces the first screen's clock callback. The unregister methods are for when
 * the screen stops.
 */
package tv.huan.unity.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import tv.huan.unity.R;

/**
 * Keeps a screen's clock text and network icon up to date, through TimeBroadcastUtil and
 * NetworkStateUtil.
 */
public class TimeAndNetWorkUtil {

    public void setTimeReceiver(Context context, final TextView timeView) {
        // Set before registering, because ACTION_TIME_TICK first arrives at the next minute
        // boundary and the view would stay blank until then.
        timeView.setText(DateUtils.getPresentHHmmString());
        TimeBroadcastUtil.getInstance().setReceiver(context, new TimeBroadcastUtil.Receiver() {
            @Override
            public void onReceive() {
                timeView.setText(DateUtils.getPresentHHmmString());
            }
        });
    }

    public void setNetworkStatusReceiver(Context context, final ImageView statusView) {
        NetworkStateUtil networkStateUtil = NetworkStateUtil.getInstance();
        // Shows the state read now instead of waiting for the first callback.
        showNetworkStatus(statusView, networkStateUtil.getNetworkStatus(context));
        networkStateUtil.setReceiver(context, new NetworkStateUtil.Receiver() {
            @Override
            public void onReceive(int networkStatus) {
                showNetworkStatus(statusView, networkStatus);
            }
        });
    }

    public void unregisterTimeServer(Context context) {
        TimeBroadcastUtil.getInstance().unregisterReceiver(context);
    }

    public void unregisterNetWorkServer(Context context) {
        NetworkStateUtil.getInstance().unregisterReceiver(context);
    }

    /**
     * Only WIFI and WIRED have their own icons; any other status falls to the disconnected icon.
     */
    private static void showNetworkStatus(ImageView statusView, int networkStatus) {
        switch (networkStatus) {
            case NetworkStateUtil.WIFI:
                statusView.setImageResource(R.drawable.status_wifi);
                break;
            case NetworkStateUtil.WIRED:
                statusView.setImageResource(R.drawable.status_cabled);
                break;
            default:
                statusView.setImageResource(R.drawable.status_disconnected);
                break;
        }
    }
}
