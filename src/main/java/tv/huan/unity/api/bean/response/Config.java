package tv.huan.unity.api.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * What a home grid cell opens: content, ad or video with its points.
 */
public class Config implements Serializable {
    private static final long serialVersionUID = 1L;

    private int isAd;
    private String adId;
    private int type;
    private int contentType;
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

    public void setIsAd(int isAd) {
        this.isAd = isAd;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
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

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public int getVideoRecommend() {
        return videoRecommend;
    }

    public void setVideoRecommend(int videoRecommend) {
        this.videoRecommend = videoRecommend;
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

    public List<VideoPointsBean> getVideoPoints() {
        return videoPoints;
    }

    public void setVideoPoints(List<VideoPointsBean> videoPoints) {
        this.videoPoints = videoPoints;
    }
}
