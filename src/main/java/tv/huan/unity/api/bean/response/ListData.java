/*
 * Carries a video's id, title, picture, play URL, access and tag arrays, like state and count,
 * poster and timed points. Only isAttention and likeNum have setters, so those two are the only
 * fields callers can change after creation.
 */
package tv.huan.unity.api.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * A video of a circle's video group.
 */
public class ListData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String pic;
    private String url;
    private String[] access;
    private String[] videoTags;
    private int isAttention; // 1 when the user liked it
    private int likeNum;
    private Owner owner;
    private List<VideoPointsBean> videoPoints;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the array itself, so changes made through it reach this object.
     */
    public String[] getAccess() {
        return access;
    }

    public String[] getVideoTags() {
        return videoTags;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public Owner getOwner() {
        return owner;
    }

    /**
     * Returns the held list itself; it is null when no points were set, so check before iterating.
     */
    public List<VideoPointsBean> getVideoPoints() {
        return videoPoints;
    }
}
