/*
 * Bean carrying one int, AppOpenTime, which stays 0 when unset.
 */
package tv.huan.ad.bean;

public class Ext2Bean {

    private int AppOpenTime;

    public int getAppOpenTime() {
        return AppOpenTime;
    }

    public void setAppOpenTime(int appOpenTime) {
        AppOpenTime = appOpenTime;
    }
}
