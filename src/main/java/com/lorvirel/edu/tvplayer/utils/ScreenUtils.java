/*
 * Static helpers query the default display's metrics through the window service and return its
 * width, its height, a "width*height" string, its density or its dpi. Each value is logged at
 * error level before it is returned. Every public call builds fresh metrics, so results follow the
 * current display.
 */
package com.lorvirel.edu.tvplayer.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

public class ScreenUtils {

    private static final String TAG = ScreenUtils.class.getSimpleName();

    private ScreenUtils() {
        // Throwing here blocks instantiation, even by reflection, because the class offers only
        // static methods.
        throw new UnsupportedOperationException("cannot be instantiated !");
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the passed object in place; creating a new DisplayMetrics on each call
        // means no instance is shared between callers.
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /*    获取屏幕的 px 分辨率    */
    public static String getResolution(Context context) {
        // The metrics are fetched twice, so width and height come from separate queries; a display
        // 1920 wide and 1080 high gives "1920*1080".
        String result = getDisplayMetrics(context).widthPixels + "*" + getDisplayMetrics(context).heightPixels;
        Log.e(TAG, "resolution=" + result);
        return result;
    }

    /*    获取屏幕的 px 宽度    */
    public static int getScreenWidth(Context context) {
        int screenWidth = getDisplayMetrics(context).widthPixels;
        Log.e(TAG, "screenWidth=" + screenWidth);
        return screenWidth;
    }

    /*获取屏幕的 px 高度*/
    public static int getScreenHeight(Context context) {
        int screenHeight = getDisplayMetrics(context).heightPixels;
        Log.e(TAG, " screenHeight=" + screenHeight);
        return screenHeight;
    }

    /*屏幕密度，这个数值乘以 160，就是对应的 dpi 值。*/
    public static float getDensity(Context context) {
        float density = getDisplayMetrics(context).density;
        Log.e(TAG, " density=" + density);
        return density;
    }

    /*屏幕的 dpi 值。*/
    public static int getDensityDpi(Context context) {
        int densityDpi = getDisplayMetrics(context).densityDpi;
        Log.e(TAG, " densityDpi=" + densityDpi);
        return densityDpi;
    }
}
