package tv.huan.unity.util;

import android.text.TextUtils;

public class StringUtils {

    /** The text, or the default when it is null or empty. */
    public static String getDefault(String value, String defValue) {
        return TextUtils.isEmpty(value) ? defValue : value;
    }
}
