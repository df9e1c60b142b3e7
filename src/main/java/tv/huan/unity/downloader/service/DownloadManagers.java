/*
 * Starts, pauses, resumes or installs an app download from one request, choosing the action from
 * the file on disk, the status stored for the URL and whether the package is installed. Each call
 * first looks for the file under the storage root and, if it is there, installs at once without
 * touching the DAO or the shared list. Otherwise it builds an APK record, picks its status,
 * appends it to the static Futils.list and hands the URL to ServiceManager to add or pause a task.
 * Both overloads follow the same steps and differ only in toast text and toast helper.
 */
package tv.huan.unity.downloader.service;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lorvirel.edu.tvplayer.utils.ShowToastUtil;

import tv.huan.unity.downloader.bean.APK;
import tv.huan.unity.downloader.db.DownloadDao;
import tv.huan.unity.downloader.utils.ApkSearchUtils;
import tv.huan.unity.downloader.utils.NetworkUtils;
import tv.huan.unity.downloader.utils.StorageUtils;
import tv.huan.unity.ui.view.MyToast;
import tv.huan.unity.util.FileUtils;
import tv.huan.unity.util.Futils;
import tv.huan.unity.util.Log;

public class DownloadManagers {
    private static final String TAG = "DownloadManagers";

    /**
     * A URL whose download is running is paused by this call rather than restarted.
     */
    public void setDownLoad(Context context, PackageManager manager, DownloadDao downloadDao,
                            ServiceManager serviceManager, String downloadUrl, String appName, String packageName) {
        String filename = StorageUtils.getFileRoot() + NetworkUtils.getFileNameFromUrl(downloadUrl);
        Log.d(TAG, "--huan_down_app_filename:" + filename);
        // A file already on disk takes priority over any stored status, so no record is listed and
        // no task is queued.
        if (FileUtils.isFileExist(filename)) {
            Log.d(TAG, "--huan_down_app_filename:目录下面已经存在了");
            MyToast.show(context, "下载完成，正在获取安装包");
            StorageUtils.installApp(context, downloadUrl, packageName);
        } else {
            APK apk = new APK();
            apk.setIcon(0);
            apk.setName(appName);
            apk.setPackageName(packageName);
            apk.setUrl(downloadUrl);
            // The URL's stored status (1 running, 2 downloaded, 3 paused) is used as it is; zero,
            // no record, falls through to the installed-package check.
            int type = downloadDao.getStatusByUrl(downloadUrl);
            if (type != 0) {
                apk.setStatus(type);
            } else {
                // Reached only when the DAO holds no status for the URL.
                int result = ApkSearchUtils.doType(manager, apk.getPackageName());
                if (result == ApkSearchUtils.INSTALLED) {
                    // 5 is a local marker for an installed package and never reaches the service:
                    // the branch below resets it to 0 and queues a fresh download.
                    apk.setStatus(5);
                } else {
                    apk.setStatus(0);
                }
            }
            // The same object is appended before the branches change its status, so later
            // setStatus calls show through the list entry; each call appends a new record.
            Futils.list.add(apk);
            // A stored status outside 0, 1, 2, 3 and 5, such as 4, matches no branch, so the
            // record stays listed with no task added, paused or installed.
            if (apk.getStatus() == 5) {
                apk.setStatus(0);
                serviceManager.addTask(apk.getUrl());
                MyToast.show(context, "开始下载");
            } else if (apk.getStatus() == 2) {
                // A stored downloaded status counts only if the file exists at the same
                // root-plus-URL path; otherwise the record is reset to 0 and queued again.
                String savefile = StorageUtils.getFileRoot() + NetworkUtils.getFileNameFromUrl(apk.getUrl());
                if (FileUtils.isFileExist(savefile)) {
                    MyToast.show(context, "下载完成，正在获取安装包");
                    StorageUtils.installApp(context, apk.getUrl(), apk.getPackageName());
                } else {
                    apk.setStatus(0);
                    serviceManager.addTask(apk.getUrl());
                    MyToast.show(context, "开始下载");
                }
            } else if (apk.getStatus() == 1) {
                // The task is paused before the status becomes 3, so the listed record ends in the
                // paused state.
                serviceManager.pauseTask(apk.getUrl());
                apk.setStatus(3);
                MyToast.show(context, "下载已暂停");
            } else if (apk.getStatus() == 3) {
                // A paused record restarts through addTask after going back to 0, the same path as
                // a new download.
                apk.setStatus(0);
                serviceManager.addTask(apk.getUrl());
                MyToast.show(context, "开始下载");
            } else if (apk.getStatus() == 0) {
                serviceManager.addTask(apk.getUrl());
                MyToast.show(context, "开始下载");
            }
        }
    }

    /**
     * downing is the toast text when a download starts from status 5, 3 or 0; the other steps
     * match the first overload.
     */
    public void setDownLoad(Context context, PackageManager manager, DownloadDao downloadDao,
                            ServiceManager serviceManager, String downloadUrl, String appName, String packageName,
                            String downing) {
        String filename = StorageUtils.getFileRoot() + NetworkUtils.getFileNameFromUrl(downloadUrl);
        Log.d(TAG, "--huan_down_app_filename:" + filename);
        if (FileUtils.isFileExist(filename)) {
            Log.d(TAG, "--huan_down_app_filename:目录下面已经存在了");
            MyToast.show(context, "下载完成，正在获取安装包");
            StorageUtils.installApp(context, downloadUrl, packageName);
        } else {
            APK apk = new APK();
            apk.setIcon(0);
            apk.setName(appName);
            apk.setPackageName(packageName);
            apk.setUrl(downloadUrl);
            int type = downloadDao.getStatusByUrl(downloadUrl);
            if (type != 0) {
                apk.setStatus(type);
            } else {
                int result = ApkSearchUtils.doType(manager, apk.getPackageName());
                if (result == ApkSearchUtils.INSTALLED) {
                    apk.setStatus(5);
                } else {
                    apk.setStatus(0);
                }
            }
            Futils.list.add(apk);
            Log.d(TAG, "apk.getStatus():" + apk.getStatus());
            if (apk.getStatus() == 5) {
                apk.setStatus(0);
                serviceManager.addTask(apk.getUrl());
                MyToast.show(context, downing);
            } else if (apk.getStatus() == 2) {
                String savefile = StorageUtils.getFileRoot() + NetworkUtils.getFileNameFromUrl(apk.getUrl());
                if (FileUtils.isFileExist(savefile)) {
                    // ShowToastUtil, called with 1 as its last argument, replaces MyToast for the
                    // status 2 and status 0 branches of this overload.
                    ShowToastUtil.showToast(context,"下载完成，正在获取安装包", 1);
                    StorageUtils.installApp(context, apk.getUrl(), apk.getPackageName());
                } else {
                    apk.setStatus(0);
                    serviceManager.addTask(apk.getUrl());
                    // A downloaded status whose file is gone is announced as a new version being
                    // fetched.
                    ShowToastUtil.showToast(context,"为您检测到新版本，获取中...", 1);
                }
            } else if (apk.getStatus() == 1) {
                serviceManager.pauseTask(apk.getUrl());
                apk.setStatus(3);
                MyToast.show(context, "下载已暂停");
            } else if (apk.getStatus() == 3) {
                apk.setStatus(0);
                serviceManager.addTask(apk.getUrl());
                MyToast.show(context, downing);
            } else if (apk.getStatus() == 0) {
                serviceManager.addTask(apk.getUrl());
                ShowToastUtil.showToast(context,downing, 1);
            }
        }
    }
}
