/*
 * Shared constants for the app: integer brand IDs, brand strings, and the key names used to store
 * and read device, app, network and location values through SharedPreferencesUtils. UserAgent
 * implements this interface so it can use these keys without qualifying them.
 */
package tv.huan.app.config;

public interface AppConfig {
    /**
     * Consecutive IDs from 1 to 4; none of them uses zero.
     */
    int BRAND_ID_TCL = 0x1;
    int BRAND_ID_SYVOVIO = 0x2;
    int BRAND_ID_THTF = 0x3;
    int BRAND_ID_OTHER = 0x4;

    String BRAND_VALUE_TCL = "tcl";
    String BRAND_VALUE_SYVOVIO = "syvovio";
    String BRAND_VALUE_THTF = "thtf";
    String BRAND_VALUE_OTT = "OTT";

    /**
     * The keys below are only names for stored values. Renaming one stops reads from finding
     * anything saved under the old name, so readers fall back to their defaults.
     */
    String DID_TOKEN = "did_token";
    String DEVICE_ID = "device_id";
    String HUAN_ID = "huan_id";
    String DEVICE_NUM = "device_num";
    String UUID = "UUID";
    String HUAN_TOKEN = "huan_token";
    String MAC = "Mac";
    String MANUFACTURER = "Manufacturer";
    String APP_VERSION_NAME = "AppVersionName";
    String APP_VERSION_CODE = "AppVersionCode";
    String DEVICE_MODEL = "dev_model";
    String RESOLUTION = "Resolution";
    String RELEASE_INT = "release_int";
    String RAM_TOTAL = "ram_total";
    String CPU_INFO = "cpu_info";
    String CPU_FRE = "cpu_frequ";
    String CPU_CORES = "cpu_cores";
    String APP_ID = "appId";
    String LOCATION = "location";
    String BAIDU_ID = "baidu_id";
    String IP_ADDRESS = "IpAddress";
    String SOURCE = "source";
    String UMENG_ID = "umeng_id";
    String DENSITY_DPI = "density_dpi";
    String SSID = "WifiSSID";
    String PRODUCT_CHANNEL = "ProductChannel";
    String ROUTER_MAC_ADDRESS = "RouterMacAddress";
    String OPERATOR = "operator";
    String UMENG_CHANNEL = "umeng_channel";
    String
            LIVE_TYPE = "liveType";
    String LAST_TIME = "LastTime";
    String REPORT_MAX_SIZE = "max_size";
    String ACTIVE_KEY = "active_key";
    String REPORT_USER_FLAG = "ReportUserFlag";
    String IS_SHOW_BUSINESS = "isShowBusiness";
    String IS_SHOW_BUSINESS_TIME = "isShowBusinessTime";
    /**
     * Keys for the city, province, longitude and latitude of the device's location.
     */
    String LBS_CITY = "LBS_CITY";  // 城市名
    String LBS_PROVINCE = "LBS_PROVINCE";  // 省份名
    String LBS_LONGITUDE = "LBS_LONGITUDE";  // 经度
    String LBS_LATITUDE = "LBS_LATITUDE"; // 纬度
    //更新弹窗标识
    String APK_TIPS_ISSHOW = "apk_tips_isshow";
}
