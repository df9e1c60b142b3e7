/*
 * Holds a back-ad configuration of four int settings and an ad id, with getters, setters and a
 * toString that prints every field.
 */
package tv.huan.unity.api.bean.response;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * changing a field breaks reading of earlier serialized copies.
 */
public class BackAdConfig implements Serializable{
    /**
     * The int fields default to 0 when never set, so 0 cannot be told apart from an absent value.
     */
    private int minNum;
    private int minDuration;
    private int inteval;
    private String adId;
    private int firstAd;

    @Override
    public String toString() {
        return "BackAdConfig{" +
                "minNum=" + minNum +
                ", minDuration=" + minDuration +
                ", inteval=" + inteval +
                ", adId='" + adId + '\'' +
                ", firstAd=" + firstAd +
                '}';
    }

    public int getMinNum() {
        return minNum;
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public int getInteval() {
        return inteval;
    }

    public void setInteval(int inteval) {
        this.inteval = inteval;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getFirstAd() {
        return firstAd;
    }

    public void setFirstAd(int firstAd) {
        this.firstAd = firstAd;
    }
}
