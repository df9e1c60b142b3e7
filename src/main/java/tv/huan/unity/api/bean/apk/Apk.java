package tv.huan.unity.api.bean.apk;

import java.io.Serializable;

/**
 * An app update offered by the app store.
 */
public class Apk implements Serializable {
    private static final long serialVersionUID = 1L;

    private int versionCode;
    private String versionName;
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
