/*
 * Pairs a device string with a category id; the two-argument constructor sets both, and only
 * categoryId can be read back.
 */
package tv.huan.unity.api.bean.user;

import java.io.Serializable;

/**
 * A category the device subscribes to.
 */
public class UserSubscribe implements Serializable {
    private static final long serialVersionUID = 1L;

    private String dnum;
    private int categoryId;

    public UserSubscribe() {
    }

    public UserSubscribe(String dnum, int categoryId) {
        this.dnum = dnum;
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
