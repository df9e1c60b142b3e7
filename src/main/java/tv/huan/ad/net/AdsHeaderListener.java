package tv.huan.ad.net;

/**
 * Supplies the User-Agent and a cookie store, keyed so separate requests can keep separate
 * cookies.
 */
public interface AdsHeaderListener {



    /**
     * 获取UA
     * @return
     */
    String getUserAgent();

    /**
     * 保存cookie
     * @param cookieKey
     * @param cookie
     */
    void saveCookies(String cookieKey, String cookie);

    /**
     * 获取cookie
     * @return
     */
    String getCookies(String cookieKey);
}
