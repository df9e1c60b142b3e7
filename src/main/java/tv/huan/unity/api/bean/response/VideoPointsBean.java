package tv.huan.unity.api.bean.response;

import com.lorvirel.edu.tvplayer.bean.VideoPointList;

/**
 * A point of a video: at time (seconds) the ad adId or the page url shows; the fields are the
 * player library's point's.
 */
public class VideoPointsBean extends VideoPointList.VideoPointsBean {
    /**
     * Adds no fields of its own and keeps its own serialVersionUID apart from the library class's.
     */
    private static final long serialVersionUID = 1L;
}
