/*
 * Sends every analytics event to both Umeng and Baidu statistics in that order, and the
 * two-argument form passes Baidu an empty label.
 */
package tv.huan.unity.util;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class MobClickAgentWrapper {

    public static void onEvent(Context context, String id) {
        MobclickAgent.onEvent(context, id);
        StatService.onEvent(context, id, "");
    }

    public static void onEvent(Context context, String id, String value) {
        MobclickAgent.onEvent(context, id, value);
        StatService.onEvent(context, id, value);
    }
}
