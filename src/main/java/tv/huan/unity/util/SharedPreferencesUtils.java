/*
 * Reads and writes typed values in one private preference file by key, plus two on/off flags under
 * fixed keys. Each call looks the file up again through App.getContext(), so App's context must
 * exist before any call. Writes use apply(), which updates the in-memory copy at once and writes
 * to disk in the background, so a read that follows in the same process already sees the new
 * value.
 */
package tv.huan.unity.util;

import android.content.Context;
import android.content.SharedPreferences;

import tv.huan.unity.App;

/**
 * The app's one preference file: device, user and report settings by key.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "tv_unity";
    private static final String INTERACTION_CLOSED = "interaction_closed";
    private static final String VOD_CLOSED = "vod_closed";

    /**
     * getSharedPreferences hands back the same instance for the same file name within a process,
     * so looking it up on every access keeps all edits in one place.
     */
    private static SharedPreferences preferences() {
        return App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    /**
     * Whether the server has closed the relay of interaction messages.
     */
    public static boolean isInteractionClosed() {
        // False until setInteractionCloseState(true) has stored the flag.
        return preferences().getBoolean(INTERACTION_CLOSED, false);
    }

    public static void setInteractionCloseState(boolean closed) {
        preferences().edit().putBoolean(INTERACTION_CLOSED, closed).apply();
    }

    public static void setVodCloseState(boolean closed) {
        preferences().edit().putBoolean(VOD_CLOSED, closed).apply();
    }
}
