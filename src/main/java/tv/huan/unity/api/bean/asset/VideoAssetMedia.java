/*
 * A serializable record of one media file for a video asset. It holds source and playback paths,
 * the broadcast window both as Date objects and as millisecond longs, and storage, type,
 * definition, duration and status codes. Every field is a plain accessor pair with no validation
 * and no conversion between fields.
 */
package tv.huan.unity.api.bean.asset;

import java.io.Serializable;
import java.util.Date;

public class VideoAssetMedia implements Serializable {
    private static final long serialVersionUID = 2830953925310377634L;
    /** id */
    private long id;
    /** 节目id */
    private long assetid;
    /** 源片路径 */
    private String originfilepath;
    /** 播放路径URL */
    private String filepath;

    /** 媒资开始播出时间 */
    private Date mtsbegindate;
    /**
     * Millisecond form of the start date, stored independently. setMtsbegindate does not update
     * it, so the two can disagree unless the caller sets both.
     */
    private long mtsbegindateMS;
    /** 媒资结束播出时间 */
    private Date mtsenddate;
    /**
     * The end date works the same way: setMtsenddate and setMtsenddateMS each write only their own
     * field.
     */
    private long mtsenddateMS;

    /** 存储器id */
    private int storageid;
    /** 片源类型 */
    private int filetype;
    /** 片源清晰度 */
    private int definition;
    /** 时长 */
    private int duration;
    /** 媒资状态 */
    private int mtsstatus;
    /**
     * 查询当前时间是否有效片源,如果返回0: 记录有效
     * -1: 转码中
     */
    private int status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAssetid() {
        return assetid;
    }

    public void setAssetid(long assetid) {
        this.assetid = assetid;
    }

    public String getOriginfilepath() {
        return originfilepath;
    }

    public void setOriginfilepath(String originfilepath) {
        this.originfilepath = originfilepath;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    /**
     * Returns the stored Date object itself, so mutating it alters this record. Returns null when
     * unset.
     */
    public Date getMtsbegindate() {
        return mtsbegindate;
    }

    public void setMtsbegindate(Date mtsbegindate) {
        this.mtsbegindate = mtsbegindate;
    }

    public Date getMtsenddate() {
        return mtsenddate;
    }

    public void setMtsenddate(Date mtsenddate) {
        this.mtsenddate = mtsenddate;
    }

    public int getStorageid() {
        return storageid;
    }

    public void setStorageid(int storageid) {
        this.storageid = storageid;
    }

    public int getFiletype() {
        return filetype;
    }

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    /**
     * No unit is applied or checked here; the int is returned as stored.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getMtsstatus() {
        return mtsstatus;
    }

    public void setMtsstatus(int mtsstatus) {
        this.mtsstatus = mtsstatus;
    }

    /**
     * An unset status reads as 0, which the field comment treats as a valid record, so a missing
     * value looks the same as a valid one.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getMtsbegindateMS() {
        return mtsbegindateMS;
    }

    public void setMtsbegindateMS(long mtsbegindateMS) {
        this.mtsbegindateMS = mtsbegindateMS;
    }

    public long getMtsenddateMS() {
        return mtsenddateMS;
    }

    public void setMtsenddateMS(long mtsenddateMS) {
        this.mtsenddateMS = mtsenddateMS;
    }
}
