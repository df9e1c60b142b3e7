/*
 * Helpers for the ad material cache on device storage. The root folder is on external storage when
 * it is mounted and in the app's private files folder otherwise. The methods create and delete
 * folders, check free space and list the files kept per ad type. getDir builds the per-type folder
 * path under the root and a subfolder named by Constants.LID. getAdFiles and hasADLocalmaterial
 * list that folder to tell whether material is already present. All methods are static and share
 * no state beyond the FILE_AD folder name.
 */
package tv.huan.ad.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import tv.huan.ad.bean.Constants;
import tv.huan.ad.boot.download.BootDownloadRunnable;
import tv.huan.unity.util.FileUtils;
import tv.huan.unity.util.Log;

/**
 * 关于文件操作的工具类
 *
 *
 */
public class StorageUtils {

    private static final String TAG = "StorageUtils";

    /**
     * Folder name appended to the storage root; it is public and not final, so changing it moves
     * every path that getFileRoot and getDir return afterwards.
     */
    public static String FILE_AD = "/HuanAD_down";

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; checkAvailableStorage reports too little space below
     * this.
     */
    private static final long LOW_STORAGE_THRESHOLD = 1024 * 1024 * 10; // 当前最小的内存阀值


    /**
     * 判断SD卡是否可写
     *
     * @return
     */
    public static boolean isSdCardWrittenable() {
        // True only when the external storage state is MEDIA_MOUNTED, which means mounted with
        // read and write access.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ? true : false;
    }

    /**
     * 得到文件存储的根目录
     *
     * @return
     */
    public static String getFileRoot(Context context) {
        // When external storage is mounted, the root is the external storage path plus
        // "/HuanAD_down"; otherwise it is the app's private files folder plus the same name.
        return isSdCardWrittenable() ? (Environment
                .getExternalStorageDirectory().getAbsolutePath() + FILE_AD)
                : (context.getFilesDir() + FILE_AD);
    }

    public static void crdirs(String imagePath)  {
        // The result of mkdirs is dropped, so callers cannot tell whether the folder was created.
        mkdirs(imagePath);
    }


    public static boolean mkdirs(String imagePath){
        File dir = null;
        boolean flag = false;
        try {
            dir = new File(imagePath);
            if (!dir.exists()) {
                // mkdirs also creates any missing parent folders; flag becomes true only in this
                // branch.
                flag = dir.mkdirs();
            } else {
                // An existing folder gets mode 755 through FileUtils.chmodPath and the method
                // still returns false, so false does not mean the folder is missing.
                FileUtils.chmodPath("755", imagePath);
            }
        }catch (Exception e){
            Log.d(TAG,"huan_sto_mkdir:"+e.toString());
        }
        return flag;
    }




    /**
     * 获取当前存储空间的内存
     *
     * @return
     */
    public static long getAvailableStorage(Context context) {

        String storageDirectory = null;
        // Picks the same location as getFileRoot, but measures the storage root rather than the ad
        // folder.
        storageDirectory = isSdCardWrittenable() ? Environment
                .getExternalStorageDirectory().toString() : context
                .getFilesDir().toString();

        try {
            StatFs stat = new StatFs(storageDirectory);
            // Both factors are cast to long before multiplying because block count times block
            // size can exceed the int range; for example, 3,000,000 blocks of 4096 bytes is about
            // 12 GB.
            long avaliableSpare = (long) stat.getAvailableBlocks()
                    * (long) stat.getBlockSize();
            return avaliableSpare;
        } catch (RuntimeException ex) {
        }
        // A RuntimeException from StatFs yields 0, which checkAvailableStorage treats as not
        // enough space.
        return 0L;
    }

    /**
     * 检测当前存储空间是否够用 小于10M
     *
     * @return
     */
    public static boolean checkAvailableStorage(Context context) {
        // For example, 8 MB free is below 10,485,760 bytes and returns false; exactly the
        // threshold returns true.
        if (getAvailableStorage(context) < LOW_STORAGE_THRESHOLD)
            return false;
        return true;

    }

