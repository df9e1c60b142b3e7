/*
 * Plain holder for a status code, an encrypt value, a config start and end time, and a nested
 * ReportProfile, with a getter and setter for each. Every value except the profile is kept as a
 * string with no parsing or checks, so callers must convert them themselves.
 */
package tv.huan.unity.statistic;

/**
 * 服务器返回的上报配置
 */
public class ServerConfig {
    
    private String status_code;
    private String encrypt;
    private String config_start_time;
    private String config_end_time;
    private ReportProfile report_profile;
    
    @Override
    public String toString() {
        // The profile is printed through its own toString, and a null profile prints as "null".
        return "ServerConfig [status_code=" + status_code + ", encrypt=" + encrypt + ", config_start_time="
                + config_start_time + ", config_end_time=" + config_end_time + ", report_profile=" + report_profile
                + "]";
    }
    
    public String getStatus_code() {
        return status_code;
    }
    
    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }
    
    public String getEncrypt() {
        return encrypt;
    }
    
    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }
    
    public String getConfig_start_time() {
        return config_start_time;
    }
    
    public void setConfig_start_time(String config_start_time) {
        this.config_start_time = config_start_time;
    }
    
    public String getConfig_end_time() {
        return config_end_time;
    }
    
    public void setConfig_end_time(String config_end_time) {
        this.config_end_time = config_end_time;
    }
    
    public ReportProfile getReport_profile() {
        return report_profile;
    }
    
    public void setReport_profile(ReportProfile report_profile) {
        this.report_profile = report_profile;
    }
    
    
}
