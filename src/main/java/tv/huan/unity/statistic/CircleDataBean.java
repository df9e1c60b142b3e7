/*
 * Carries one circle's details and one video's details as set by the caller.
 * OrganizeStatistic.setVideoPlay reads every field and copies it into a StatisticBean, joining the
 * two tag arrays into hyphen-separated strings and using the video start time as the event time.
 * It is Serializable with a fixed serialVersionUID, and toString prints array contents rather than
 * array identities.
 */
package tv.huan.unity.statistic;

import java.io.Serializable;
import java.util.Arrays;

public class CircleDataBean implements Serializable{
    private String circleid;
    private String circlename;
    private String circlestyle;
    /**
     * The array getters and setters hand back and keep the same array instance, so a caller that
     * edits the array afterwards also changes this bean.
     */
    private String[] circletag;
    /**
     * Both flags stay false unless set, and setVideoPlay copies them unchanged into the report.
     */
    private boolean isLike = false;
    private boolean isAttent = false;
    
    private String video_id;
    private String video_name;
    private String video_type;
    private String[] video_tag;
    private String video_source;
    /**
     * The times are kept as plain strings with no format check. setVideoPlay reuses
     * video_start_time as the report's event_time.
     */
    private String video_start_time;
    private String video_end_time;
    
    
    /**
     * Arrays.toString prints a null array as "null" and an empty one as "[]", so missing tags
     * still show in log output.
     */
    public String toString() {
        return "CircleDataBean{" +
                "circleid='" + circleid + '\'' +
                ", circlename='" + circlename + '\'' +
                ", circlestyle='" + circlestyle + '\'' +
                ", circletag=" + Arrays.toString(circletag) +
                ", isLike=" + isLike +
                ", isAttent=" + isAttent +
                ", video_id='" + video_id + '\'' +
                ", video_name='" + video_name + '\'' +
                ", video_type='" + video_type + '\'' +
                ", video_tag=" + Arrays.toString(video_tag) +
                ", video_source='" + video_source + '\'' +
                ", video_start_time='" + video_start_time + '\'' +
                ", video_end_time='" + video_end_time + '\'' +
                '}';
    }
    
    public String getCircleid() {
        return circleid;
    }
    public void setCircleid(String circleid) {
        this.circleid = circleid;
    }
    public String getCirclename() {
        return circlename;
    }
    public void setCirclename(String circlename) {
        this.circlename = circlename;
    }
    public String getCirclestyle() {
        return circlestyle;
    }
    public void setCirclestyle(String circlestyle) {
        this.circlestyle = circlestyle;
    }
    public String[] getCircletag() {
        return circletag;
    }
    public void setCircletag(String[] circletag) {
        this.circletag = circletag;
    }
    
    public String getVideo_id() {
        return video_id;
    }
    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
    public String getVideo_name() {
        return video_name;
    }
    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }
    public String getVideo_type() {
        return video_type;
    }
    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }
    public String[] getVideo_tag() {
        return video_tag;
    }
    public void setVideo_tag(String[] video_tag) {
        this.video_tag = video_tag;
    }
    public String getVideo_source() {
        return video_source;
    }
    public void setVideo_source(String video_source) {
        this.video_source = video_source;
    }
    public String getVideo_start_time() {
        return video_start_time;
    }
    public void setVideo_start_time(String video_start_time) {
        this.video_start_time = video_start_time;
    }
    public String getVideo_end_time() {
        return video_end_time;
    }
    public void setVideo_end_time(String video_end_time) {
        this.video_end_time = video_end_time;
    }
    public boolean isLike() {
        return isLike;
    }
    /**
     * The setters follow JavaBeans boolean naming, so the properties are "like" and "attent" even
     * though the fields are isLike and isAttent.
     */
    public void setLike(boolean like) {
        isLike = like;
    }
    public boolean isAttent() {
        return isAttent;
    }
    public void setAttent(boolean attent) {
        isAttent = attent;
    }
    
    
    /**
     * A fixed version ID lets serialized instances still load after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -2632917946054423717L;
    
    
}
