/*
 * Holds one analytics report. Device and app identity fields are filled by the no-argument
 * constructor, and event fields are set by OrganizeStatistic for each event before it queues the
 * bean. The constructor reads most identity values from SharedPreferencesUtils under fixed keys,
 * so those preferences need to be written before any report is built, or the fields take their
 * fallback values. toString serializes the whole bean with Gson for logging, and the constructor
 * that takes a Context fills nothing.
 */
package tv.huan.unity.statistic;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

import tv.huan.unity.util.SharedPreferencesUtils;

/**
 * <p>
 * 此文件中包含数据上报的字段
 *
 */
public class StatisticBean implements Serializable {
    /**
     * Because this field is static, Gson leaves it out of the JSON built in toString.
     */
    private static final String TAG = "StatisticBean";
    /**
     * source, software, entitytype and tvunity_type take fixed literals in the no-argument
     * constructor instead of preference values.
     */
    private String source;
    
    private String software;
    private String deviceid;
    private String resolution;
    private String clienttype;
    private String entitytype;
    private String mac;
    private String manufacturer;
    
    private String channel;
    /**
     * Stored as an int. -1 is the fallback the constructor passes for the "AppVersionCode"
     * preference.
     */
    private int versioncode;
    private String appid;
    private String baiduid;
    private String umengid;
    private String tvunity_type;
    
    private String dnumber;
    private String os;
    
    private String user_id;
    private String ip;
    private String ssid;
    private String location;
    private String router_mac;
    /**
     * The no-argument constructor sets the router device ID and MAC to empty strings instead of
     * reading them from preferences.
     */
    private String router_device_id; 
    private String router_device_mac;
    
    
    //start_time	text	可空参数	开始时间
    private String start_time;
    //end_time	text	可空参数	结束时间
    private String end_time;
    //event_time	text	可空参数	事件发生的系统时间
    private String event_time;
    //event_type	事件类型
    private String event_type;
    //from_page	text	可空参数	访问页面跳转中的跳转来源
    private String from_page;
    //to_page	text	可空参数	访问页面跳转中的目的地。格式与from_page一致。
    private String to_page;
    //	描述这个事件的含义，比如用户交互图表名字等
    private String label;
    //page_name	text	可空参数	页面名称（包括所有可操作的页面）
    private String page_name;
    //program_name	text	可空参数	节目名称
    private String program_name;
    //focus_attention	text	可空参数	栏目或页面对应的焦点图和焦点位置或收藏栏中的位置
    private String focus_attention;
    //play_state	text	可空参数	视频播放的时间节点
    private String play_state;
    //play_time	text	可空参数	视频播放时间
    private String play_time;
    //client_name	text	可空参数
    private String client_name;
    //wiki_id	text	可空参数	频道和节目的id
    private String wiki_id;
    //scheduling_type	text	可空参数	调度类型
    private String scheduling_type;
    private String operation_status;
    //channelname	text	可空参数	频道名称
    private String channelname;

    private String search_keyword;
    
    private String bind_status;//绑定状态

    private String video_id;
    private String video_name;
    private String video_type;
    /**
     * Unlike the array in CircleDataBean, the video tag here is a single string, because
     * setVideoPlay joins the tags with '-'.
     */
    private String video_tag;
    private String video_source;
    private String video_start_time;
    private String video_end_time;

    /**
     * Gson writes these under the field names isLike and isAttent, while the bean accessors are
     * isLike/setLike and isAttent/setAttent.
     */
    private boolean isLike = false;//是否对视频点赞
    private boolean isAttent = false;//是否关注

    /**
     * The constructor does not fill province or city, and the OrganizeStatistic methods do not set
     * them, so they stay null unless a setter is called.
     */
    private String province;//省份
    private String city;//城市

    private String circle_id;
    private String circle_name;
    private String circle_style;
    /**
     * Holds the '-'-joined circle tags, or "unknown" when the source array was null.
     */
    private String circle_tag;
    
