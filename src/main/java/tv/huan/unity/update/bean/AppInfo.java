/*
 * Carries one app record as plain mutable fields, each with a getter and setter pair, and holds no
 * logic of its own. Every field except size is a String, so values that look numeric or boolean
 * stay text, and any comparison or arithmetic on them needs parsing by the caller. The fields are
 * package-private, so code in the same package can read or write them without the accessors.
 * HASResponse exposes one instance through its app field.
 */
package tv.huan.unity.update.bean;

public class AppInfo {

    /**
     * Unset String fields stay null rather than empty, so callers should check for null before
     * calling methods on them.
     */
    String apptype;
    String attribute;
    String category;
    String charge;
    String chargeType;
    String classname;
    String content;
    String description;
    String developername;
    String downloadcnt;
    String isnew;
    String isremd;
    String level;
    /**
     * Kept as opaque text; nothing in this class computes it or checks it against any file.
     */
    String md5;
    String midicon;
    String onlinetime;
    String operatetype;
    String paystatus;
    String resratio;
    String screen;
    String searchcnt;
    String shutdown;
    /**
     * The only numeric field; it defaults to 0 rather than null, so an absent value can't be told
     * apart from a real zero.
     */
    int size;
    String startup;
    String title;
    String upgradetype;
    String verid;
    String versionlog;
    /**
     * ver, verid and apkvercode are separate fields; nothing here keeps them consistent with one
     * another.
     */
    String ver;
    /**
     * These two share their names and types with the fields of AppBean, so values can be copied
     * across one to one without conversion.
     */
    String apkpkgname;
    String apkvercode;
    String appid;
    String apppic;
    String icon;
    /**
     * Stored as a plain String; nothing here checks that it is well formed.
     */
    String fileurl;
    String apkvername;

    public String getApptype() {
        return apptype;
    }

    /**
     * Every setter stores the given value as it is, null included, with no trimming or validation.
     */
    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDevelopername() {
        return developername;
    }

    public void setDevelopername(String developername) {
        this.developername = developername;
    }

    public String getDownloadcnt() {
        return downloadcnt;
    }

    public void setDownloadcnt(String downloadcnt) {
        this.downloadcnt = downloadcnt;
    }

    public String getIsnew() {
        return isnew;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public String getIsremd() {
        return isremd;
    }

    public void setIsremd(String isremd) {
        this.isremd = isremd;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMidicon() {
        return midicon;
    }

    public void setMidicon(String midicon) {
        this.midicon = midicon;
    }

    public String getOnlinetime() {
        return onlinetime;
    }

    public void setOnlinetime(String onlinetime) {
        this.onlinetime = onlinetime;
    }

    public String getOperatetype() {
        return operatetype;
    }

    public void setOperatetype(String operatetype) {
        this.operatetype = operatetype;
    }

    public String getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
    }

    public String getResratio() {
        return resratio;
    }

    public void setResratio(String resratio) {
        this.resratio = resratio;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getSearchcnt() {
        return searchcnt;
    }

    public void setSearchcnt(String searchcnt) {
        this.searchcnt = searchcnt;
    }

    public String getShutdown() {
        return shutdown;
    }

    public void setShutdown(String shutdown) {
        this.shutdown = shutdown;
    }

    /**
     * Returns the stored int directly; 0 means either that the value was never set or that it was
     * set to 0.
     */
    public int getSize() {
        return size;
    }

    /**
     * Accepts any int, including negatives; no range check is made.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public String getStartup() {
        return startup;
    }

    public void setStartup(String startup) {
        this.startup = startup;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpgradetype() {
        return upgradetype;
    }

    public void setUpgradetype(String upgradetype) {
        this.upgradetype = upgradetype;
    }

    public String getVerid() {
        return verid;
    }

    public void setVerid(String verid) {
        this.verid = verid;
    }

    public String getVersionlog() {
        return versionlog;
    }

    public void setVersionlog(String versionlog) {
        this.versionlog = versionlog;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getApkpkgname() {
        return apkpkgname;
    }

    public void setApkpkgname(String apkpkgname) {
        this.apkpkgname = apkpkgname;
    }

    public String getApkvercode() {
        return apkvercode;
    }

    public void setApkvercode(String apkvercode) {
        this.apkvercode = apkvercode;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getApppic() {
        return apppic;
    }

    public void setApppic(String apppic) {
        this.apppic = apppic;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public String getApkvername() {
        return apkvername;
    }

    public void setApkvername(String apkvername) {
        this.apkvername = apkvername;
    }
}
