package tv.huan.unity.api.bean.response;

import java.io.Serializable;

/**
 * A video category (tag) the user can browse or subscribe to.
 */
public class Category implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * An int here, while the asset ids are long.
     */
    private int id;
    private String name;
    private String title;
    private String image;
    /**
     * Written through setSelected; there is no getter, so it is read only where the object is
     * serialized.
     */
    private int selected; // 1 while chosen on the subscription page

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
