package com.lorvirel.edu.tvplayer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The points of one video as the player reads them from the "videoPoint" extra: at each point's
 * time (seconds) the ad adId or the page url shows.
 */
public class VideoPointList implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialised instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    private String videoId;
    private String[] tags;
    private List<VideoPointsBean> videoPoints;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public void setVideoPoints(List<VideoPointsBean> videoPoints) {
        this.videoPoints = videoPoints;
    }

    /**
     * One point. Its time is in seconds of the video, while EduIVideoView counts milliseconds.
     */
    public static class VideoPointsBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private int time;
        private String adId;
        private String url;

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
