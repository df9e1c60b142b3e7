/*
 * Holds one item of a theme or category page: type code, content id, title, picture, URL, video
 * tags and video points. These are the same fields as the content part of Config, without its ad,
 * relation and access fields.
 */
package tv.huan.unity.api.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * An item of a theme or category page.
 */
public class Content implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String contentId;
    private String contentTitle;
    private String pic;
    private String url;
    private String[] videoTags;
    private List<VideoPointsBean> videoPoints;

    public int getType() {
        return type;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public String[] getVideoTags() {
        return videoTags;
    }

    /**
     * Returns the list itself, so every holder of this item sees changes a caller makes to it.
     */
    public List<VideoPointsBean> getVideoPoints() {
        return videoPoints;
    }
}
