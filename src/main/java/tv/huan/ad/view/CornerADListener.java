package tv.huan.ad.view;

/**
 * Callbacks from AdCornerView: the load, a click on the ad with its landing page, and the end of
 * its countdown, when the corner ad closes.
 */
public interface CornerADListener {

    void onLoadStart();

    void onLoadSuccess();

    void onLoadFailure();

    /**
     * ldpType and url are passed on as the ad gives them.
     */
    void onClick(String ldpType, String url);

    void onTimeFinish();
}