    /**
     * 判断SD卡是否存在
     *
     * @return
     */
    public static boolean isSDCardPresent() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

    }

    /**
     * 创建文件夹目录
     *
     * @param
     * @return
     * @throws IOException
     */
    public static boolean mkdir(Context context) throws IOException {
        File dir = null;
        boolean flag = false;
        dir = new File(getFileRoot(context));
        if (!dir.exists()) {
            // mkdir creates only the last folder, so it returns false when the parent does not
            // exist; an existing root also returns false.
            flag = dir.mkdir();
        }
        return flag;

    }

    public static boolean mkdir(String imagePath) {
        File dir = null;
        boolean flag = false;
        try {
            dir = new File(imagePath);
            if (!dir.exists()) {
                // Only the last path element is created here; any exception is logged and the
                // method returns false.
                flag = dir.mkdir();
            }
        } catch (Exception e) {
            Log.d(TAG, "huan_sto_mkdir:" + e.toString());
        }
        return flag;
    }

    // 将sdcard中的图片显示出来
    public static Bitmap getLoacalBitmap(String url) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            // decodeStream returns null when the file is not a decodable image, so callers get
            // null both for a missing file and for an undecodable one.
            return BitmapFactory.decodeStream(fis);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed whether decoding succeeded or failed.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String size(long size) {
        long M = 1024 * 1024;
        // Sizes of at least one MiB are shown with up to two decimals; for example, 1,572,864
        // gives "1.5MB".
        if (size / M > 0) {
            DecimalFormat df = new DecimalFormat("#.##");
            return df.format(size / (float) M) + "MB";
        }
        long K = 1024;
        if (size / K > 0) {
            // Kilobytes use integer division and drop the remainder, so 1536 gives "1KB"; anything
            // under 1024 falls through to bytes, so 500 gives "500B".
            return (size / K) + "KB";
        }
        return size + "B";
    }


    /**
     * 删除文件夹以及目录下的文件
     *
     * @param file
     * @return
     */
    public static boolean delete(File file) {
        if (!file.exists()) {
            Log.e(null, "File does not exist.");
            return false;
        }

        boolean result = true;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // Children are deleted first because File.delete can remove a folder only when it is
            // empty; &= keeps going after a failure but remembers it.
            for (File f : files) {
                result &= delete(f);
            }
            result &= file.delete();
        }

        // Once a directory has been removed above, isFile is false, so this branch runs only for
        // plain files.
        if (file.isFile()) {
            result &= file.delete();
        }

        if (!result) {
            Log.e(null, "Delete failed;");
        }
        return result;
    }


    /**
     *
     * @param context
     * @param adType image video
     * @return
     */
    public static String getDir(Context context, String adType) {
        String _str = "";
        try {
            // For example, a video ad resolves to root + "/" + Constants.LID + "/" +
            // BootDownloadRunnable.path_video + "/", with a trailing slash; any type not matched
            // below goes into path_other.
            _str = StorageUtils.getFileRoot(context) + "/" + Constants.LID+ "/";
            if (adType.equals(BootDownloadRunnable.AD_IMAGE)) {
                _str += BootDownloadRunnable.path_image + "/";
            } else if (adType.equals(BootDownloadRunnable.AD_SOUND)) {
                _str += BootDownloadRunnable.path_sound + "/";
            } else if (adType.equals(BootDownloadRunnable.AD_VIDEO)) {
                _str += BootDownloadRunnable.path_video + "/";
            } else {
                _str += BootDownloadRunnable.path_other + "/";
            }
            Log.d(TAG, "huanad_str----" + _str);

        } catch (Exception e) {
            Log.d(TAG, "huanad_mk----" + e.toString());
            // A null adType makes equals throw, so the method ends here and returns an empty
            // string.
            return "";
        }
        return _str;
    }

    /**
     * 获得本地相关广告物料文件，当调用位置是刷新了状态下使用，正常加载没有必要，需要调用，来判断本地是否有广物料
     * 文
     *
     * @param context
     * @return
     */
    public static String[] getAdFiles(Context context, String adType) {
        try {
            String str = getDir(context, adType);
            Log.d(TAG, "huan_getadfils_--str--:" + str);
            String[] files = getDirFilePath(str);
            Log.d(TAG, "huan_getadfils_--files--:" + files);
            // A missing path, a path that is not a folder and an empty folder all come back as
            // null, which hasADLocalmaterial reads as no local material.
            if (files != null && files.length > 0) {
                return files;
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return null;
    }

    /**
     * 得到文件路径字符串数组
     *
     * @param str
     * @return
     */
    public static String[] getDirFilePath(String str) {
        try {
            File file = new File(str);
            if (file.exists()) {
                if (!file.isDirectory()) {
                    return null;
                }
                // Entries include subfolders as well as files, and each is returned as an absolute
                // path.
                if (file.listFiles().length > 0) {
                    String[] filePaths = new String[file.listFiles().length];
                    File[] fs = file.listFiles();
                    int i = 0;
                    for (File f : fs) {
                        filePaths[i++] = f.getAbsolutePath();
                    }
                    return filePaths;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return null;
    }


    public static List<String> getDirFileNames(String str) {
        try {
            File file = new File(str);
            if (file.exists()) {
                if (!file.isDirectory()) {
                    return null;
                }
                if (file.listFiles().length > 0) {
                    List<String> fileNames = new ArrayList<String>();
                    // Makes the same checks as getDirFilePath but collects bare names instead of
                    // absolute paths, and returns null for an empty or missing folder.
                    for (File f : file.listFiles()) {
                        fileNames.add(f.getName());
                    }
                    return fileNames;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return null;
    }


    /**
     * 要判断本地是否有广告物料，查很麻烦，通过这种方式来判断本地是否有物料，当前具体广告是音频、图片还是视频，不作区分
     *
     * @param context
     * @return
     */
    public static boolean hasADLocalmaterial(Context context, String adType) {
        // True when the folder for this type holds at least one entry; the entries are not checked
        // for kind or completeness.
        return getAdFiles(context, adType) != null;
    }

}
