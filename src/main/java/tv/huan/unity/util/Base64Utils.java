package tv.huan.unity.util;

import android.util.Base64;

/**
 * Base64 text of report data, on one line, so that a batch can hold one record per line.
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        // NO_WRAP leaves out the line break the default adds every 76 characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
