package tv.huan.unity.downloader.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import tv.huan.unity.App;
import tv.huan.unity.util.ApkInstallManager;

/**
 * Where the downloader keeps its files: external storage when it is mounted, otherwise the app's
 * files (the choice the ad SDK's StorageUtils makes for its own folder).
 */
public class StorageUtils {
    private static final String FILE_DOWN = "/HuanUnity_down/";

    /** The download folder, ending in a slash. */
    public static String getFileRoot() {
        // Chosen again on every call, so the folder can change if storage is mounted or unmounted
        // between a download and its install.
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : App.getContext().getFilesDir();
        return root.getAbsolutePath() + FILE_DOWN;
    }

    /** Hands the file downloaded from the URL to the installer. */
    public static void installApp(Context context, String url, String packageName) {
        // Must build the same path as ServiceManager's download, or the installer gets a file that
        // doesn't exist.
        ApkInstallManager.installApk(context, new File(getFileRoot() + NetworkUtils.getFileNameFromUrl(url)));
    }
}
