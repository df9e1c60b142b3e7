package tv.huan.ad.util;

import tv.huan.ad.boot.download.BootDownloadRunnable;

/**
 * The SDK's version and the kinds of material it keeps.
 */
public class Futils {

    /** The SDK's version, as the user agent carries it. */
    public static final String VER_NAME = "3.0.0";

    /** The material types that have a folder of their own: image, sound and video. */
    public static String[] getADType() {
        // Returns a new array on each call, in the order image, sound, video.
        return new String[]{BootDownloadRunnable.AD_IMAGE, BootDownloadRunnable.AD_SOUND,
                BootDownloadRunnable.AD_VIDEO};
    }
}
