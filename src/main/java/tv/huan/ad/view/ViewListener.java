package tv.huan.ad.view;

/**
 * Callbacks from AdView about loading its material.
 */
public interface ViewListener {

    /**
     * The same load stages as CornerADListener, but with no click or countdown.
     */
    void onLoadStart();

    void onLoadSuccess();

    void onLoadFailure();
}
