/*
 * ORMLite entity for the table "HomePageAdTable": each row holds an ad entry with a generated
 * integer key and fourteen string columns. Every field has a plain getter and setter, and toString
 * lists all of them for logging.
 */
package tv.huan.unity.db.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The table name is fixed here, so renaming the class does not move the data to another table.
 */
@DatabaseTable(tableName = "HomePageAdTable")
public class HomePageAdTable {

    /**
     * The database assigns this key on insert; a newly built object holds 0 until ORMLite's create
     * fills it in.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Each column name is set explicitly and matches its field name, so renaming a Java field
     * keeps the schema only if columnName stays the same.
     */
    @DatabaseField(columnName = "adId")
    private String adId;

    @DatabaseField(columnName = "activity")
    private String activity;

    @DatabaseField(columnName = "appid")
    private String appid;

    /**
     * extend1 to extend3 are plain strings, and no code in this class gives them any meaning.
     */
    @DatabaseField(columnName = "extend1")
    private String extend1;

    @DatabaseField(columnName = "extend2")
    private String extend2;

    @DatabaseField(columnName = "extend3")
    private String extend3;

    @DatabaseField(columnName = "icon")
    private String icon;

    @DatabaseField(columnName = "ldpType")
    private String ldpType;

    @DatabaseField(columnName = "opentype")
    private String opentype;

    @DatabaseField(columnName = "packages")
    private String packages;

    @DatabaseField(columnName = "src")
    private String src;

    @DatabaseField(columnName = "url")
    private String url;

    @DatabaseField(columnName = "videoid")
    private String videoid;

    @DatabaseField(columnName = "viewType")
    private String viewType;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getId() {
        return id;
    }

    /**
     * Setting the id is what lets an update or delete reach an existing row instead of creating a
     * new one.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getExtend1() {
        return extend1;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }

    public String getExtend2() {
        return extend2;
    }

    public void setExtend2(String extend2) {
        this.extend2 = extend2;
    }

    public String getExtend3() {
        return extend3;
    }

    public void setExtend3(String extend3) {
        this.extend3 = extend3;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLdpType() {
        return ldpType;
    }

    public void setLdpType(String ldpType) {
        this.ldpType = ldpType;
    }

    public String getOpentype() {
        return opentype;
    }

    public void setOpentype(String opentype) {
        this.opentype = opentype;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * Null fields print as the text null, so empty columns still show up in log output.
     */
    @Override
    public String toString() {
        return "HomePageAdTable{" +
                "id=" + id +
                ", adId='" + adId + '\'' +
                ", activity='" + activity + '\'' +
                ", appid='" + appid + '\'' +
                ", extend1='" + extend1 + '\'' +
                ", extend2='" + extend2 + '\'' +
                ", extend3='" + extend3 + '\'' +
                ", icon='" + icon + '\'' +
                ", ldpType='" + ldpType + '\'' +
                ", opentype='" + opentype + '\'' +
                ", packages='" + packages + '\'' +
                ", src='" + src + '\'' +
                ", url='" + url + '\'' +
                ", videoid='" + videoid + '\'' +
                ", viewType='" + viewType + '\'' +
                '}';
    }
}
