package tv.huan.unity.api.bean.ad;

import java.io.Serializable;

/**
 * A home page ad: the size of its poster and its report codes.
 */
public class Advert implements Serializable {
    private static final long serialVersionUID = 1L;

    private int posterWidth;
    private int posterHeight;
    private String[] monitorCodes;
    private String[] clickMonitorCodes;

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
