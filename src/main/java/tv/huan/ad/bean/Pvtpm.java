package tv.huan.ad.bean;

/**
 * One third-party exposure address of a content.
 */
public class Pvtpm {

    /**
     * Each address sits in its own object, so Content's list has one entry per address.
     */
    private String pvtpm;

    public String getPvtpm() {
        return pvtpm;
    }

    public void setPvtpm(String pvtpm) {
        this.pvtpm = pvtpm;
    }
}
