/*
 * Response envelope holding a version, call id, note, server time and state, all as text, plus one
 * nested AppInfo.
 */
package tv.huan.unity.update.bean;

public class HASResponse {

    String apiversion;
    String callid;
    String note;
    String servertime;
    /**
     * state is a String, so any status check compares text rather than numbers.
     */
    String state;
    /**
     * Null until it is set; callers reading app details should check it first.
     */
    AppInfo app;

    public String getApiversion() {
        return apiversion;
    }

    public void setApiversion(String apiversion) {
        this.apiversion = apiversion;
    }

    public String getCallid() {
        return callid;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getServertime() {
        return servertime;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public AppInfo getApp() {
        return app;
    }

    public void setApp(AppInfo app) {
        this.app = app;
    }
}
