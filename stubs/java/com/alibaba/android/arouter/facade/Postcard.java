// Small working replacement for ARouter's Postcard (not served): the route's path and extras.
package com.alibaba.android.arouter.facade;

import android.content.Intent;

import tv.huan.unity.App;

public final class Postcard {
    private final Intent intent;

    public Postcard(String path) {
        intent = new Intent(path).setPackage(App.getContext().getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
