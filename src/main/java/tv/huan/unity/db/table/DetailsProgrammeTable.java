/*
 * Maps one row of the DetailsProgrammeTable table through ORMLite: a channel code and name, a
 * program title and a start time.
 */
package tv.huan.unity.db.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A subscribed programme, found again by its channel code and start time.
 */
@DatabaseTable(tableName = "DetailsProgrammeTable")
public class DetailsProgrammeTable {

    /**
     * Filled by ORMLite on insert; it reads 0 until the row is saved.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = "channelCode")
    private String channelCode;

    @DatabaseField(columnName = "channelName")
    private String channelName;

    @DatabaseField(columnName = "programTitle")
    private String programTitle;

    /** yyyy-MM-dd HH:mm:ss, as text. */
    @DatabaseField(columnName = "programStartTime")
    private String programStartTime;

    public int getId() {
        return id;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    /**
     * channelName and programTitle can be written but not read back through this class.
     */
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    /**
     * The time is zero-padded text in yyyy-MM-dd HH:mm:ss form, so string order matches time
     * order: 2024-01-02 09:00:00 sorts before 2024-01-02 10:00:00.
     */
    public String getProgramStartTime() {
        return programStartTime;
    }

    public void setProgramStartTime(String programStartTime) {
        this.programStartTime = programStartTime;
    }
}
