package tv.huan.unity.util;

import android.text.TextUtils;

/**
 * Null-value fallbacks ("NVL") for texts read from the server, the intent or the preferences.
 */
public class ConvertUtil {

    /** The text, or the fallback when it is null or empty. */
    public static String NVL(String value, String defValue) {
        return TextUtils.isEmpty(value) ? defValue : value;
    }

    /** The text as a whole number, or the fallback when it is empty or not a number. */
    public static int NVL(String value, int defValue) {
        try {
            // The text is trimmed first, so " 42 " gives 42. A number beyond int range also gives
            // the fallback.
            return TextUtils.isEmpty(value) ? defValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
