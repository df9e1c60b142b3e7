package tv.huan.unity.api.bean.response;

import java.io.Serializable;

/**
 * A "you may also like" entry of a circle.
 */
public class Like implements Serializable {
    private static final long serialVersionUID = 1L;

    private String contentId;
    private String contentTitle;
    private int contentType;
    private String pic;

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

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