    /**
     * Each preference lookup passes its own fallback, usually "". The fields read here are the
     * same for every report on one device.
     */
    public StatisticBean() {
        this.source = "tv.huan.unity";
        this.software = "tvunity";
        this.deviceid = SharedPreferencesUtils.getString("device_id", "");
        this.resolution = SharedPreferencesUtils.getString("Resolution", "");
        this.clienttype = SharedPreferencesUtils.getString("dev_model", "");
        this.entitytype = "2";
        this.mac = SharedPreferencesUtils.getString("Mac", "");
        this.manufacturer = SharedPreferencesUtils.getString("Manufacturer", "");
        // The channel comes from "umeng_channel". When that is null or empty, the manufacturer
        // preference is used instead, so umeng_channel "" with Manufacturer "X" gives channel "X".
        this.channel = SharedPreferencesUtils.getString("umeng_channel", "");
        if (TextUtils.isEmpty(channel)) {
            this.channel = SharedPreferencesUtils.getString("Manufacturer", "");
        }
        this.versioncode = SharedPreferencesUtils.getInt("AppVersionCode", -1);
        this.appid = SharedPreferencesUtils.getString("appId", "");
        this.baiduid = SharedPreferencesUtils.getString("baidu_id", "");
        this.umengid = SharedPreferencesUtils.getString("umeng_id", "");
        this.tvunity_type = "apk";
        this.dnumber = SharedPreferencesUtils.getString("device_num", "");
    
        // Build.VERSION.RELEASE is passed as the fallback for "release_int", so os falls back to
        // the platform release string.
        this.os = SharedPreferencesUtils.getString("release_int", Build.VERSION.RELEASE);
        this.user_id = SharedPreferencesUtils.getString("huan_id", "");
    
    
        this.ip = SharedPreferencesUtils.getString("IpAddress", "");
        this.ssid = SharedPreferencesUtils.getString("WifiSSID", "");
        this.location = SharedPreferencesUtils.getString("location", "");
        
        this.router_mac = SharedPreferencesUtils.getString("RouterMacAddress", "");
        this.router_device_id = "";
        this.router_device_mac = "";
     
    }
    
    /**
     * Does no work. Every field keeps its Java default (null for objects, 0 for versioncode, false
     * for the two flags), and the context is not used.
     */
    public StatisticBean(Context context) {
    }
    
    @Override
    public String toString() {
        // Gson skips static fields and, by default, null fields, so event fields that were never
        // set do not appear in the text.
        Gson gson = new Gson();
        return "StatisticBean" + gson.toJson(this);
    }
    
    public String getSource() {
        return source;
    }
    
    public void setSource(String source) {
        this.source = source;
    }
    
    public String getSoftware() {
        return software;
    }
    
    public void setSoftware(String software) {
        this.software = software;
    }
    
    public String getDeviceid() {
        return deviceid;
    }
    
    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
    
    public String getResolution() {
        return resolution;
    }
    
    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
    
