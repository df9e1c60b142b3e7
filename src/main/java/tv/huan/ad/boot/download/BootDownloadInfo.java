/*
 * Describes one boot ad download: its URL, content hash, type and pid. getName rebuilds the file
 * name from ad_md5 and the URL extension on every call, overwriting any value passed to setName.
 */
package tv.huan.ad.boot.download;

public class BootDownloadInfo {
    private String downloadUrl;
    private String name;
    private String downloadtype;

    public BootDownloadInfo() {
        super();
    }

    private String ad_pid = "huan_ad";
    private String ad_md5;

    public String getAd_md5() {
        return ad_md5;
    }

    public void setAd_md5(String ad_md5) {
        this.ad_md5 = ad_md5;
    }

    public String getAd_pid() {
        return ad_pid;
    }

    // ad_pid is fixed; the given value is ignored
    public void setAd_pid(String ad_pid) {
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getName() {
        // For a URL ending in b.mp4 the type is mp4. Without a dot, lastIndexOf gives -1 and the
        // whole URL is kept.
        String type = downloadUrl.substring(downloadUrl.lastIndexOf('.') + 1);
        setName(ad_md5 + "." + type);
        return name;
    }

    public void setName(String name) {
        this.name = name;

    }

    public String getDownloadtype() {
        return downloadtype;
    }

    public void setDownloadtype(String downloadtype) {
        this.downloadtype = downloadtype;
    }

    @Override
    public String toString() {
        // name shows null until getName or setName has run.
        return "BootDownloadInfo [downloadUrl=" + downloadUrl + ", name=" + name + ", downloadtype=" + downloadtype
                + ", ad_pid=" + ad_pid + ", ad_md5=" + ad_md5 + "]";
    }

}
