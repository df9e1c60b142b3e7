/*
 * A serializable holder for loop playback of on-demand videos: the list of videos to cycle
 * through, plus two ints about ad insertion. Each value is read and written through plain
 * accessors with no checks.
 */
package tv.huan.unity.api.bean.asset;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：普通点播循环播放主体
 */
public class LoopAssetInfo implements Serializable {
    private static final long serialVersionUID = -3822777629448292678L;
    /** 循环模式下广告插播位置 */
    private int adPosition;
    /** 循环模式下，有单点播放判断为: x - 1 = 0 */
    private int adInterval;
    /** 点播列表  */
    private List<VideoAsset> videoAssetList;

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public int getAdInterval() {
        return adInterval;
    }

    public void setAdInterval(int adInterval) {
        this.adInterval = adInterval;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<VideoAsset> getVideoAssetList() {
        return videoAssetList;
    }

    public void setVideoAssetList(List<VideoAsset> videoAssetList) {
        this.videoAssetList = videoAssetList;
    }
}
