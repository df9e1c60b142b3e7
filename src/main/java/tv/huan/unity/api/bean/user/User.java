/*
 * Holds a signed-in user's id, nickname, avatar address and sex code; only userId can change after
 * creation.
 */
package tv.huan.unity.api.bean.user;

import java.io.Serializable;

/**
 * A signed-in user.
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private long userId;
    private String nickname;
    private String headImage;
    /**
     * The sex is an int code; this class defines none of its values.
     */
    private int sex;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getSex() {
        return sex;
    }
}
