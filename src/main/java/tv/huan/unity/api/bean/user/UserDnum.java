/*
 * Ties a device record, dnumId, to a user and that user's nickname and avatar, all read-only, with
 * both ids kept as longs.
 */
package tv.huan.unity.api.bean.user;

import java.io.Serializable;

/**
 * A user that signed in on this device (dnum).
 */
public class UserDnum implements Serializable {
    private static final long serialVersionUID = 1L;

    private long dnumId;
    private long userId;
    private String nickname;
    private String headImage;

    public long getDnumId() {
        return dnumId;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImage() {
        return headImage;
    }
}
