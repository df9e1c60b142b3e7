// Plain stand-in for Umeng's analytics SDK (not served): nothing is sent anywhere; each call is
// written to the log under the tag "MobclickAgent" so that a run shows what the app reported.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "onEvent " + eventId + " label=" + label);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        Log.i(TAG, "onEventValue " + eventId + " " + map + " value=" + value);
    }

    public static void onPageStart(String page) {
        Log.i(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "onPageEnd " + page);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getSimpleName());
    }
}
