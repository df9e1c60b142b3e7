package tv.huan.unity.downloader.utils;

public class NetworkUtils {

    /** The last segment of the URL's path, e.g. unity-120.apk. */
    public static String getFileNameFromUrl(String url) {
        // Drops any query or fragment: .../unity-120.apk?v=2 gives unity-120.apk.
        String path = url.split("[?#]")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
