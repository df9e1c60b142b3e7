package tv.huan.ad.net;

/**
 * 网络请求接口回调
 */
public interface AdsRequestCallBack {

    /**
     * 网络请求结果
     * @param response
     * @param adspidMsg
     */
    void requestSuccess(String response, String adspidMsg, String mtype);


    /**
     * 网络请求失败回调
     * @param exception
     */
    void requestFail(Exception exception);
}
