package tv.huan.unity.api.bean.culled;

import java.io.Serializable;

/**
 * A cell of a home plate: its place, span and what it shows.
 */
public class HomeArrangePlateDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private int col;
    private int sizeX;
    private int sizeY;
    private String dataUrl; // where a video cell loads its LoopAssetInfo
    private HomeArrangePlateConfig config;

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public int getSizeX() {
        return sizeX;
    }

    public void setSizeX(int sizeX) {
        this.sizeX = sizeX;
    }

    public int getSizeY() {
        return sizeY;
    }

    public void setSizeY(int sizeY) {
        this.sizeY = sizeY;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public HomeArrangePlateConfig getConfig() {
        return config;
    }

    public void setConfig(HomeArrangePlateConfig config) {
        this.config = config;
    }
}
