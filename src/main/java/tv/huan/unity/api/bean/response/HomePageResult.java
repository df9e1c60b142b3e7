/*
 * Holds the home page menu list; setMenus stores the given ArrayList reference and getMenus
 * returns it unchanged.
 */
package tv.huan.unity.api.bean.response;

import java.util.ArrayList;

public class HomePageResult {

    private ArrayList<HomePageMenu> menus;

    public ArrayList<HomePageMenu> getMenus() {
        return menus;
    }

    public void setMenus(ArrayList<HomePageMenu> menus) {
        this.menus = menus;
    }
}
