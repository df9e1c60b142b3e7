/*
 * Holds one ranking row as read-only strings: channel, program and its hotness, which stays text,
 * so ordering by it numerically needs parsing first.
 */
package tv.huan.unity.api.bean.response;

import java.io.Serializable;

/**
 * A row of a hot-show ranking.
 */
public class Rankings implements Serializable {
    private static final long serialVersionUID = 1L;

    private String channelName;
    private String programName;
    private String programHot;

    public String getChannelName() {
        return channelName;
    }

    public String getProgramName() {
        return programName;
    }

    public String getProgramHot() {
        return programHot;
    }
}
