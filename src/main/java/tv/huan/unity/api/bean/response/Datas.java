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
    private String titleColor;
    private Data circle;
    private List<Layout> layout;
    private List<Rankings> rankings;
    private List<VideoPointsBean> videoPoints;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String[] getAccess() {
        return access;
    }

    public void setAccess(String[] access) {
        this.access = access;
    }

    public String[] getVideoTags() {
        return videoTags;
    }

    public void setVideoTags(String[] videoTags) {
        this.videoTags = videoTags;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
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

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public Data getCircle() {
        return circle;
    }

    public void setCircle(Data circle) {
        this.circle = circle;
    }

    public List<Layout> getLayout() {
        return layout;
    }

    public void setLayout(List<Layout> layout) {
        this.layout = layout;
    }

    public List<Rankings> getRankings() {
        return rankings;
    }

    public void setRankings(List<Rankings> rankings) {
        this.rankings = rankings;
    }

    public List<VideoPointsBean> getVideoPoints() {
        return videoPoints;
    }

    public void setVideoPoints(List<VideoPointsBean> videoPoints) {
        this.videoPoints = videoPoints;
    }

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