    public String getClienttype() {
        return clienttype;
    }
    
    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
    }
    
    public String getEntitytype() {
        return entitytype;
    }
    
    public void setEntitytype(String entitytype) {
        this.entitytype = entitytype;
    }
    
    public String getMac() {
        return mac;
    }
    
    public void setMac(String mac) {
        this.mac = mac;
    }
    
    public String getManufacturer() {
        return manufacturer;
    }
    
    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
    
    public String getChannel() {
        return channel;
    }
    
    /**
     * Replaces the value the constructor chose from "umeng_channel" or the manufacturer fallback.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }
    
    
    public String getUser_id() {
        return user_id;
    }
    
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    
    public String getIp() {
        return ip;
    }
    
    public void setIp(String ip) {
        this.ip = ip;
    }
    
    public String getSsid() {
        return ssid;
    }
    
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
    
    public String getLocation() {
        return location;
    }
    
    public void setLocation(String location) {
        this.location = location;
    }
    
    public String getRouter_mac() {
        return router_mac;
    }
    
    public void setRouter_mac(String router_mac) {
        this.router_mac = router_mac;
    }
    
    public String getRouter_device_id() {
        return router_device_id;
    }
    
    public void setRouter_device_id(String router_device_id) {
        this.router_device_id = router_device_id;
    }
    
    public String getRouter_device_mac() {
        return router_device_mac;
    }
    
    public void setRouter_device_mac(String router_device_mac) {
        this.router_device_mac = router_device_mac;
    }
    
    public String getEvent_type() {
        return event_type;
    }
    
    /**
     * OrganizeStatistic sets this to the caller's event for app states, "access_path" for page
     * jumps, and "video_play" for video plays.
     */
    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }
    
    public String getEvent_time() {
        return event_time;
    }
    
    /**
     * setAppState stores the current time here, setAccessPath stores the caller's start time, and
     * setVideoPlay stores the video start time.
     */
    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }
    
    public String getStart_time() {
        return start_time;
    }
    
    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
    
    public String getEnd_time() {
        return end_time;
    }
    
    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
    
    public String getFrom_page() {
        return from_page;
    }
    
    public void setFrom_page(String from_page) {
        this.from_page = from_page;
    }
    
    public String getTo_page() {
        return to_page;
    }
    
    public void setTo_page(String to_page) {
        this.to_page = to_page;
    }
    
    public String getLabel() {
        return label;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
    
    public String getPage_name() {
        return page_name;
    }
    
    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }
    
    public String getProgram_name() {
        return program_name;
    }
    
    public void setProgram_name(String program_name) {
        this.program_name = program_name;
    }
    
    public String getFocus_attention() {
        return focus_attention;
    }
    
    public void setFocus_attention(String focus_attention) {
        this.focus_attention = focus_attention;
    }
    
    public String getPlay_state() {
        return play_state;
    }
    
    public void setPlay_state(String play_state) {
        this.play_state = play_state;
    }
    
    public String getPlay_time() {
        return play_time;
    }
    
    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }
    
    public String getClient_name() {
        return client_name;
    }
    
    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }
    
    public String getWiki_id() {
        return wiki_id;
    }
    
    public void setWiki_id(String wiki_id) {
        this.wiki_id = wiki_id;
    }
    
    public String getScheduling_type() {
        return scheduling_type;
    }
    
    public void setScheduling_type(String scheduling_type) {
        this.scheduling_type = scheduling_type;
    }
    
    public String getOperation_status() {
        return operation_status;
    }
    
    public void setOperation_status(String operation_status) {
        this.operation_status = operation_status;
    }
    
    public String getChannelname() {
        return channelname;
    }
    
    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }
    
    public String getSearch_keyword() {
        return search_keyword;
    }
    
    public void setSearch_keyword(String search_keyword) {
        this.search_keyword = search_keyword;
    }
    
    public String getBind_status() {
        return bind_status;
    }
    
    public void setBind_status(String bind_status) {
        this.bind_status = bind_status;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getVideo_source() {
        return video_source;
    }

    public void setVideo_source(String video_source) {
        this.video_source = video_source;
    }

    public String getVideo_start_time() {
        return video_start_time;
    }

    public void setVideo_start_time(String video_start_time) {
        this.video_start_time = video_start_time;
    }

    public String getVideo_end_time() {
        return video_end_time;
    }

    public void setVideo_end_time(String video_end_time) {
        this.video_end_time = video_end_time;
    }

    public int getVersioncode() {
        return versioncode;
    }

    /**
     * Overrides the -1 fallback or the preference value read at construction.
     */
    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public String getDnumber() {
        return dnumber;
    }

    public void setDnumber(String dnumber) {
        this.dnumber = dnumber;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getBaiduid() {
        return baiduid;
    }

    public void setBaiduid(String baiduid) {
        this.baiduid = baiduid;
    }

    public String getUmengid() {
        return umengid;
    }

    public void setUmengid(String umengid) {
        this.umengid = umengid;
    }

    public String getTvunity_type() {
        return tvunity_type;
    }

    public void setTvunity_type(String tvunity_type) {
        this.tvunity_type = tvunity_type;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getCircle_name() {
        return circle_name;
    }

    public void setCircle_name(String circle_name) {
        this.circle_name = circle_name;
    }

    public String getCircle_style() {
        return circle_style;
    }

    public void setCircle_style(String circle_style) {
        this.circle_style = circle_style;
    }

    public String getCircle_tag() {
        return circle_tag;
    }

    public void setCircle_tag(String circle_tag) {
        this.circle_tag = circle_tag;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getOs() {
        return os;
    }

    /**
     * Replaces the release string chosen in the constructor.
     */
    public void setOs(String os) {
        this.os = os;
    }

    public String getVideo_tag() {
        return video_tag;
    }

    /**
     * Expects the '-'-joined form, such as "a-b-c", built by
     * OrganizeStatistic.setVideotagToString.
     */
    public void setVideo_tag(String video_tag) {
        this.video_tag = video_tag;
    }

    public boolean isLike() {
        return isLike;
    }

    /**
     * Writes the isLike field. The JavaBeans property name is "like", but Gson output uses the
     * field name.
     */
    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isAttent() {
        return isAttent;
    }

    /**
     * Writes the isAttent field, which Gson outputs as isAttent and which setVideoPlay copies from
     * CircleDataBean.
     */
    public void setAttent(boolean attent) {
        isAttent = attent;
    }
}
