/*
 * Turns download status broadcasts into toasts and status changes on the entries of the shared
 * Futils.list. The int extra "type" picks the case: 0 shows progress, 1 marks the matching APK as
 * 2 and starts installing it, 5 marks it as 1, and 6 marks it as 3 after an optional failure
 * toast. Entries are matched by comparing their URL with the "url" extra, and only the first match
 * is updated.
 */
package tv.huan.unity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import tv.huan.unity.App;
import tv.huan.unity.downloader.bean.APK;
import tv.huan.unity.downloader.utils.StorageUtils;
import tv.huan.unity.ui.view.MyToast;
import tv.huan.unity.util.Futils;
import tv.huan.unity.util.Log;

public class DownLoadReceiver extends BroadcastReceiver {
    private static final String TAG = DownLoadReceiver.class.getSimpleName();
    private boolean showProcess = true;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(TAG, "onReceive!!!!!!!!!!!!!");

        // Broadcasts with any other action are ignored.
        if (intent == null || !intent.getAction().equals("tv.huan.unity.downloader.receiver")) {
            return;
        }

        // A missing "type" extra gives -1, which falls to the default branch and does nothing.
        int type = intent.getIntExtra("type", -1);
        Log.d(TAG, "onReceive type:" + type);
        switch (type) {
            case 0:
                String url = intent.getStringExtra("url");
                String process = intent.getStringExtra("process_progress");
                String speed = intent.getStringExtra("process_speed");
                // For a "process_progress" of "45", the toast reads "下载中 45%";
                // setShowProcess(false) turns these toasts off, and the log line still runs.
                if (showProcess) {
                    MyToast.show(App.getContext(), "下载中 " + process + "%");
                }
                Log.d(TAG, "----huan_down_app--progress:" + process);
                break;
            case 1:
                String url2 = intent.getStringExtra("url");
                // The loop breaks at the first entry with this URL, so later entries with the same
                // URL keep their old status.
                for (APK download : Futils.list) {
                    if (download.getUrl().equals(url2)) {
                        download.setStatus(2);
                        MyToast.show(context, "下载完成，正在获取安装包");
                        Log.d(TAG, "----huan_down_app--download success!!!!!:");
                        // Installation is started with the entry's own URL and package name, not
                        // with the raw extra.
                        StorageUtils.installApp(context, download.getUrl(), download.getPackageName());
                        break;
                    }
                }

                break;
            // Only updates the status, with no toast, so the user is not told the download is
            // waiting.
            case 5:
                String url3 = intent.getStringExtra("url");
                for (APK download : Futils.list) {
                    if (download.getUrl().equals(url3)) {
                        Log.d(TAG, "----huan_down_app--download wait");
                        download.setStatus(1);
                        break;
                    }
                }
                break;
            case 6:
                String url4 = intent.getStringExtra("url");
                String errorInfo = intent.getStringExtra("error_info");
                // The failure toast appears only when error text was sent, but the matching entry
                // is marked 3 either way.
                if (!TextUtils.isEmpty(errorInfo)) {
                    System.out.println(errorInfo);
                    MyToast.show(context, "下载失败");
                    Log.d(TAG, "----huan_down_app--download error!!!!!:" + errorInfo);
                }
                for (APK download : Futils.list) {
                    if (download.getUrl().equals(url4)) {
                        download.setStatus(3);
                        break;
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Defaults to true; it affects only the progress toast in case 0.
     */
    public void setShowProcess(boolean isShow) {
        this.showProcess = isShow;
    }
}
