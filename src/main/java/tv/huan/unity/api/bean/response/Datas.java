/*
 * Carries one list item of a DataBean reply in a single bean. It holds an id, title, type,
 * picture, URL, access list and video tags, a content id, a credit count, a date, a source and a
 * title colour. It also holds a nested circle as a Data object, layout and ranking lists, and
 * video points. Only id, title and type have setters, so code can build or relabel an item; every
 * other field is only read here. Like Data, it declares no serialVersionUID.
 */
package tv.huan.unity.api.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a DataBean reply's list: a topic, video, activity, programme, credit record or home section.
 */
public class Datas implements Serializable {
    private String id;
    private String title;
    private int type;
    private String pic;
    private String url;
    private String[] access;
    private String[] videoTags;
    private String contentId;
    private int credit;
    private String date;
    private String source;
    /**
     * Kept as plain text; nothing here checks its format.
     */
    private String titleColor;
    /**
     * A full Data object, so toString below prints the circle through Data.toString.
     */
    private Data circle;
    private List<Layout> layout;
    private List<Rankings> rankings;
    private List<VideoPointsBean> videoPoints;

    public String getId() {
        return id;
    }

    /**
     * Only id, title and type can be changed after an item is created.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public String[] getAccess() {
        return access;
    }

    public String[] getVideoTags() {
        return videoTags;
    }

    public String getContentId() {
        return contentId;
    }

    public int getCredit() {
        return credit;
    }

    public String getDate() {
        return date;
    }

    public String getSource() {
        return source;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public Data getCircle() {
        return circle;
    }

    public List<Layout> getLayout() {
        return layout;
    }

    public List<Rankings> getRankings() {
        return rankings;
    }

    public List<VideoPointsBean> getVideoPoints() {
        return videoPoints;
    }

    /**
     * Leaves out the layout, rankings and videoPoints lists but nests circle, whose own toString
     * adds its scalar fields and backAdConfig. A null circle prints as null.
     */
    @Override
    public String toString() {
        return "Datas{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", pic='" + pic + '\'' +
                ", url='" + url + '\'' +
                ", access=" + java.util.Arrays.toString(access) +
                ", videoTags=" + java.util.Arrays.toString(videoTags) +
                ", contentId='" + contentId + '\'' +
                ", credit=" + credit +
                ", date='" + date + '\'' +
                ", source='" + source + '\'' +
                ", titleColor='" + titleColor + '\'' +
                ", circle=" + circle +
                '}';
    }
}

