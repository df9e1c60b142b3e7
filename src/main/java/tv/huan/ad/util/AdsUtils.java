package tv.huan.ad.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Helpers of the ad views: the app store page of an app, and the "ad N seconds" label of a video.
 */
public class AdsUtils {

    /** Opens the app store's page of the app. */
    public static void startAppStore(String appid, Context context) {
        // The market scheme opens whichever installed store handles it. If none does,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appid));
        // Needed when context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Milliseconds as whole seconds, rounded. */
    public static int toTime(int millis) {
        // Rounds half up: 2500 ms gives 3 and 1499 ms gives 1.
        return Math.round(millis / 1000f);
    }

    /** The text before the seconds left. */
    public static String getAdsText1() {
        return "广告";
    }

    /** The text after the seconds left. */
    public static String getAdsText2() {
        return "秒";
    }
}
