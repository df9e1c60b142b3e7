/*
 * Routes all logging through android.util.Log under the single tag TvCommunity, prefixing each
 * message with the caller's tag, class and method. Every method logs only when DEBUG is true, and
 * the e methods also need ErrorDebug; both flags are public and writable at runtime.
 */
package tv.huan.unity.util;

/**
 * 日志工具类
 *
 */
public class Log {
	public static boolean DEBUG = true;

	public static boolean ErrorDebug = true;
	public static final String TAG = "TvCommunity";

	public static void v(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.v(TAG, buildMessage(tag, msg));
        }
    }

	public static void v(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            android.util.Log.v(TAG, buildMessage(tag, msg), tr);
        }
    }

	public static void d(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.d(TAG, buildMessage(tag, msg));
        }
    }

	public static void d(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            android.util.Log.d(TAG, buildMessage(tag, msg), tr);
        }
    }

	public static void i(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.i(TAG, buildMessage(tag, msg));
        }
    }
	
	public static void i(String tag, String msg, Throwable tr) {
        if (DEBUG){
            android.util.Log.i(TAG, buildMessage(tag, msg), tr);
        }
    }
	
	public static void w(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.w(TAG, buildMessage(tag, msg));
        }
    }
	
	public static void w(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            android.util.Log.w(TAG, buildMessage(tag, msg), tr);
        }
    }
	
	public static void e(String tag, String msg) {
        if (DEBUG && ErrorDebug) {
            android.util.Log.e(TAG, buildMessage(tag, msg));
        }
    }
	
	public static void e(String tag, String msg, Throwable tr) {
        if (DEBUG && ErrorDebug) {
            android.util.Log.e(TAG, buildMessage(tag, msg), tr);
        }
    }
	
	private static String buildMessage(String tag, String msg) {
	    // Frame 0 is buildMessage and frame 1 is the wrapper method, so index 2 is the wrapper's
	    // caller; calling buildMessage through any extra layer would report the wrong method.
	    StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
	    
	    // For example, Log.d("Net", "ok") called from Foo.load() produces "Net: Foo.load()::ok",
	    // with Foo written as its fully qualified class name.
	    return new StringBuilder()
	        .append(tag).append(": ")
	        .append(caller.getClassName())
	        .append(".")
	        .append(caller.getMethodName())
	        .append("()::")
	        .append(msg)
	        .toString();
	}
}
