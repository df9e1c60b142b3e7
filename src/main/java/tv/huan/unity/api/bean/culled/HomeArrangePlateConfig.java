/*
 * Serializable per-item settings for a plate: the poster and its titles, the content the item
 * points to, and an optional corner badge. contentType and contentId together name the target
 * content, with specialType refining it only when the content is a special (type 2). Every numeric
 * field starts at 0, so an unset item reads as a video asset with id 0, title hidden and not
 * recommended.
 */
package tv.huan.unity.api.bean.culled;

import java.io.Serializable;

//各类型针对配置参数
public class HomeArrangePlateConfig implements Serializable {

    private static final long serialVersionUID = 5496423925339654236L;

    private String poster; //海报
    private String posterTitle;  //标题
    private int showTitle;  //是否显示标题  0不显示 1显示
    /**
     * Holds one of the BaseConstants CONTENT_TYPE codes, which run to 11, beyond the 0 to 6 listed
     * here; the setter stores any int as given.
     */
    private int contentType; //内容资源类型 ContentType 0 视频资源 1 社区 2 专题 3 资讯资源 4 话题 5类型内容 6 广告
    /**
     * A primitive long, so an unset id reads as 0 rather than null.
     */
    private long contentId; //内容id
    private int recommend; //是否推荐  0:非推荐 1：推荐  推荐：配置的contentType contentId必填，非推荐不填
    private int specialType;//应用于  0:社区 1：视频资产（应用于contentType 为专题）
    private int cornerStyle;  //角标样式  0:形状 1:鬼网角标
    private String cornerContent;  //角标内容
    /**
     * Kept as the raw colour text, e.g. #FFFFFF, and not parsed here.
     */
    private String cornerColor;  //角标底色：“#FFFFFF”
    private String title; //标题

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getPosterTitle() {
        return posterTitle;
    }

    public void setPosterTitle(String posterTitle) {
        this.posterTitle = posterTitle;
    }

    public int getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(int showTitle) {
        this.showTitle = showTitle;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    public int getCornerStyle() {
        return cornerStyle;
    }

    public void setCornerStyle(int cornerStyle) {
        this.cornerStyle = cornerStyle;
    }

    public String getCornerContent() {
        return cornerContent;
    }

    public void setCornerContent(String cornerContent) {
        this.cornerContent = cornerContent;
    }

    public String getCornerColor() {
        return cornerColor;
    }

    public void setCornerColor(String cornerColor) {
        this.cornerColor = cornerColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
