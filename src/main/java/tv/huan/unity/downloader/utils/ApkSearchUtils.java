/*
 * Checks whether a package is installed by asking the package manager for it and mapping the
 * answer to one of two constants.
 */
package tv.huan.unity.downloader.utils;

import android.content.pm.PackageManager;

public class ApkSearchUtils {
    public static final int INSTALLED = 0;
    public static final int UNINSTALLED = 1;

    /** Whether the package is installed on this device. */
    public static int doType(PackageManager manager, String packageName) {
        try {
            // Only a thrown NameNotFoundException signals absence; flags 0 asks for no extra
            // package details.
            manager.getPackageInfo(packageName, 0);
            return INSTALLED;
        } catch (PackageManager.NameNotFoundException e) {
            return UNINSTALLED;
        }
    }
}
