// Plain stand-in for Baidu's mobile statistics SDK (not served): nothing is sent anywhere; each
// call is written to the log under the tag "StatService" so that a run shows what the app reported.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class StatService {
    private static final String TAG = "StatService";

    public static void start(Context context) {
        Log.i(TAG, "start " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "onEvent " + eventId + " label=" + label);
    }

    public static void onEvent(Context context, String eventId, String label, int acc, Map<String, String> attributes) {
        Log.i(TAG, "onEvent " + eventId + " label=" + label + " acc=" + acc + " " + attributes);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getSimpleName());
    }
}
