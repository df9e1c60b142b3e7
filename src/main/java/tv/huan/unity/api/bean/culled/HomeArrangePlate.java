/*
 * Serializable bean for one recommendation row: its name and whether to show it, the audience
 * scope in suitType with its argument in suit, the row's play type, and the list of second-level
 * details under it. Either constructor may be used; the five-argument one leaves type at 0, the
 * plain-display code, so callers wanting playback must call setType afterwards.
 */
package tv.huan.unity.api.bean.culled;

import java.io.Serializable;
import java.util.List;

//推荐列表
public class HomeArrangePlate implements Serializable {

    private static final long serialVersionUID = 8212883221845534732L;
    private int type; //0普通展示 1电影播放 2分集播放

    private String plateName;//版型
    private int showPlateName;//是否显示版型名称  0：不显示 1：显示
    private int suitType; //1:指定mac，2:所有用户，3指定商品
    private String suit; //suitType为指定mac，则为mac地址，suitType为指定商品，则为商品类型ID
    private List<HomeArrangePlateDetail> plateDetails;//二级Plate


    /**
     * Stores the given list itself rather than a copy, so later changes to that list show through
     * getPlateDetails.
     */
    public HomeArrangePlate(String plateName, int showPlateName, int suitType, String suit, List<HomeArrangePlateDetail> plateDetails) {
        this.plateName = plateName;
        this.showPlateName = showPlateName;
        this.suitType = suitType;
        this.suit = suit;
        this.plateDetails = plateDetails;
    }

    /**
     * Leaves plateDetails and suit null until set.
     */
    public HomeArrangePlate() {

    }

    public String getPlateName() {
        return plateName;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public int getShowPlateName() {
        return showPlateName;
    }

    public void setShowPlateName(int showPlateName) {
        this.showPlateName = showPlateName;
    }

    public int getSuitType() {
        return suitType;
    }

    public void setSuitType(int suitType) {
        this.suitType = suitType;
    }

    public String getSuit() {
        return suit;
    }

    public void setSuit(String suit) {
        this.suit = suit;
    }

    public List<HomeArrangePlateDetail> getPlateDetails() {
        return plateDetails;
    }

    public void setPlateDetails(List<HomeArrangePlateDetail> plateDetails) {
        this.plateDetails = plateDetails;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
