/*
 * Carries one episode number as a serializable value, read only through its getter.
 */
package tv.huan.unity.api.bean.response;

import java.io.Serializable;

/**
 * One episode of a teleplay.
 */
public class EpInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int episode;

    public int getEpisode() {
        return episode;
    }
}
