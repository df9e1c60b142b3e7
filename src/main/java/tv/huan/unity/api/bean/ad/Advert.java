package tv.huan.unity.api.bean.ad;

import java.io.Serializable;

/**
 * A home page ad: its poster and size, what it opens and its report codes.
 */
public class Advert implements Serializable {
    /**
     * A fixed serial id, so a serialized form keeps reading back as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String poster;
    private int contentType; // BaseConstants CONTENT_TYPE_* of what a click opens
    private long contentId;
    /**
     * The width and height are 0 when the reply leaves them out.
     */
    private int posterWidth;
    private int posterHeight;
    /**
     * Either array is null when the reply leaves it out.
     */
    private String[] monitorCodes;
    private String[] clickMonitorCodes;

    public String getPoster() {
        return poster;
    }

    public int getContentType() {
        return contentType;
    }

    public long getContentId() {
        return contentId;
    }

    public int getPosterWidth() {
        return posterWidth;
    }

    public int getPosterHeight() {
        return posterHeight;
    }

    public String[] getMonitorCodes() {
        return monitorCodes;
    }

    public String[] getClickMonitorCodes() {
        return clickMonitorCodes;
    }
}
