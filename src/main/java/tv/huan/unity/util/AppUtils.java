/*
 * Static helpers answer questions about this app, other packages and the screen, each from the
 * Context passed in and with no shared state. Several pass straight through to NetUtils,
 * DensityUtils or DeviceUtils, so their answers follow those classes.
 */
package tv.huan.unity.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Facts about this app and the other apps on the box.
 */
public class AppUtils {
    private static final String TAG = "AppUtils";

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** This app's version code, or -1 when the package can't be read. */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null or empty name is answered false up front, before the package manager is asked.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Points the intent at the launcher activity of the package, for the caller to start.
     */
    public static void startAPPFromPackageName(Intent intent, Context context, String packageName) {
        // getLaunchIntentForPackage gives null when the package has no launcher activity or is not
        // installed; the intent is then left unchanged, so the caller cannot assume it was pointed
        // anywhere.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            Log.e(TAG, "no launcher activity in " + packageName);
            return;
        }
        // Only the component is copied from the launch intent; the caller's own action, extras and
        // flags stay as they were.
        intent.setComponent(launch.getComponent());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Whether a service of this class name is running. */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, and the match is on the whole class
        // name as returned, so a short name does not match.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetUtils.isConnected(context);
    }

    /** The screen's width (what = 1010) or height (what = 1020) in pixels; 0 for anything else. */
    public static float getWindowInfo(Context context, int what) {
        return what == 1010 ? getScreenWidth(context) : what == 1020 ? getScreenHeight(context) : 0;
    }

    public static int getScreenWidth(Context context) {
        return DensityUtils.getWindowWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtils.getWindowHeight(context);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest for positive values: 10 dp at density 1.5
        // is 15.0 + 0.5, cast to 15; 3 dp at 1.5 is 4.5 + 0.5, cast to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getMacAddress(Context context) {
        return DeviceUtils.getMac(context);
    }
}
