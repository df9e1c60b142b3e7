/*
 * Holds a web page asset: its cover image, page URL and monitor codes, each only read through its
 * getter.
 */
package tv.huan.unity.api.bean.asset;

import java.io.Serializable;

/**
 * A web page asset.
 */
public class WebAsset implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cover;
    private String url;
    private String[] monitorCodes;

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the array itself, not a copy.
     */
    public String[] getMonitorCodes() {
        return monitorCodes;
    }
}
