/*
 * Records one favourite: its own id, the device string, the content type and the content's id.
 */
package tv.huan.unity.api.bean.user;

import java.io.Serializable;

/**
 * A community the device keeps as favourite.
 */
public class UserFavorite implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String dnum;
    private int ctype; // content type, 1: community
    private long cid;

    public UserFavorite() {
    }

    /**
     * Sets all four fields at once; afterwards only ctype and cid can change, and only cid can be
     * read back.
     */
    public UserFavorite(long id, String dnum, int ctype, long cid) {
        this.id = id;
        this.dnum = dnum;
        this.ctype = ctype;
        this.cid = cid;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }
}
