/*
 * ORMLite entity behind MessageListDAO: a generated integer key, one boolean and ten string
 * columns for each message. MessageListDAO copies every column to and from MessBody in three
 * places, so adding a column here also means changing those mappings.
 */
package tv.huan.unity.db.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "MessageListTable")
public class MessageListTable {

    /**
     * Used in MessageListDAO's log line when an insert fails, and it prints every column.
     */
    @Override
    public String toString() {
        return "MessageListTable{" +
                "id=" + id +
                ", isOpen=" + isOpen +
                ", businessName='" + businessName + '\'' +
                ", businessId='" + businessId + '\'' +
                ", businessUrl='" + businessUrl + '\'' +
                ", huanWords='" + huanWords + '\'' +
                ", msgType='" + msgType + '\'' +
                ", msgCover='" + msgCover + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", pointTime='" + pointTime + '\'' +
                ", pointTimeId='" + pointTimeId + '\'' +
                ", userid='" + userid + '\'' +
                '}';
    }

    /**
     * Generated on insert; MessageListDAO exposes it as MessBody's dbId, and addMessageToDB never
     * sets it.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * The field is named isOpen, but its accessors are isOpen() and setOpen(), so ORMLite maps it
     * straight from the field through this columnName.
     */
    @DatabaseField(columnName = "isOpen")
    private boolean isOpen;

    @DatabaseField(columnName = "businessName")
    private String businessName;

    @DatabaseField(columnName = "businessId")
    private String businessId;

    @DatabaseField(columnName = "businessUrl")
    private String businessUrl;

    @DatabaseField(columnName = "huanWords")
    private String huanWords;

    @DatabaseField(columnName = "msgType")
    private String msgType;

    @DatabaseField(columnName = "msgCover")
    private String msgCover;

    @DatabaseField(columnName = "msgContent")
    private String msgContent;

    /**
     * The time values are stored as strings, so the database does no date checks or conversions on
     * them.
     */
    @DatabaseField(columnName = "pointTime")
    private String pointTime;

    @DatabaseField(columnName = "pointTimeId")
    private String pointTimeId;

    @DatabaseField(columnName = "userid")
    private String userid;

    public int getId() {
        return id;
    }

    /**
     * MessageListDAO.update calls this to pick which existing row to overwrite.
     */
    public void setId(int id) {
        this.id = id;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessUrl() {
        return businessUrl;
    }

    public void setBusinessUrl(String businessUrl) {
        this.businessUrl = businessUrl;
    }

    public String getHuanWords() {
        return huanWords;
    }

    public void setHuanWords(String huanWords) {
        this.huanWords = huanWords;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgCover() {
        return msgCover;
    }

    public void setMsgCover(String msgCover) {
        this.msgCover = msgCover;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getPointTime() {
        return pointTime;
    }

    public void setPointTime(String pointTime) {
        this.pointTime = pointTime;
    }

    public String getPointTimeId() {
        return pointTimeId;
    }

    public void setPointTimeId(String pointTimeId) {
        this.pointTimeId = pointTimeId;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
