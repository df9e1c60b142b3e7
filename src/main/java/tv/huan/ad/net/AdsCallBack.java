/*
 * Receives an ad request's outcome: the content style with the raw response text, or an exception.
 */
package tv.huan.ad.net;

import tv.huan.ad.bean.AdContentStyle;

public interface AdsCallBack {

    /**
     * 网络请求成功
     */
    void requestSuccess(AdContentStyle currentAdEngine, String response);

    /**
     * 网络请求失败
     */
    void requestFail(Exception exception);
}
