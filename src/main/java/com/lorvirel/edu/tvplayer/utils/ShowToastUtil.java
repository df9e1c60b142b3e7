/*
 * Shows a toast with the given text at once; the two constants match Toast's short and long
 * durations.
 */
package com.lorvirel.edu.tvplayer.utils;

import android.content.Context;
import android.widget.Toast;

public class ShowToastUtil {

    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
