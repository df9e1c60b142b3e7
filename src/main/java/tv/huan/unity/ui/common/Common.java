/*
 * Declares the event ids and attribute keys that UmengCommon uses, plus three video callbacks
 * every implementer must supply: the watch summary, play start and play error.
 */
package tv.huan.unity.ui.common;

import android.content.Context;

public interface Common {
    String EVENT_ID_ORDER = "id_order"; //订阅视频id
    String EVENT_LIKE_NUM = "like_num"; // 点赞数
    String EVENT_ID_ATTENT = "id_attent"; // 关注视频id
    String EVENT_CIRCLE_CLICK = "circle_click";

    String VIDEO_ID = "vid";
    String VIDEO_NAME = "vname";
    String VIDEO_TAG = "vtag";
    String VIDEO_DURATION = "vdu";//视频时长
    String VIDEO_WATCH_DURATION = "wdu";//观看时长

    String VIDEO_DU = "du";

    /**
     * VIDEO and VIDEO_COMPUTE name the two events that receive the same attribute map.
     */
    String VIDEO = "video";
    String VIDEO_COMPUTE = "video_compute";

    void setVideoEvent(Context context, String videoId, String videoName, String[] tags, String videoDuration, String watchDuration, int during);

    void setPlayStart(Context context, String videoId, String videoName, String playQuality);

    void setPlayError(Context context, String videoId, String videoName, String errorTime, String code);
}
