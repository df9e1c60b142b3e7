package tv.huan.unity.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size and density, read from the display metrics of the context.
 */
public class DensityUtils {
    private static final String TAG = "DensityUtils";

    /**
     * The metrics are read on each call rather than kept, so every value reflects the resources at
     * the time of the call.
     */
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getDensityDpi(Context context) {
        // Dots per inch, e.g. 160 on an mdpi screen and 320 on an xhdpi one.
        return metrics(context).densityDpi;
    }

    public static int getWindowWidth(Context context) {
        // In pixels, not dp.
        return metrics(context).widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** Logs the screen's size and density. */
    public static void showDensity(Context context) {
        DisplayMetrics metrics = metrics(context);
        Log.i(TAG, "screen " + metrics.widthPixels + "*" + metrics.heightPixels + " density " + metrics.density
                + " densityDpi " + metrics.densityDpi);
    }
}
