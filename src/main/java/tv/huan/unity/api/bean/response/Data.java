package tv.huan.unity.api.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * The single object of a DataBean reply: a circle, topic, message, theme or app config, each filling the fields it has.
 */
public class Data implements Serializable {
    private String id;
    private String title;
    private int type;
    private String pic;
    private String cover;
    private String url;
    private String content;
    private String date;
    private String[] tags;
    private String[] access;
    private String circleClassId;
    private String circleClassTitle;
    private String classTitle;
    private String contentId;
    private int contentType;
    private int isAttention;
    private int wikiIsAttention;
    private int likeNum;
    private boolean hitLike;
    private int state;
    private String apkDownUrl;
    private BackAdConfig backAdConfig;
    private List<String> modules;
    private List<Category> categories;
    private List<Content> contents;
    private List<Topic> topics;
    private List<Video> videos;
    private List<Image> images;
    private List<Like> like;
    private List<Activity> activitys;
    private List<Program> programs;
    private Teleplay teleplay;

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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String[] getAccess() {
        return access;
    }

    public void setAccess(String[] access) {
        this.access = access;
    }

    public String getCircleClassId() {
        return circleClassId;
    }

    public void setCircleClassId(String circleClassId) {
        this.circleClassId = circleClassId;
    }

    public String getCircleClassTitle() {
        return circleClassTitle;
    }

    public void setCircleClassTitle(String circleClassTitle) {
        this.circleClassTitle = circleClassTitle;
    }

    public String getClassTitle() {
        return classTitle;
    }

    public void setClassTitle(String classTitle) {
        this.classTitle = classTitle;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getWikiIsAttention() {
        return wikiIsAttention;
    }

    public void setWikiIsAttention(int wikiIsAttention) {
        this.wikiIsAttention = wikiIsAttention;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public boolean getHitLike() {
        return hitLike;
    }

    public void setHitLike(boolean hitLike) {
        this.hitLike = hitLike;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getApkDownUrl() {
        return apkDownUrl;
    }

    public void setApkDownUrl(String apkDownUrl) {
        this.apkDownUrl = apkDownUrl;
    }

    public BackAdConfig getBackAdConfig() {
        return backAdConfig;
    }

    public void setBackAdConfig(BackAdConfig backAdConfig) {
        this.backAdConfig = backAdConfig;
    }

    public List<String> getModules() {
        return modules;
    }

    public void setModules(List<String> modules) {
        this.modules = modules;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<Content> getContents() {
        return contents;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<Like> getLike() {
        return like;
    }

    public void setLike(List<Like> like) {
        this.like = like;
    }

    public List<Activity> getActivitys() {
        return activitys;
    }

    public void setActivitys(List<Activity> activitys) {
        this.activitys = activitys;
    }

    public List<Program> getPrograms() {
        return programs;
    }

    public void setPrograms(List<Program> programs) {
        this.programs = programs;
    }

    public Teleplay getTeleplay() {
        return teleplay;
    }

    public void setTeleplay(Teleplay teleplay) {
        this.teleplay = teleplay;
    }

    @Override
    public String toString() {
        return "Data{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", pic='" + pic + '\'' +
                ", cover='" + cover + '\'' +
                ", url='" + url + '\'' +
                ", content='" + content + '\'' +
                ", date='" + date + '\'' +
                ", tags=" + java.util.Arrays.toString(tags) +
                ", access=" + java.util.Arrays.toString(access) +
                ", circleClassId='" + circleClassId + '\'' +
                ", circleClassTitle='" + circleClassTitle + '\'' +
                ", classTitle='" + classTitle + '\'' +
                ", contentId='" + contentId + '\'' +
                ", contentType=" + contentType +
                ", isAttention=" + isAttention +
                ", wikiIsAttention=" + wikiIsAttention +
                ", likeNum=" + likeNum +
                ", hitLike=" + hitLike +
                ", state=" + state +
                ", apkDownUrl='" + apkDownUrl + '\'' +
                ", backAdConfig=" + backAdConfig +
                '}';
    }
}

