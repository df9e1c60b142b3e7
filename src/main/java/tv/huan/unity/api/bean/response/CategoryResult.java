/*
 * Wraps one page of the category pager as an ArrayList of Category. Both accessors pass the list
 * reference through unchanged, so changes a caller makes to it show in this result too.
 */
package tv.huan.unity.api.bean.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the category subscription pager.
 */
public class CategoryResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<Category> categories;

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }
}
