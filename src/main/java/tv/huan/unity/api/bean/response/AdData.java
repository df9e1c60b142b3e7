/*
 * Holds one ad entry as fourteen string fields, each with a plain getter and setter, plus a
 * toString that prints them all for logging. The class keeps no logic of its own: nothing is
 * validated, trimmed or derived, so any field left unset stays null and callers must check it.
 */
package tv.huan.unity.api.bean.response;

import java.io.Serializable;

public class AdData implements Serializable {
    /**
     * Fixed serialization id; keep it when adding or removing fields, because a changed value
     * makes streams written by the current class fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = -3137995679830089936L;
    private String adId;
    private String activity;
    private String appid;
    private String extend1;
    private String extend2;
    private String extend3;
    private String icon;
    private String ldpType;
    private String opentype;
    private String packages;
    private String src;
    private String url;
    private String videoid;
    private String viewType;

    @Override
    public String toString() {
        // Builds the text by plain concatenation in declaration order, so a null field prints as
        // the word null, for example icon='null'.
        return "AdData{" +
                "adId='" + adId +
                "'activity='" + activity + '\'' +
                ", appid='" + appid + '\'' +
                ", extend1='" + extend1 + '\'' +
                ", extend2='" + extend2 + '\'' +
                ", extend3='" + extend3 + '\'' +
                ", icon='" + icon + '\'' +
                ", ldpType='" + ldpType + '\'' +
                ", opentype='" + opentype + '\'' +
                ", packages='" + packages + '\'' +
                ", src='" + src + '\'' +
                ", url='" + url + '\'' +
                ", videoid='" + videoid + '\'' +
                ", viewType='" + viewType + '\'' +
                '}';
    }

    public String getAdId() {
        return adId;
    }

    /**
     * Setters store the argument as given with no null or format check, so a later call simply
     * overwrites the earlier value.
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLdpType() {
        return ldpType;
    }

    public void setLdpType(String ldpType) {
        this.ldpType = ldpType;
    }

    public String getOpentype() {
        return opentype;
    }

    public void setOpentype(String opentype) {
        this.opentype = opentype;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getViewType() {
        return viewType;
    }

    /**
     * A new field needs its own getter, setter and an entry in toString before it shows up in
     * logged output.
     */
    public void setViewType(String viewType) {
        this.viewType = viewType;
    }
}
