package com.lorvirel.edu.tvplayer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.Locale;

public class EPUtils {

    /** A time in milliseconds as the player shows it: "mm:ss", or "h:mm:ss" from an hour on. */
    public static String stringForTime(int timeMs) {
        // The part below a second is dropped: 59999 ms shows "00:59".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // 3725000 ms gives "1:02:05"; below an hour the minutes get two digits.
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** A dialog with a title, a message and its buttons; an empty button text leaves it out. */
    public static Dialog createCommonDialog(Activity activity, String title, String message, String positiveText,
                                            String negativeText, DialogInterface.OnClickListener listener) {
        // One listener serves both buttons, and its which argument (BUTTON_POSITIVE or
        // BUTTON_NEGATIVE) tells them apart.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, listener);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, listener);
        }
        return builder.create();
    }
}
