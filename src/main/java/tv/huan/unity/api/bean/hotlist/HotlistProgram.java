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

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }
}
