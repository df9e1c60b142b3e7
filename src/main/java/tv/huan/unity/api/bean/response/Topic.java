/*
 * Holds a topic's id, title and picture address as read-only strings in a serializable bean with
 * no setters.
 */
package tv.huan.unity.api.bean.response;

import java.io.Serializable;

/**
 * A topic of a circle.
 */
public class Topic implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String pic;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }
}
