package tv.huan.unity.statistic;

/**
 * 服务器返回的上报设置（ServerConfig.report_profile）
 */
public class ReportProfile {
    /**
     * How many reports the local queue holds before they are sent in one batch; text as received.
     */
    private String max_size;

    @Override
    public String toString() {
        return "ReportProfile [max_size=" + max_size + "]";
    }

    /**
     * Text as received; the caller turns it into a number.
     */
    public String getMax_size() {
        return max_size;
    }
}
