// Small working replacement for ARouter's Postcard (not served): the route's path and extras. aapt
// allows no '/' in an action, so a path /a/b is the action arouter.a.b (see action).
package com.alibaba.android.arouter.facade;

import android.content.Intent;

import tv.huan.unity.App;

public final class Postcard {
    private final Intent intent;

    public Postcard(String path) {
        intent = new Intent(action(path)).setPackage(App.getContext().getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** The manifest action of a route path: "/activity/webview_activity" is "arouter.activity.webview_activity". */
    public static String action(String path) {
        return "arouter" + path.replace('/', '.');
    }

    public Postcard withString(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    /** Opens the activity that the path names. */
    public Object navigation() {
        App.getContext().startActivity(intent);
        return null;
    }
}
