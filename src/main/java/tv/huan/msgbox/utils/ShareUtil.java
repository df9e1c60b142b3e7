package tv.huan.msgbox.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The message box's saved settings: the box's name and the device facts it is started with.
 */
public class ShareUtil {
	private static final String SHARED_PREFERENCE_NAME = "msgbox_config";
	private static ShareUtil instance;
	private SharedPreferences pref;

	public static synchronized ShareUtil getInstance() {
		if (instance == null) {
			instance = new ShareUtil();
		}
		return instance;
	}

	/**
	 * The settings of the given context's app; the setters and getters below work on them.
	 */
	public ShareUtil getShareConfig(Context context) {
		// Must be called before any setter or getter, because pref is null until then. Every
		// context of the app reaches the same file.
		pref = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		return this;
	}

	private void put(String key, String value) {
		// commit writes at once and blocks the caller until the write is done.
		pref.edit().putString(key, value).commit();
	}

	public void setUserName(String name) {
		put("userName", name);
	}

	public void setDevModel(String model) {
		put("devModel", model);
	}

	/**
	 * Stored under "devChip".
	 */
	public void setDevShip(String chip) {
		put("devChip", chip);
	}

	public void setDevPlatform(String platform) {
		put("devPlatform", platform);
	}

	public String getDevPlatform() {
		// Returns "" when the value was never set.
		return pref.getString("devPlatform", "");
	}

	public void setDevAddress(String address) {
		put("devAddress", address);
	}

	public String getDevAddress() {
		return pref.getString("devAddress", "");
	}
}
