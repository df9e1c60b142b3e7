package com.tcl.xian.StartandroidService;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * Plain stand-in for TCL's device service: each value is the column of that name in the first
 * row of its device provider (content://com.tcl.xian.StartandroidService/device), null without one.
 */
public class SqlCommon {
    private static final Uri DEVICE = Uri.parse("content://com.tcl.xian.StartandroidService/device");

    public String getDeviceid(ContentResolver resolver) {
        return get(resolver, "deviceid");
    }

    public String getDum(ContentResolver resolver) {
        return get(resolver, "dnum");
    }

    public String getActiveKey(ContentResolver resolver) {
        return get(resolver, "activekey");
    }

    public String getDidtoken(ContentResolver resolver) {
        return get(resolver, "didtoken");
    }

    public String getToken(ContentResolver resolver) {
        return get(resolver, "token");
    }

    public String getHuanid(ContentResolver resolver) {
        return get(resolver, "huanid");
    }

    public String getDeviceModel(ContentResolver resolver) {
        return get(resolver, "devicemodel");
    }

    private static String get(ContentResolver resolver, String column) {
        Cursor cursor = resolver.query(DEVICE, new String[]{column}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
