/*
 * Describes one special: its names, images, tag, dates, counters, status ints, related lists of
 * community entries, web assets and photos, and monitor codes. Every member is a plain getter and
 * setter over a field, so the class does no computation. Each date field and its MS-suffixed
 * partner are set separately and never kept in step here, and the same holds for communityNumber
 * and communityList.
 */
package tv.huan.unity.api.bean.special;

import java.io.Serializable;
import java.util.List;

import tv.huan.unity.api.bean.asset.Community;
import tv.huan.unity.api.bean.asset.WebAsset;

public class Special implements Serializable {
    /**
     * Explicit serialization id; keep it unchanged so streams written by this class still read
     * back, since a changed value raises InvalidClassException.
     */
    private static final long serialVersionUID = -3892361576560086047L;
    private long id;
    private String specialName;
    private String background;
    private String cover;
    private String tag;
    private String tagIds;
    /**
     * The plain date longs are read and written as given with no conversion to or from the MS
     * fields, so a caller that fills only one of a pair leaves the other at 0.
     */
    private long topStartDate;
    private long topEndDate;
    private long onlinedate;
    private long totalClick;
    /**
     * rowNumber, status, topStatus, onlineStatus, relationType, showWebAsset, showPhotos and
     * specialType are plain ints with no range check, and each reads 0 if never set.
     */
    private int rowNumber;
    private int status;
    private int topStatus;
    private int onlineStatus;
    private String relationName;
    private String relationContent;
    private int relationType;
    private long createDate;
    private int showWebAsset;
    private int showPhotos;
    private long topStartDateMS;
    private long topEndDateMS;
    private long onlinedateMS;
    private long createDateMS;
    /**
     * The three lists and monitorCodes stay null until a setter runs, so code that iterates them
     * must check for null first. Serializing the bean also serializes their elements, which must
     * then be Serializable.
     */
    private List<Community> communityList;
    private List<WebAsset> webAssetList;
    private List<SpecialPhotos> photosList;
    /**
     * communityNumber is not computed from communityList, so the stored count and the list size
     * can disagree.
     */
    private int communityNumber;
    private int specialType;
    /*点赞*/
    private long likes;
    /*查看人数*/
    private long views;
    /*监控码*/
    private String[] monitorCodes;


    /**
     * The no-arg constructor sets nothing, leaving numeric fields at 0 and references at null
     * until setters fill them.
     */
    public Special() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSpecialName() {
        return specialName;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagIds() {
        return tagIds;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getTopStartDate() {
        return topStartDate;
    }

    public void setTopStartDate(long topStartDate) {
        this.topStartDate = topStartDate;
    }

    public long getTopEndDate() {
        return topEndDate;
    }

    public void setTopEndDate(long topEndDate) {
        this.topEndDate = topEndDate;
    }

    public long getOnlinedate() {
        return onlinedate;
    }

    public void setOnlinedate(long onlinedate) {
        this.onlinedate = onlinedate;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getRelationContent() {
        return relationContent;
    }

    public void setRelationContent(String relationContent) {
        this.relationContent = relationContent;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     */
    public List<Community> getCommunityList() {
        return communityList;
    }

    public void setCommunityList(List<Community> communityList) {
        this.communityList = communityList;
    }

    public List<SpecialPhotos> getPhotosList() {
        return photosList;
    }

    public void setPhotosList(List<SpecialPhotos> photosList) {
        this.photosList = photosList;
    }

    public List<WebAsset> getWebAssetList() {
        return webAssetList;
    }

    public void setWebAssetList(List<WebAsset> webAssetList) {
        this.webAssetList = webAssetList;
    }

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    public long getTotalClick() {
        return totalClick;
    }

    public void setTotalClick(long totalClick) {
        this.totalClick = totalClick;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(int communityNumber) {
        this.communityNumber = communityNumber;
    }

    public int getTopStatus() {
        return topStatus;
    }

    public void setTopStatus(int topStatus) {
        this.topStatus = topStatus;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public int getShowWebAsset() {
        return showWebAsset;
    }

    public void setShowWebAsset(int showWebAsset) {
        this.showWebAsset = showWebAsset;
    }

    public int getShowPhotos() {
        return showPhotos;
    }

    public void setShowPhotos(int showPhotos) {
        this.showPhotos = showPhotos;
    }

    /**
     * likes and views are longs with no bound check, so negative values pass through the setters
     * unchanged.
     */
    public long getLikes() {
        return likes;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public long getViews() {
        return views;
    }

    public void setViews(long views) {
        this.views = views;
    }

    public long getTopStartDateMS() {
        return topStartDateMS;
    }

    public void setTopStartDateMS(long topStartDateMS) {
        this.topStartDateMS = topStartDateMS;
    }

    public long getTopEndDateMS() {
        return topEndDateMS;
    }

    public void setTopEndDateMS(long topEndDateMS) {
        this.topEndDateMS = topEndDateMS;
    }

    public long getOnlinedateMS() {
        return onlinedateMS;
    }

    public void setOnlinedateMS(long onlinedateMS) {
        this.onlinedateMS = onlinedateMS;
    }

    public long getCreateDateMS() {
        return createDateMS;
    }

    public void setCreateDateMS(long createDateMS) {
        this.createDateMS = createDateMS;
    }

    /**
     * Returns the array itself, so writing into it alters this object's monitor codes.
     */
    public String[] getMonitorCodes() {
        return monitorCodes;
    }

    /**
     * Stores the given array reference without copying, so a later change to the caller's array is
     * seen here.
     */
    public void setMonitorCodes(String[] monitorCodes) {
        this.monitorCodes = monitorCodes;
    }
}
