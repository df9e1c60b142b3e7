package tv.huan.unity.api.bean.special;

import java.io.Serializable;

/**
 * A pre-order of the user: a single program (type 2) or a whole wiki (type 1).
 */
public class ProgramAppointment implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String wikiId;
    private String channelCode;
    private String channelName;
    private String programName;
    private String cover;
    private long startTime; // ms

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getWikiId() {
        return wikiId;
    }

    public void setWikiId(String wikiId) {
        this.wikiId = wikiId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
