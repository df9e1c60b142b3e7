/*
 * Holds a menu tab's name as a serializable value; the no-argument constructor leaves name null,
 * and the other sets it once, since there is no setter.
 */
package tv.huan.unity.api.bean.response;

import java.io.Serializable;

/**
 * A tab of the home page menu.
 */
public class HomePageMenu implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;

    public HomePageMenu() {
    }

    public HomePageMenu(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
