// Plain stand-in for Umeng's common SDK configuration (not served): it logs the init under the tag
// "UMConfigure"; the stand-in has no debug log of its own to switch.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init " + context.getPackageName() + " deviceType=" + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
