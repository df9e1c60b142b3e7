/*
 * Starts MsgBoxService with the box name as its EXTRA_NAME extra, and stops it. A repeated
 * startService makes the service fetch again at once.
 */
package tv.huan.msgbox;

import android.content.Context;
import android.content.Intent;

import tv.huan.msgbox.service.MsgBoxService;

/**
 * Starts and stops the message box's service for one box name.
 */
public class ServiceManager {
	private final Context context;
	private final String userName;

	public ServiceManager(Context context, String userName) {
		this.context = context;
		this.userName = userName;
	}

	public void startService() {
		Intent intent = new Intent(context, MsgBoxService.class);
		intent.putExtra(MsgBoxService.EXTRA_NAME, userName);
		context.startService(intent);
	}

	/**
	 * The stop intent carries no name; the service's onDestroy drops its pending poll.
	 */
	public void stopService() {
		context.stopService(new Intent(context, MsgBoxService.class));
	}
}
