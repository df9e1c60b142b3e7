package tv.huan.ad.bean;

/**
 * A boot ad content kept in the SDK's database once its material is downloaded: the ad position
 * (ad_title), its type and file, its exposure addresses and the cookie key its reports go under.
 */
public class AdBootInfo {

    private String ad_title;
    private String ad_type;
    private String ad_url;
    private String file_name;
    private String pvm;
    /**
     * A single String here, where Content holds a List<Pvtpm>.
     */
    private String pvtpm;
    private String cookie_key;

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getPvm() {
        return pvm;
    }

    public void setPvm(String pvm) {
        this.pvm = pvm;
    }

    public String getPvtpm() {
        return pvtpm;
    }

    public void setPvtpm(String pvtpm) {
        this.pvtpm = pvtpm;
    }

    public String getCookie_key() {
        return cookie_key;
    }

    public void setCookie_key(String cookie_key) {
        this.cookie_key = cookie_key;
    }
}
