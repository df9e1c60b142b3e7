package tv.huan.unity.api.bean.ad;

import java.io.Serializable;

/**
 * A home page ad: its poster and size, what it opens and its report codes.
 */
public class Advert implements Serializable {
    private static final long serialVersionUID = 1L;

    private String poster;
    private int contentType; // BaseConstants CONTENT_TYPE_* of what a click opens
    private long contentId;
    private int posterWidth;
    private int posterHeight;
    private String[] monitorCodes;
    private String[] clickMonitorCodes;

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public int getPosterWidth() {
        return posterWidth;
    }

    public void setPosterWidth(int posterWidth) {
        this.posterWidth = posterWidth;
    }

    public int getPosterHeight() {
        return posterHeight;
    }

    public void setPosterHeight(int posterHeight) {
        this.posterHeight = posterHeight;
    }

    public String[] getMonitorCodes() {
        return monitorCodes;
    }

    public void setMonitorCodes(String[] monitorCodes) {
        this.monitorCodes = monitorCodes;
    }

    public String[] getClickMonitorCodes() {
        return clickMonitorCodes;
    }

    public void setClickMonitorCodes(String[] clickMonitorCodes) {
        this.clickMonitorCodes = clickMonitorCodes;
    }
}
