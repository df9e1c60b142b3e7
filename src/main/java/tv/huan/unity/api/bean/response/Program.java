package tv.huan.unity.api.bean.response;

import java.io.Serializable;

/**
 * A TV program linked to a circle.
 */
public class Program implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String wikiId;
    private String title;
    private String date;
    private String source;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWikiId() {
        return wikiId;
    }

    public void setWikiId(String wikiId) {
        this.wikiId = wikiId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
