/*
 * Serves either as a single video, through videoId, title, pic and url, or as a group whose list
 * holds ListData entries.
 */
package tv.huan.unity.api.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * A video, or a named group of videos of a circle.
 */
public class Video implements Serializable {
    private static final long serialVersionUID = 1L;

    private String videoId;
    private String title;
    private String pic;
    private String url;
    private List<ListData> list;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the held list itself, or null when none was set, so callers should check before
     * iterating.
     */
    public List<ListData> getList() {
        return list;
    }
}
