package tv.huan.ad.bean;

/**
 * A boot ad exposure waiting in the SDK's database for the next upload: its addresses (pvtpm holds
 * several joined by ";") and the cookie key it is reported under.
 */
public class AdUploadInfo {

    private String ad_title;
    private String ad_cookie;
    private String pvm;
    /**
     * Several addresses joined by ";" in one String; each must be split out before it is reported.
     */
    private String pvtpm;

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getAd_cookie() {
        return ad_cookie;
    }

    public void setAd_cookie(String ad_cookie) {
        this.ad_cookie = ad_cookie;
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
}
