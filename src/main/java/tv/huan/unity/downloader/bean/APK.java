package tv.huan.unity.downloader.bean;

/**
 * An app being downloaded: its URL, package and state (0 to fetch, 1 queued or running,
 * 2 downloaded, 3 paused or failed, 5 installed).
 */
public class APK {
    private int icon;
    private String name;
    private String packageName;
    private String url;
    /**
     * One of the states in the class comment; 0, to fetch, until setStatus is called.
     */
    private int status;

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
