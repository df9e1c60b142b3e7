/*
 * Holds mutable static counters and strings that any code in the process can read or assign.
 */
package com.lorvirel.edu.tvplayer.utils;

public class EPVideoPlayUtils {

    public static int AD_REQUEST_NUM = 0;

    public static int VIDEO_PLAY_NUM = 0;

    public static String AD_VIDEO_PLAY_URL = "";

    public static String AD_VIDEO_CLICK_URL = "";

    public static String VIDEO_AD_ID = "";
}
