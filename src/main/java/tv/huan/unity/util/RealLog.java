package tv.huan.unity.util;

/**
 * Logs under the caller's own tag, as given, with no caller details added (unlike Log).
 */
public class RealLog {
    /**
     * Package-visible and not final, so code in this package can switch all RealLog output off.
     */
    static boolean DEBUG = true;

    public static void v(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.e(tag, msg);
        }
    }
}
