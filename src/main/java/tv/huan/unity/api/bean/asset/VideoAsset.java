/*
 * Carries one video asset: names, cover, source URL, duration, tags, like count, online time,
 * publisher name and image, monitor codes, and the lists of media files and timed points. Only
 * likes and points have setters, so after loading a caller can change the like count and swap the
 * point list; every other field is only read here.
 */
package tv.huan.unity.api.bean.asset;

import java.io.Serializable;
import java.util.List;

/**
 * A video asset with its media files and points.
 */
public class VideoAsset implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String assetName;
    private String cover;
    private String sourceUrl;
    private long duration; // seconds
    private String tags; // comma separated
    private long likes;
    private long onlinedateMS;
    private String cpPublisherName;
    private String cpPublisherImage;
    private String[] monitorCodes;
    private List<VideoAssetMedia> mediaList;
    private List<VideoAssetPoint> points;

    public long getId() {
        return id;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getCover() {
        return cover;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public long getDuration() {
        return duration;
    }

    public String getTags() {
        return tags;
    }

    public long getLikes() {
        return likes;
    }

    /**
     * Overwrites the stored count; from then on getLikes returns the new value.
     */
    public void setLikes(long likes) {
        this.likes = likes;
    }

    public long getOnlinedateMS() {
        return onlinedateMS;
    }

    public String getCpPublisherName() {
        return cpPublisherName;
    }

    public String getCpPublisherImage() {
        return cpPublisherImage;
    }

    public String[] getMonitorCodes() {
        return monitorCodes;
    }

    public List<VideoAssetMedia> getMediaList() {
        return mediaList;
    }

    /**
     * Each VideoAssetPoint gives a start second and a duration in seconds for what it shows.
     */
    public List<VideoAssetPoint> getPoints() {
        return points;
    }

    /**
     * Stores the given list reference without copying or merging it, so pass the whole set of
     * points.
     */
    public void setPoints(List<VideoAssetPoint> points) {
        this.points = points;
    }
}
