package tv.huan.unity.api.bean.response;

import java.io.Serializable;

/**
 * A point of a video: at time (seconds) the ad adId or the page url shows.
 */
public class VideoPointsBean implements Serializable {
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
