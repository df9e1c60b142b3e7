/*
 * Serializable request wrapper for the curated home page, carrying a single HomeArrange reference
 * that stays null until set; the accessors do no checks.
 */
package tv.huan.unity.api.bean.culled;

import java.io.Serializable;

//精编主页入参
public class HomeArrangeModel implements Serializable{

    private static final long serialVersionUID = 4747786675184225451L;

    private HomeArrange homeArrange; //一级Plate

    public HomeArrange getHomeArrange() {
        return homeArrange;
    }

    public void setHomeArrange(HomeArrange homeArrange) {
        this.homeArrange = homeArrange;
    }
}
