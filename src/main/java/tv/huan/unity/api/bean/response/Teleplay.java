package tv.huan.unity.api.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * The episodes of a circle's teleplay.
 */
public class Teleplay implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String ctg; // category: tv, zongyi, jilupian, movie
    /**
     * One EpInfo per episode; its episode number is an int.
     */
    private List<EpInfo> epInfos;

    public String getName() {
        return name;
    }

    public String getCtg() {
        return ctg;
    }

    public List<EpInfo> getEpInfos() {
        return epInfos;
    }
}
