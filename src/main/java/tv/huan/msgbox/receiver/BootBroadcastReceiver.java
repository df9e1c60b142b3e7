/*
 * A broadcast receiver whose onReceive body is empty, so any broadcast delivered to it is ignored.
 */
package tv.huan.msgbox.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
