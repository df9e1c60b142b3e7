package tv.huan.unity.api.bean.asset;

import java.io.Serializable;

/**
 * Index entry of an asset (video, community, special) as lists and recommendations show it.
 */
public class IndexMetadata implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * id can be set but has no getter here. Screens use cid to open the content.
     */
    private long id;
    private long cid; // id of the content it stands for
    /**
     * When the reply leaves ctype out it reads as 0, which is a video asset.
     */
    private int ctype; // its BaseConstants CONTENT_TYPE_*: 0 video asset, 1 community, 2 special
    private String title;
    private String posterTitle;
    private String coverImage;
    /**
     * For example, 125 means 2 min 5 s.
     */
    private int duration; // seconds
    /**
     * May be null; check before splitting on commas.
     */
    private String tags; // comma separated

    public void setId(long id) {
        this.id = id;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPosterTitle() {
        return posterTitle;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public int getDuration() {
        return duration;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
