/*
 * Describes a landing page as plain data: twelve String fields, each with a getter and a setter
 * that do nothing but read or write it, so every field is null until set and no value is checked.
 */
package tv.huan.ad.bean;

/**
 * The landing page of a content: its type (P web page, D app, B pop-up page, M video) and where
 * it leads.
 */
public class Ldp {

    /**
     * Kept as the raw string: nothing in this class compares it with the letters listed above or
     * clears the fields that a given type does not use.
     */
    private String ldpType;
    private String url;
    private String viewtype;
    private String opentype;
    private String appid;
    private String icon;
    /**
     * The field and its accessors keep the name package1 as it stands, so code that reads this
     * bean must call getPackage1.
     */
    private String package1;
    private String activity;
    private String videoid;
    /**
     * extend1 to extend3 carry no meaning in this class and are passed through exactly as set.
     */
    private String extend1;
    private String extend2;
    private String extend3;

    public String getLdpType() {
        return ldpType;
    }

    public void setLdpType(String ldpType) {
        this.ldpType = ldpType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getViewtype() {
        return viewtype;
    }

    public void setViewtype(String viewtype) {
        this.viewtype = viewtype;
    }

    public String getOpentype() {
        return opentype;
    }

    public void setOpentype(String opentype) {
        this.opentype = opentype;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPackage1() {
        return package1;
    }

    public void setPackage1(String package1) {
        this.package1 = package1;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getExtend1() {
        return extend1;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }

    public String getExtend2() {
        return extend2;
    }

    public void setExtend2(String extend2) {
        this.extend2 = extend2;
    }

    public String getExtend3() {
        return extend3;
    }

    public void setExtend3(String extend3) {
        this.extend3 = extend3;
    }
}
