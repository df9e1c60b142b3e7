package com.lorvirel.edu.tvplayer.utils;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Formats with String.format; if the template doesn't format (missing arguments, a stray percent
 * sign), the failure is logged and the raw template is written instead so the message is not lost.
 */
public class EPLog {

    public static boolean DEBUG = true;

    public static final String TAG = "TvCommunity-player";

    public static void i(String log, Object... args) {
        try {
            if (DEBUG) {
                Log.i(TAG, String.format(log, args));
            }
        } catch (IllegalFormatException ex) {
            Log.e(TAG, "log", ex);
            Log.i(TAG, log);
        }
    }

    public static void d(String log, Object... args) {
        try {
            if (DEBUG) {
                Log.d(TAG, String.format(log, args));
            }
        } catch (IllegalFormatException ex) {
            Log.e(TAG, "log", ex);
            Log.d(TAG, log);
        }
    }

    /**
     * Unlike i and d, errors are written even when DEBUG is false.
     */
    public static void e(String log, Object... args) {
        try {
            Log.e(TAG, String.format(log, args));
        } catch (IllegalFormatException ex) {
            Log.e(TAG, "log", ex);
            Log.e(TAG, log);
        }
    }

    public static void e(String log, Throwable e) {
        Log.e(TAG, log, e);
    }

}
