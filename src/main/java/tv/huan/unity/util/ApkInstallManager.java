package tv.huan.unity.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class ApkInstallManager {

    /**
     * True when the package manager knows the package, whether or not it has a launcher activity.
     */
    public static boolean isInstalledApp(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the system's package installer on the APK file. */
    public static void installApk(Context context, File apk) {
        // The installer runs as another app: a file under the app's own folder must be readable to it.
        apk.setReadable(true, false);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file: URI, so the installer opens the path itself; hence the readable flag above.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context, such as the application, start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
