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

    public void setType(int type) {
        this.type = type;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String[] getVideoTags() {
        return videoTags;
    }

    public void setVideoTags(String[] videoTags) {
        this.videoTags = videoTags;
    }

    public List<VideoPointsBean> getVideoPoints() {
        return videoPoints;
    }

    public void setVideoPoints(List<VideoPointsBean> videoPoints) {
        this.videoPoints = videoPoints;
    }
}
