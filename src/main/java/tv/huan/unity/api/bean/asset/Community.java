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
    private int isFavorite; // 1 when the device keeps it as favourite
    private String[] monitorCodes;
    private Deeplink deeplink;
    private List<VideoAsset> assets;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getOpenStyle() {
        return openStyle;
    }

    public void setOpenStyle(int openStyle) {
        this.openStyle = openStyle;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String[] getMonitorCodes() {
        return monitorCodes;
    }

    public void setMonitorCodes(String[] monitorCodes) {
        this.monitorCodes = monitorCodes;
    }

    public Deeplink getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(Deeplink deeplink) {
        this.deeplink = deeplink;
    }

    public List<VideoAsset> getAssets() {
        return assets;
    }

    public void setAssets(List<VideoAsset> assets) {
        this.assets = assets;
    }
}
