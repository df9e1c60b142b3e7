/*
 * Describes what a home grid cell opens: an ad flag and ad id, type and content type codes,
 * content id and title, a relation id, a recommend flag, a picture, a URL, an access list, video
 * tags and video points. The class has no setters or constructor; every field is only read through
 * its getter.
 */
package tv.huan.unity.api.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * What a home grid cell opens: content, ad or video with its points.
 */
public class Config implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * An int flag rather than a boolean, so callers compare numbers; its values are not fixed
     * here.
     */
    private int isAd;
    private String adId;
    private int type;
    private int contentType;
    /**
     * Kept as a string, while Advert keeps its contentId as a long.
     */
    private String contentId;
    private String contentTitle;
    private String relationId;
    private int videoRecommend;
    private String pic;
    private String url;
    private String[] access;
    private String[] videoTags;
    private List<VideoPointsBean> videoPoints;

    public int getIsAd() {
        return isAd;
    }

    public String getAdId() {
        return adId;
    }

    public int getType() {
        return type;
    }

    public int getContentType() {
        return contentType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getRelationId() {
        return relationId;
    }

    public int getVideoRecommend() {
        return videoRecommend;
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

    public List<VideoPointsBean> getVideoPoints() {
        return videoPoints;
    }
}
