/*
 * Holds one EPG program as a mutable bean: the program, wiki and channel ids, display names, start
 * time and episode as text, plus the pre-order flag and the pre-order's id. Every field has a
 * getter and a setter, and Program extends this class to add its own id, title, date and source.
 */
package tv.huan.unity.api.bean.special;

import java.io.Serializable;

/**
 * A program of the EPG linked to a wiki or channel, with the user's pre-order.
 */
public class ProgramAsset implements Serializable {
    private static final long serialVersionUID = 1L;

    private String programId;
    private String wikiId;
    private String channelCode;
    private String channelName;
    private String programName;
    /**
     * Kept as a string, so any comparison or sorting by time needs parsing; this class fixes no
     * format for it.
     */
    private String programStartTime;
    /**
     * Text rather than a number, so this class sets no rule on its form.
     */
    private String episode;
    /**
     * An unset int reads 0, which counts as not pre-ordered.
     */
    private int isAttention; // 1 when pre-ordered
    /**
     * A long primitive cannot be null, so 0 is what an unset pre-order id reads as.
     */
    private long appointmentId;

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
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

    public String getProgramStartTime() {
        return programStartTime;
    }

    public void setProgramStartTime(String programStartTime) {
        this.programStartTime = programStartTime;
    }

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public long getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(long appointmentId) {
        this.appointmentId = appointmentId;
    }
}
