/*
 * Holds one recommended content as a serializable, read-only value: its id, title, numeric type
 * and picture address, all exposed only through getters.
 */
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

    public String getContentTitle() {
        return contentTitle;
    }

    public int getContentType() {
        return contentType;
    }

    public String getPic() {
        return pic;
    }
}
