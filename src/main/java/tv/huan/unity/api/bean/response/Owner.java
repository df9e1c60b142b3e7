/*
 * Holds a poster's nickname, avatar address and creation time, all as read-only strings; createdAt
 * is text, not a parsed date.
 */
package tv.huan.unity.api.bean.response;

import java.io.Serializable;

/**
 * Who posted a video.
 */
public class Owner implements Serializable {
    private static final long serialVersionUID = 1L;

    private String nickName;
    private String pic;
    private String createdAt;

    public String getNickName() {
        return nickName;
    }

    public String getPic() {
        return pic;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
