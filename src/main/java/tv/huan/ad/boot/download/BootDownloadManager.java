/*
 * Coordinates downloads of boot ad material and records them once all have finished. Callers
 * submit runnables through addTask to a shared three-thread pool, and thread_size counts them.
 * Each finished task posts THREAD_END or THREAD_END_ERROR to mHandler, which counts completions in
 * thread_end_num. When the two counts match and no error was seen, the temp directory is renamed
 * to the standard one and the ad's contents replace the boot rows in the database. All state is
 * static and shared through the single instance, so setAD and setAD_Pid must be called before a
 * batch ends, or the rename and save use empty paths or a null ad.
 */
package tv.huan.ad.boot.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.huan.ad.bean.Ad;
import tv.huan.ad.bean.AdBootInfo;
import tv.huan.ad.bean.Content;
import tv.huan.ad.bean.Pvtpm;
import tv.huan.ad.db.manager.AdDBManagerImpl;
import tv.huan.unity.util.FileUtils;
import tv.huan.unity.util.Log;

/**
 * 开机广告下载管理器
 *
 */
public class BootDownloadManager {
    private static String TAG = "BootDownloadManager";
    private static BootDownloadManager bootDownloadManager;
    /**
     * At most three downloads run at once; shutdownNow swaps in a new pool.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(3);
    /**
     * Number of tasks counted in the current batch; mHandler compares it with thread_end_num to
     * detect the end of the batch.
     */
    public static int thread_size = 0;

    public static int thread_end_num = 0;
    /**
     * Set by any THREAD_END_ERROR in the batch, and checked at batch end to skip the rename and
     * the save.
     */
    private static boolean DownloadError = false;
    private static Ad ad;
    private static Context mContext;
    public static String file_temp_path = "";
    public static String file_standard_path = "";

    public void setAD(Ad ad) {
        BootDownloadManager.ad = ad;
    }

    /**
     * Builds one AdBootInfo per Content and returns false when the ad is null or has no content.
     * The file name is the text after the last '/' in src, so ".../a/b.jpg" gives "b.jpg", and a
     * src with no '/' is kept whole because lastIndexOf returns -1.
     */
    private static boolean saveAdInfo(Ad ad, String cookie_key) {
        if (ad != null) {
            List<Content> contents = ad.getContent();
            if (contents != null && contents.size() > 0) {
                List<AdBootInfo> adBootInfos = new ArrayList<AdBootInfo>();
                for (int i = 0; i < contents.size(); i++) {
                    AdBootInfo adBootInfo = new AdBootInfo();
                    adBootInfo.setAd_url(contents.get(i).getSrc());
                    adBootInfo.setPvm(contents.get(i).getPvm());
                    adBootInfo.setPvtpm(arraysToString(contents.get(i).getPvtpm()));
                    adBootInfo.setFile_name(contents.get(i).getSrc().substring(contents.get(i).getSrc().lastIndexOf('/') + 1));
                    adBootInfo.setAd_type(contents.get(i).getType());
                    adBootInfo.setAd_title(ad.getPid());//广告位
                    adBootInfo.setCookie_key(cookie_key);
                    adBootInfos.add(adBootInfo);
                }
                return saveInfoToDB(adBootInfos);
            }
        }
        return false;
    }

    /**
     * Appends each Pvtpm value followed by ';'. For example, values x and y give "x;y;", while a
     * null or empty list gives "".
     */
    private static String arraysToString(List<Pvtpm> pvtpms) {
        String result = "";
        if (pvtpms != null && pvtpms.size() > 0) {
            for (int i = 0; i < pvtpms.size(); i++) {
                result = result + pvtpms.get(i).getPvtpm() + ";";
            }
            return result;
        }
        return result;
    }

    /**
     * Removes every stored boot ad row before saving, so the table holds only the latest batch.
     * Returns true even when the list is null and nothing was written.
     */
    private static boolean saveInfoToDB(List<AdBootInfo> adBootInfos) {
        if (adBootInfos != null) {

            AdDBManagerImpl.getInstance(mContext).removeAllBootAdInfo();

            AdDBManagerImpl.getInstance(mContext).saveListBootAdInfo(adBootInfos);
            Log.d(TAG,"更新数据库数据 == ！" + TAG);
        }
        return true;
    }

