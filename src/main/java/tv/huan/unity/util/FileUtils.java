package tv.huan.unity.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {
    private static final String TAG = "FileUtils";

    public static boolean isFileExist(String path) {
        // A null path gives false rather than throwing.
        return path != null && new File(path).exists();
    }

    /**
     * The text of an asset file; empty when it can't be read.
     */
    public static StringBuilder readAsset(Context context, String fileName) {
        StringBuilder text = new StringBuilder();
        // readLine drops the line breaks and they are not added back, so "a\nb" reads as "ab".
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                text.append(line);
            }
        } catch (IOException e) {
            // A failure partway returns the lines read before it.
            Log.e(TAG, "readAsset " + fileName + ": " + e);
        }
        return text;
    }

    /** The folder that the ad SDK keeps its boot ad material in (no trailing slash). */
    public static String getDir(Context context) {
        return new File(context.getFilesDir(), "bootad").getAbsolutePath();
    }

    /** Deletes the file, or the folder with all it holds; true when it is gone. */
    public static boolean deleteDirectory(String path) {
        File file = new File(path);
        // listFiles is null for a plain file or a missing path, which ends the recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child.getAbsolutePath());
            }
        }
        // A path that did not exist also counts as deleted.
        return file.delete() || !file.exists();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** Puts the folder from in the place of the folder to, dropping what to held. */
    public static boolean renameToNewFile(String from, String to) {
        // The target is cleared first so the folder from can take its name. A failed clear shows
        // only as false from renameTo.
        deleteDirectory(to);
        return new File(from).renameTo(new File(to));
    }

    /** Sets the file's access mode, e.g. "777". */
    public static void chmodPath(String mode, String path) {
        try {
            // Mode and path go as separate arguments, so no shell parses them. waitFor blocks
            // until chmod exits.
            Runtime.getRuntime().exec(new String[]{"chmod", mode, path}).waitFor();
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, "chmod " + path + ": " + e);
        }
    }
}
