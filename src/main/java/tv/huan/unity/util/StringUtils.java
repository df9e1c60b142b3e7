package tv.huan.unity.util;

import android.text.TextUtils;

public class StringUtils {

    /** The text, or the default when it is null or empty. */
    public static String getDefault(String value, String defValue) {
        // Spaces alone are not empty and are returned as they are.
        return TextUtils.isEmpty(value) ? defValue : value;
    }

    /** The brand as the ad SDK's user agent carries it: without spaces or the agent's separators. */
    public static String parseStringBrand(String brand) {
        return uaSafe(brand);
    }

    /** The model as the ad SDK's user agent carries it: without spaces or the agent's separators. */
    public static String parseStringModel(String model) {
        return uaSafe(model);
    }

    private static String uaSafe(String value) {
        // Removes whitespace and / # ( ) , ; so that "Big TV (2)" gives "BigTV2". null gives "".
        return value == null ? "" : value.replaceAll("[\\s/#(),;]", "");
    }
}
