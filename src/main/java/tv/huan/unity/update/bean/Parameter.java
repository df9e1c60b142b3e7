/*
 * Groups a User, a ClientBean and two strings, call id and language, that start with fixed
 * defaults; the setters replace any of them freely.
 */
package tv.huan.unity.update.bean;

public class Parameter {

    User user;
    /**
     * Every instance starts with this same fixed call id unless setCallid replaces it.
     */
    String callid = "1234567";
    String language = "zh_CN";
    ClientBean client;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getCallid() {
        return callid;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public ClientBean getClient() {
        return client;
    }

    public void setClient(ClientBean client) {
        this.client = client;
    }
}
