package tv.huan.ad.net;

import tv.huan.ad.bean.Ad;

/**
 * 获取状态监听
 *
 */
public interface AdsListener {


    /**
     * 请求成功返回广告对象
     * @param ad 广告对象
     */
    void requestSuccess(Ad ad);

    /**
     * 请求失败
     * @param error
     */
    void requestFail(String error);

    /**
     * 数据解析错误
     *
     * @param errorMsg 错误msg
     */
    void parseJsonError(String errorMsg);
}
