/*
 * Holds one community as the server sends it: names, cover and background images, two style codes,
 * a favourite flag, monitor codes, a deeplink and a list of its video assets. Nothing in the class
 * writes these fields; they are only read through getters.
 */
package tv.huan.unity.api.bean.asset;

import java.io.Serializable;
import java.util.List;

/**
 * A community (circle of videos) with a page of its assets.
 */
public class Community implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String communityName;
    private String abbreviation;
    private String cover;
    private String background;
    private int style;
    private int openStyle;
    /**
     * Kept as an int rather than a boolean, so callers test it against 1.
     */
    private int isFavorite; // 1 when the device keeps it as favourite
    private String[] monitorCodes;
    private Deeplink deeplink;
    /**
     * Each VideoAsset here carries its own media list and points. getAssets returns this list
     * itself, so a caller that changes it changes the community too.
     */
    private List<VideoAsset> assets;

    public long getId() {
        return id;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getCover() {
        return cover;
    }

    public String getBackground() {
        return background;
    }

    public int getStyle() {
        return style;
    }

    public int getOpenStyle() {
        return openStyle;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public String[] getMonitorCodes() {
        return monitorCodes;
    }

    public Deeplink getDeeplink() {
        return deeplink;
    }

    public List<VideoAsset> getAssets() {
        return assets;
    }
}
