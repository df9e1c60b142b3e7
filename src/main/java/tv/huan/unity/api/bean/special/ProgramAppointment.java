/*
 * Holds one pre-order as read-only fields: its id, the wiki and channel it belongs to, the program
 * name, the cover picture and the start time.
 */
package tv.huan.unity.api.bean.special;

import java.io.Serializable;

/**
 * A pre-order of the user: a single program (type 2) or a whole wiki (type 1).
 */
public class ProgramAppointment implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as a long, so ids beyond the int range fit.
     */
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

    public String getWikiId() {
        return wikiId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getProgramName() {
        return programName;
    }

    public String getCover() {
        return cover;
    }

    public long getStartTime() {
        return startTime;
    }
}