    /**
     * 设置 广告位
     */
    public void setAD_Pid(String ad_title) {
        Log.d("","-----ad_file_getdir_BootDownloadManager_setAD_Pid()----");
        // Both paths depend on mContext, so getInstance must run first. The temp path must match
        // the "<pid>_temp" directory that BootDownloadRunnable writes into, or the rename will not
        // move the downloaded files.
        file_temp_path = FileUtils.getDir(mContext) + "/" + ad_title + "_temp";
        file_standard_path = FileUtils.getDir(mContext) + "/" + ad_title;
    }

    /**
     * Replaces the stored context on every call, while the instance itself is created only once.
     */
    public static BootDownloadManager getInstance(Context context) {
        mContext = context;
        if (bootDownloadManager == null) {
            bootDownloadManager = new BootDownloadManager();
        }
        return bootDownloadManager;
    }

    /**
     * 添加下载任务
     */
    public void addTask(Runnable task, boolean isLast) {
        if (task != null) {
            // Passing true starts the count afresh, with this task as the first of a new batch.
            if (isLast) {
                thread_size = 0;
                thread_end_num = 0;
                DownloadError = false;
            }
            // No tasks are counted yet, so a new batch begins and an error left from earlier is
            // cleared.
            if (thread_size == 0) {
                DownloadError = false;
            }
            Log.d(TAG, "see the add task===" + task + "==" + thread_size + "=" + thread_end_num + "="
                    + DownloadError);
            thread_size++;
            Log.d(TAG, "see the add task===" + task);
            executorService.submit(task);
        }
    }

    /**
     * 关闭下载任务
     */
    public void shutdownNow() {
        // A pool that has been shut down rejects new tasks, so a fresh three-thread pool replaces
        // it and the batch state is cleared.
        executorService.shutdownNow();
        executorService = Executors.newFixedThreadPool(3);
        thread_size = 0;
        thread_end_num = 0;
        ad = null;
        DownloadError = false;
    }

    /**
     * Bound to Looper.myLooper() of the thread that loads this class, and handles one message at a
     * time on that looper.
     */
    public static Handler mHandler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case THREAD_END:
                    // Carries the cookie key of the task that posted it, so the key saved with the
                    // rows comes from the last task to finish.
                    String cookie_key = (String) msg.obj;
                    thread_end_num++;
                    Log.d(TAG, "see the receive ==thread_end_num==" + thread_end_num + "=thread_size=" + thread_size
                            + "=DownloadError=" + DownloadError);
                    // The batch is complete. For example, with thread_size 3, the third THREAD_END
                    // brings thread_end_num to 3, both counters reset, and the rename and database
                    // save follow.
                    if (thread_end_num == thread_size) {
                        thread_end_num = 0;
                        thread_size = 0;
                        if (!DownloadError) {// 全部都下载完成之后
                            FileUtils.renameToNewFile(file_temp_path, file_standard_path);
                            Log.d(TAG, "开机广告物料下载完成!!!");
                            saveAdInfo(ad, cookie_key);
                        } else {
                            Log.d(TAG, "开机广告物料未下载完成!!!");
                        }
                    }
                    break;
                case THREAD_END_ERROR:
                    // A failed task still counts as finished, so the batch can reach its end.
                    DownloadError = true;
                    thread_end_num++;
                    Log.d(TAG, "see the receive ==thread_end_num=error=" + thread_end_num + "=thread_size="
                            + thread_size + "=DownloadError=" + DownloadError);
                    // Once the last task of a failed batch reports, everything resets without a
                    // rename or save, so the next batch starts with a clear error flag.
                    if (thread_end_num == thread_size) {
                        DownloadError = false;
                        thread_end_num = 0;
                        thread_size = 0;
                        Log.d(TAG, "开机广告物料需要重新下载!!!");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Message codes posted by BootDownloadRunnable and matched in mHandler.
     */
    public static final int THREAD_END = 111;
    public static final int THREAD_END_ERROR = 112;
}
