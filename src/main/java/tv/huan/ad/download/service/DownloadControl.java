/*
 * Downloads files on one background thread, so tasks run one after another in the order addTask
 * was called. Each task writes to name.download in dir and renames it to name once the whole body
 * is written. A failure is only logged, and the partial file is deleted.
 */
package tv.huan.ad.download.service;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.huan.ad.util.StorageUtils;
import tv.huan.unity.util.Log;

/**
 * Downloads ad material one file at a time in the background. A file is written as
 * "name.download" and takes its name when it is complete, so a half-loaded file is never shown.
 */
public class DownloadControl {

    private static final String TAG = "DownloadControl";
    /**
     * One thread only, so a slow download holds up every later one.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public DownloadControl(Context context) {
    }

    public void addTask(final String url, final String name, final String dir) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                StorageUtils.mkdirs(dir);
                File part = new File(dir, name + ".download");
                try {
                    HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                    // 15 s to connect and 30 s between reads; either timeout throws into the catch
                    // below.
                    con.setConnectTimeout(15000);
                    con.setReadTimeout(30000);
                    // An HTTP error status makes getInputStream throw before the output file is
                    // opened; both streams close before the rename.
                    try (InputStream in = con.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        // read returns -1 at the end of the stream, which ends the loop.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    if (!part.renameTo(new File(dir, name))) {
                        throw new IOException("can't name " + part);
                    }
                    Log.d(TAG, "downloaded " + url + " to " + dir + name);
                } catch (IOException e) {
                    Log.e(TAG, "download of " + url + " failed: " + e);
                    // Removes whatever part was written; this task never creates the final file,
                    // which only appears through the rename.
                    part.delete();
                }
            }
        });
    }
}
