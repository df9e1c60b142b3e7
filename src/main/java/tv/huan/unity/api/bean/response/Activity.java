/*
 * Holds a welfare activity's picture and link URL, each only read through its getter.
 */
package tv.huan.unity.api.bean.response;

import java.io.Serializable;

/**
 * A welfare activity of a circle.
 */
public class Activity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String pic;
    private String url;

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
