/*
 * Carries the single object of a DataBean reply as one wide bean. It has scalar fields for ids,
 * titles, images, text, dates, flags and counts. It has lists of modules, categories, contents,
 * topics, videos, images, likes, activities and programs, and also a teleplay and a back ad
 * config. Fields a reply does not set keep the Java defaults: null for objects, 0 for ints and
 * false for hitLike. The class declares no serialVersionUID, so the JVM derives one from the class
 * shape, and any change to the fields changes it.
 */
package tv.huan.unity.api.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * The single object of a DataBean reply: a circle, topic, message, theme or app config, each filling the fields it has.
 */
public class Data implements Serializable {
    /**
     * No getter reads id; it appears only in toString.
     */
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
    /**
     * isAttention and wikiIsAttention are int flags, while hitLike below is the class's only
     * boolean.
     */
    private int isAttention;
    private int wikiIsAttention;
    private int likeNum;
    private boolean hitLike;
    private int state;
    /**
     * A download address for the app config reply. It is only carried here; nothing in the class
     * fetches it.
     */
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

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getPic() {
        return pic;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String[] getTags() {
        return tags;
    }

    public String[] getAccess() {
        return access;
    }

    public String getCircleClassId() {
        return circleClassId;
    }

    public String getCircleClassTitle() {
        return circleClassTitle;
    }

    public String getClassTitle() {
        return classTitle;
    }

    public String getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public int getWikiIsAttention() {
        return wikiIsAttention;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public boolean getHitLike() {
        return hitLike;
    }

    public int getState() {
        return state;
    }

    public String getApkDownUrl() {
        return apkDownUrl;
    }

    public BackAdConfig getBackAdConfig() {
        return backAdConfig;
    }

    public List<String> getModules() {
        return modules;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<Content> getContents() {
        return contents;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<Like> getLike() {
        return like;
    }

    public List<Activity> getActivitys() {
        return activitys;
    }

    public List<Program> getPrograms() {
        return programs;
    }

    public Teleplay getTeleplay() {
        return teleplay;
    }

    /**
     * Lists every scalar field plus backAdConfig. The lists, modules and teleplay are left out, so
     * log lines stay short however long those lists are.
     */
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

