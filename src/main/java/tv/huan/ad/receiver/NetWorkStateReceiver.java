/*
 * A broadcast receiver whose onReceive does nothing, so every intent it receives is ignored.
 */
package tv.huan.ad.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetWorkStateReceiver extends BroadcastReceiver {

    private String TAG = "NetWorkStateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
