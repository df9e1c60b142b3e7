/*
 * Maps one row of the DetailsHistoryTable table through ORMLite: a watched item's content id,
 * title, two pictures, two type codes, a related id and its video URL.
 */
package tv.huan.unity.db.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A watched content; DetailsHistoryDao keeps one row per content id.
 */
@DatabaseTable(tableName = "DetailsHistoryTable")
public class DetailsHistoryTable {

    /**
     * ORMLite assigns this key on insert, so a new object reads 0 until it is saved, and there is
     * no setter.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Not marked unique here, so keeping one row per content id depends on the code that writes
     * the rows.
     */
    @DatabaseField(columnName = "contentId")
    private String contentId;

    @DatabaseField(columnName = "title")
    private String title;

    /**
     * pic and poster are two separate picture columns, both free text with no rule on their form.
     */
    @DatabaseField(columnName = "pic")
    private String pic;

    @DatabaseField(columnName = "poster")
    private String poster;

    /**
     * type and contentType are separate int columns; this class gives neither a meaning, and both
     * read 0 when unset.
     */
    @DatabaseField(columnName = "type")
    private int type;

    @DatabaseField(columnName = "contentType")
    private int contentType;

    @DatabaseField(columnName = "relationId")
    private String relationId;

    /**
     * Stored as plain text; nothing here checks that it is a valid URL.
     */
    @DatabaseField(columnName = "videoUrl")
    private String videoUrl;

    public int getId() {
        return id;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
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

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
