/*
 * Holds one picture address as a serializable value whose pic can be read and replaced through its
 * accessors.
 */
package tv.huan.unity.api.bean.response;

import java.io.Serializable;

/**
 * A picture of a circle's atlas.
 */
public class Image implements Serializable {
    private static final long serialVersionUID = 1L;

    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
