/*
 * Holds the app and device identity sent when the report settings are requested. The constructor
 * reads every value once, so a later preference change needs a new instance.
 */
package tv.huan.unity.statistic;

import tv.huan.unity.util.SharedPreferencesUtils;

/**
 * 请求上报配置时发给服务器的参数：应用与设备的标识
 */
public class StatisticConifg {
    private String source;
    private String software;
    private String deviceid;
    private String clienttype;
    private String channel;
    private int versioncode;

    /**
     * Fills the same identity values, from the same preferences, as a StatisticBean.
     */
    public StatisticConifg() {
        this.source = "tv.huan.unity";
        this.software = "tvunity";
        // Missing preferences give empty strings.
        this.deviceid = SharedPreferencesUtils.getString("device_id", "");
        this.clienttype = SharedPreferencesUtils.getString("dev_model", "");
        this.channel = SharedPreferencesUtils.getString("umeng_channel", "");
        // An unset version code gives -1.
        this.versioncode = SharedPreferencesUtils.getInt("AppVersionCode", -1);
    }
}
