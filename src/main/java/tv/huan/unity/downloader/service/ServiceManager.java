package tv.huan.unity.downloader.service;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.huan.unity.downloader.db.DownloadDao;
import tv.huan.unity.downloader.error.DownloadException;
import tv.huan.unity.downloader.utils.NetworkUtils;
import tv.huan.unity.downloader.utils.StorageUtils;
import tv.huan.unity.util.Log;

/**
 * The downloads: one at a time on the downloader's thread, into StorageUtils' folder, with their
 * progress and state kept in DownloadDao and told to DownLoadReceiver by the
 * "tv.huan.unity.downloader.receiver" broadcast (type 5 queued, 0 progress, 1 done, 6 failed).
 */
public class ServiceManager {
    private static final String TAG = "ServiceManager";
    private static ServiceManager instance;
    private final Context context;
    private final DownloadDao dao;
    private final ExecutorService downloader = Executors.newSingleThreadExecutor();
    /** URLs queued or running; a URL taken out stops its download. */
    private final Set<String> tasks = Collections.synchronizedSet(new HashSet<String>());

    private ServiceManager(Context context) {
        this.context = context;
        dao = new DownloadDao(context);
    }

    public static synchronized ServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceManager(context.getApplicationContext());
        }
        return instance;
    }

    public void addTask(final String url) {
        if (!tasks.add(url)) {
            return;
        }
        broadcast(url, 5);
        downloader.execute(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        });
    }

    public void pauseTask(String url) {
        // A row left running by a process that stopped has no download to stop: it is marked paused.
        if (!tasks.remove(url)) {
            dao.pause(url);
        }
    }

    /** The screen that started the downloads is closing: they stop as if paused. */
    public void disConnectService() {
        tasks.clear();
    }

    private void download(String url) {
        File file = new File(StorageUtils.getFileRoot() + NetworkUtils.getFileNameFromUrl(url));
        // Written under another name until complete, as an existing file counts as downloaded.
        File part = new File(file.getPath() + ".part");
        long total = 0;
        long done = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new DownloadException(url + " answered " + connection.getResponseCode());
            }
            total = connection.getContentLength();
            part.getParentFile().mkdirs();
            long start = SystemClock.elapsedRealtime();
            int percent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (!tasks.contains(url)) {
                        dao.save(url, file.getPath(), total, done, 3);
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0 && done * 100 / total != percent) {
                        percent = (int) (done * 100 / total);
                        dao.save(url, file.getPath(), total, done, 1);
                        long millis = Math.max(1, SystemClock.elapsedRealtime() - start);
                        broadcast(url, 0, "process_progress", "" + percent, "process_speed", done / millis + "KB/s");
                    }
                }
            }
            if (!part.renameTo(file)) {
                throw new DownloadException("can't save " + file);
            }
            tasks.remove(url);
            dao.save(url, file.getPath(), total, done, 2);
            broadcast(url, 1);
        } catch (IOException | DownloadException e) {
            Log.e(TAG, "download " + url + " failed: " + e);
            tasks.remove(url);
            dao.save(url, file.getPath(), total, done, 3);
            broadcast(url, 6, "error_info", e.getMessage());
        }
    }

    /** The broadcast of the URL's download, with the extras given as name, value pairs. */
    private void broadcast(String url, int type, String... extras) {
        Intent intent = new Intent("tv.huan.unity.downloader.receiver").setPackage(context.getPackageName())
                .putExtra("url", url).putExtra("type", type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        context.sendBroadcast(intent);
    }
}
