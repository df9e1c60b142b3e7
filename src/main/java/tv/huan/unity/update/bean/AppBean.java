/*
 * Holds two mutable String fields, a package name and a version code, each null until its setter
 * runs; it has no logic of its own.
 */
package tv.huan.unity.update.bean;

public class AppBean {

    String apkpkgname;
    String apkvercode;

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
}
