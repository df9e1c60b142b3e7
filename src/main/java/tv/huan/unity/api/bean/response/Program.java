package tv.huan.unity.api.bean.response;

import tv.huan.unity.api.bean.special.ProgramAsset;

/**
 * A TV program linked to a circle, listed and reserved as a ProgramAsset on the circle's page.
 */
public class Program extends ProgramAsset {
    /**
     * Each class in the hierarchy keeps its own serialVersionUID. id, title, date and source below
     * are apart from the parent's programId and programName, which they do not fill.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String date;
    private String source;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
