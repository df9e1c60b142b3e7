/*
 * Records events through the static MobclickAgent API of the Umeng analytics library. Most methods
 * send a fixed event id and leave their other arguments out of the event. setVideoEvent alone
 * builds an attribute map, joining the tags into one string, and sends that map twice with a
 * numeric value. The class has no fields, so instances are interchangeable.
 */
package tv.huan.unity.ui.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import tv.huan.unity.util.Log;

public class UmengCommon implements Common {
    public void setFullScreenEvent( Context context, String from) {
        MobclickAgent.onEvent(context, "full_screen");
    }

    @Override
    public void setVideoEvent( Context context, String videoId, String videoName, String[] tags, String videoDuration, String watchDuration, int during) {
        // A null tags array becomes the single tag unknown, so the vtag attribute is never null.
        String[] newTag = tags;
        if (newTag == null) {
            newTag = new String[]{"unknown"};
        }
        int len = newTag.length;
        // Joins the tags with '-' and adds no trailing separator: {"a","b","c"} gives "a-b-c", and
        // an empty array gives an empty string.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < len; i++) {
            sb.append(newTag[i]);
            if (i != len - 1) {
                sb.append('-');
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put(Common.VIDEO_ID, videoId);
        map.put(Common.VIDEO_NAME, videoName);
        map.put(Common.VIDEO_DURATION, videoDuration);
        map.put(Common.VIDEO_WATCH_DURATION, watchDuration);
        Log.d("TvCommunity", "vtags :" + sb.toString());
        map.put(Common.VIDEO_TAG, sb.toString());
        // during is the numeric value attached to both the video and the video_compute events,
        // which share one map.
        MobclickAgent.onEventValue(context, Common.VIDEO, map, during);
        MobclickAgent.onEventValue(context, Common.VIDEO_COMPUTE, map, during);
    }

    public void setCircleClick(Context context, String cId, String circleTitle, String circleType) {
        Log.i("UmengCommon", "cid:" + cId + " title:" + circleTitle + " type:" + circleType);
        MobclickAgent.onEvent(context, Common.EVENT_CIRCLE_CLICK);
    }

    public void setLikeNum(Context context, String cId, String circleTitle, String likeNum, String circleType) {
        MobclickAgent.onEvent(context, Common.EVENT_LIKE_NUM);
    }

    public void setAttent(Context context, String cId, String circleTitle, String circleType) {
        MobclickAgent.onEvent(context, Common.EVENT_ID_ATTENT);
    }

    public void setOrder(Context context, String cId, String circleTitle, String circleType,String videoName) {
        MobclickAgent.onEvent(context, Common.EVENT_ID_ORDER);
    }
    @Override
    public void setPlayStart(Context context, String videoId, String videoName, String playQuality) {
        MobclickAgent.onEvent(context, "play_start");
    }

    @Override
    public void setPlayError(Context context, String videoId, String videoName, String errorS, String errorType) {
        MobclickAgent.onEvent(context, "play_error");
    }

    public void setVideoPaused(Context context, String videoName) {
        MobclickAgent.onEvent(context, "video_paused");
    }

    /**
     * category is passed as the event label, so one click id can be broken down by category.
     */
    public void setGeneralEvent(Context context, String click, String category) {
        MobclickAgent.onEvent(context, click, category);
    }

    public void setGeneralEvent(Context context, String click) { MobclickAgent.onEvent(context, click); }

}
