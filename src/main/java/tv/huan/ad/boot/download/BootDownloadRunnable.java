/*
 * Downloads one boot ad file over HTTP on a pool thread. It opens the URL from BootDownloadInfo
 * and picks a subdirectory of "<pid>_temp" according to the ad type. It then creates that
 * directory, checks that the target stays inside it, and copies the response to disk in 1024-byte
 * chunks. On success it posts THREAD_END with the cookie key to the given handler, and on any
 * exception it posts THREAD_END_ERROR, which is how BootDownloadManager counts finished tasks.
 * Both streams are closed in the finally block whatever happens.
 */
package tv.huan.ad.boot.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import tv.huan.unity.util.FileUtils;
import tv.huan.unity.util.Log;

/**
 * AUTO 下载开机
 *
 */
public class BootDownloadRunnable implements Runnable {

    public static String path_image = "ad_image";
    public static String path_video = "ad_video";
    public static String path_sound = "ad_sound";
    public static String path_other = "ad_other";

    /**
     * Compared with getDownloadtype to choose the subdirectory; any other value goes to
     * path_other.
     */
    public static String AD_IMAGE = "I";
    public static String AD_SOUND = "A";
    public static String AD_VIDEO = "V";
    private BootDownloadInfo bootDownloadInfo;
    private Context mContext;
    private String address;
    private Handler mHandler;
    /**
     * Held as fields so the finally block can close whichever stream was opened.
     */
    private FileOutputStream fos = null;
    private InputStream is = null;
    private String TAG = "BootDownloadRunnable";
    private String mCookieKey;

    /**
     * The context and the info are stored only when both are non-null; otherwise both fields stay
     * null.
     */
    public BootDownloadRunnable(Context mContext, BootDownloadInfo bootDownloadInfo, Handler mHandler, String cookieKey) {
        super();
        if (mContext != null && bootDownloadInfo != null) {
            this.bootDownloadInfo = bootDownloadInfo;
            this.mContext = mContext;
        }
        if (mHandler != null) {
            this.mHandler = mHandler;
        }
        this.mCookieKey = cookieKey;
    }

    @Override
    public void run() {
        Log.d(TAG, "see the down load start==" + bootDownloadInfo.getDownloadUrl());
        try {
            // 构造URL
            URL url = new URL(bootDownloadInfo.getDownloadUrl());
            Log.d(TAG, "开机广告下载中");
            // 打开连接
            Log.d(TAG, "see the down load =ing=" + bootDownloadInfo.getDownloadUrl());
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // Connect timeout of 15 s and read timeout of 30 s; a timeout raises an exception that
            // is reported as THREAD_END_ERROR.
            con.setConnectTimeout(15000);
            con.setReadTimeout(30000);
            // Asks the server for uncompressed data, so the bytes read are written to the file as
            // sent.
            con.setRequestProperty("Accept-Encoding", "identity");
            con.connect();
            int fileLength = 0;
            fileLength = con.getContentLength();
            Log.d(TAG, "see the download file length:" + (fileLength));
            Log.d(TAG, "see the download file ResponseCode():" + (con.getResponseCode()));
            // 开始下载
            is = con.getInputStream();
            // setDir creates the directory and sets address to that directory plus "/" plus the
            // file name, so it must run before address is used.
            String dir = getDir();
            setDir(dir);
            Log.d(TAG, "see the download file address:" + (address));
            File file = new File(address);
            // Compares canonical paths, so a name such as "../x" that resolves outside the
            // directory is refused. The IOException reaches the general catch and is reported as
            // an error.
            if (!isInsideDir(new File(dir), file)) {
                throw new IOException("download file name out of directory: " + bootDownloadInfo.getName());
            }
            fos = new FileOutputStream(file);
            byte[] bs = new byte[1024];
            // 读取到的数据长度
            int len;
            // 开始读取
            while (true) {
                len = is.read(bs);
                Log.d(TAG, "see the download file numread:" + (len));
                // read returns -1 at the end of the stream; a return of 0 also ends the loop.
                if (len <= 0) {
                    break;
                }
                fos.write(bs, 0, len);
            }
            Log.d(TAG, "see the down finish ==" + len);
            // Reached only after the whole stream has been copied; the manager uses the cookie key
            // when saving the rows.
            Message message = mHandler.obtainMessage();
            message.what = BootDownloadManager.THREAD_END;
            message.obj = mCookieKey;
            mHandler.sendMessage(message);
        } catch (MalformedURLException e) {
            Log.d(TAG, "see the error send =1=" + e.toString());
            mHandler.sendEmptyMessage(BootDownloadManager.THREAD_END_ERROR);
            e.printStackTrace();
        } catch (Exception e) {
            Log.d(TAG, "see the error send =2=" + e.toString());
            mHandler.sendEmptyMessage(BootDownloadManager.THREAD_END_ERROR);
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The trailing separator keeps a sibling path from matching. For example, base "/d/ad_image/"
     * does not prefix "/d/ad_image2/f".
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * 文件地址
     */
    private String getDir() {
        Log.d("","-----ad_file_getdir_BootDownloadRunnable_getDir()----");
        // For pid p and type "V" this yields "<getDir>/p_temp/ad_video".
        String address = FileUtils.getDir(mContext) + "/" + bootDownloadInfo.getAd_pid() + "_temp/";
        if (bootDownloadInfo.getDownloadtype().equals(AD_IMAGE)) { // 图片消息
            address += path_image;
        } else if (bootDownloadInfo.getDownloadtype().equals(AD_SOUND)) {
            address += path_sound;
        } else if (bootDownloadInfo.getDownloadtype().equals(AD_VIDEO)) {
            address += path_video;
        } else {
            address += path_other;
        }
        return address;
    }

    public void setDir(String address) {
        if (address == null)
            return;
        File dest = new File(address);
        if (!dest.exists()) {
            dest.mkdirs();
        }

        // Applies mode 755 to the directory through FileUtils after it is created.
        FileUtils.chmodPath("755", address);

        // Full path of the target file, opened later in run.
        this.address = address + "/" + bootDownloadInfo.getName();
    }
}
