/*
 * Copies one file on whatever thread runs it and reports the result to a Handler. It creates the
 * tempPath folders, streams original into target in 8 KiB chunks, then sends THREAD_END with the
 * cookie key, or THREAD_END_ERROR with no data on any IOException. The Context argument is not
 * kept.
 */
package tv.huan.ad.boot.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import tv.huan.unity.util.Log;

/**
 * Copies boot ad material that is already on the box into the folder of the new download, and then
 * tells BootDownloadManager's handler, like a BootDownloadRunnable does.
 */
public class CopyFileRunnable implements Runnable {

    private static final String TAG = "CopyFileRunnable";
    private final Handler mHandler;
    private final String original;
    private final String target;
    private final String tempPath;
    private final String mCookieKey;

    public CopyFileRunnable(Context context, Handler handler, String original, String target,
                            String tempPath, String cookieKey) {
        this.mHandler = handler;
        this.original = original;
        this.target = target;
        this.tempPath = tempPath;
        this.mCookieKey = cookieKey;
    }

    @Override
    public void run() {
        // The result of mkdirs is not checked: it is false when the folders already exist, and a
        // folder that can't be made shows up as an IOException when target inside it is opened.
        new File(tempPath).mkdirs();
        try (InputStream in = new FileInputStream(original); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.d(TAG, "copy of " + original + " failed: " + e);
            mHandler.sendEmptyMessage(BootDownloadManager.THREAD_END_ERROR);
            return;
        }
        // obtainMessage puts the cookie key in msg.obj, so the handler can tell which content
        // finished.
        Message message = mHandler.obtainMessage(BootDownloadManager.THREAD_END, mCookieKey);
        mHandler.sendMessage(message);
    }
}
