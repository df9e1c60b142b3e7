package tv.huan.unity.api.bean.culled;

import java.io.Serializable;

/**
 * A cell of a home plate: its place, span and what it shows.
 */
public class HomeArrangePlateDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private int col;
    /**
     * The span; 0 when the reply leaves it out.
     */
    private int sizeX;
    private int sizeY;
    /**
     * Passed as dataUrl to HuanApi.fetchHomePageVideos.
     */
    private String dataUrl; // where a video cell loads its LoopAssetInfo
    private HomeArrangePlateConfig config;

    public int getCol() {
        return col;
    }

    public int getSizeX() {
        return sizeX;
    }

    public int getSizeY() {
        return sizeY;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public HomeArrangePlateConfig getConfig() {
        return config;
    }
}
