/*
 * Holds one material entry of an ad as plain data: each getter and setter only reads or writes its
 * field, so a field stays null, or 0 for show_time, until it is set.
 */
package tv.huan.ad.bean;

import java.util.List;

/**
 * One piece of an ad's material: its type (I image, V video, A sound), file and md5, how long it
 * shows, its landing page and the exposure and click report addresses.
 */
public class Content {

    private String type;
    private String src;
    private String md5;
    private int show_time;
    private String ext2;
    private String pvm;
    /**
     * Unlike pvm, clickm and clicktpm, which are single strings, the third-party exposure
     * addresses are a list of Pvtpm wrappers that hold one address each.
     */
    private List<Pvtpm> pvtpm;
    private String clickm;
    private String clicktpm;
    /**
     * The landing page is a nested Ldp object rather than flat fields, and it is null until setLdp
     * is called.
     */
    private Ldp ldp;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getShow_time() {
        return show_time;
    }

    public void setShow_time(int show_time) {
        this.show_time = show_time;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getPvm() {
        return pvm;
    }

    public void setPvm(String pvm) {
        this.pvm = pvm;
    }

    public List<Pvtpm> getPvtpm() {
        return pvtpm;
    }

    public void setPvtpm(List<Pvtpm> pvtpm) {
        this.pvtpm = pvtpm;
    }

    public String getClickm() {
        return clickm;
    }

    public void setClickm(String clickm) {
        this.clickm = clickm;
    }

    public String getClicktpm() {
        return clicktpm;
    }

    public void setClicktpm(String clicktpm) {
        this.clicktpm = clicktpm;
    }

    public Ldp getLdp() {
        return ldp;
    }

    public void setLdp(Ldp ldp) {
        this.ldp = ldp;
    }
}
