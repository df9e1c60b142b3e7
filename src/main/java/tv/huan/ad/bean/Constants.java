/*
 * Holds process-wide ad SDK settings as static fields: a fixed key, a server URL taken from
 * Constant.AD_URL, and mutable request and device values that other code can assign at runtime.
 */
package tv.huan.ad.bean;

import android.content.Context;

import tv.huan.ad.util.ShareConfig;
import tv.huan.unity.api.tools.Constant;

public final class Constants {

    public static final String ADENCRPTKEY = "REPLACE_WITH_KEY";

    public static final int ADENUMBER = 16;

    public static String API_URl = Constant.AD_URL;

    /**
     * A null context returns API_URl, which starts as Constant.AD_URL but can be reassigned.
     * Otherwise both server branches return Constant.AD_URL.
     */
    public static String getApiUrl(Context context) {
        if (context == null) {
            return API_URl;
        }
        if (ShareConfig.getInstance(context).isFormalServer()) {
            return Constant.AD_URL;
        } else {
            return Constant.AD_URL;
        }
    }

    public static String APP = "";
    public static String CT = "";
    public static String VER = "3.0";
    public static String C1 = "";
    public static String C2 = "";
    public static String MN = "I_1";

    public static String TOKEN = "";

    /**
     * W, H and Fr start at 0 until some code assigns them.
     */
    public static int W;
    public static int H;
    public static int Fr;

    public static String HUANID = "";
    public static String BRAND = "";
    public static String MODEL = "";
    public static String DNUM = "";
    public static String DIDTOKEN = "";
    public static String DID = "";
    public static String LID = "";
    public static String SHARED_PREFERENCE_NAME = "huand_ad_sdk";
    public static String ADT = "";

    public static final String AUTHORITY = "tv.huan.ad.provider";

}
