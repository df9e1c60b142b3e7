package tv.huan.unity.api.bean.asset;

import java.io.Serializable;

/**
 * A point of a video asset: at pointTime (seconds) content or the ad advertId shows for duration seconds.
 */
public class VideoAssetPoint implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * For example, pointTime 30 and duration 5 show the point from second 30 to second 35. Both
     * are 0 when the reply leaves them out.
     */
    private int pointTime;
    private String content;
    private String advertId;
    private int duration;

    public int getPointTime() {
        return pointTime;
    }

    public String getContent() {
        return content;
    }

    public String getAdvertId() {
        return advertId;
    }

    public int getDuration() {
        return duration;
    }
}
