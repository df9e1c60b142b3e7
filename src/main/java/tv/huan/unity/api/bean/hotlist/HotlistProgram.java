/*
 * Holds one hot list entry: a channel name, a program name and a market string. The class never
 * sets them; each is only read through its getter.
 */
package tv.huan.unity.api.bean.hotlist;

import java.io.Serializable;

/**
 * A program of a hot list.
 */
public class HotlistProgram implements Serializable {
    private static final long serialVersionUID = 1L;

    private String channelName;
    private String programName;
    private String market;

    public String getChannelName() {
        return channelName;
    }

    public String getProgramName() {
        return programName;
    }

    public String getMarket() {
        return market;
    }
}
