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

    public void setId(long id) {
        this.id = id;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public long getLikes() {
        return likes;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public long getOnlinedateMS() {
        return onlinedateMS;
    }

    public void setOnlinedateMS(long onlinedateMS) {
        this.onlinedateMS = onlinedateMS;
    }

    public String getCpPublisherName() {
        return cpPublisherName;
    }

    public void setCpPublisherName(String cpPublisherName) {
        this.cpPublisherName = cpPublisherName;
    }

    public String getCpPublisherImage() {
        return cpPublisherImage;
    }

    public void setCpPublisherImage(String cpPublisherImage) {
        this.cpPublisherImage = cpPublisherImage;
    }

    public String[] getMonitorCodes() {
        return monitorCodes;
    }

    public void setMonitorCodes(String[] monitorCodes) {
        this.monitorCodes = monitorCodes;
    }

    public List<VideoAssetMedia> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<VideoAssetMedia> mediaList) {
        this.mediaList = mediaList;
    }

    public List<VideoAssetPoint> getPoints() {
        return points;
    }

    public void setPoints(List<VideoAssetPoint> points) {
        this.points = points;
    }
}
