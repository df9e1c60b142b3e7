package tv.huan.ad.view;

/**
 * The outcome of loading an ad's image.
 */
public interface IAdContentLoad {

    void loadSuccess();

    /**
     * Called in place of loadSuccess when the image can't be loaded.
     */
    void loadFailed();
}
