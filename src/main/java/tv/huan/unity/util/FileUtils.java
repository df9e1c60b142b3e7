package tv.huan.unity.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {
    private static final String TAG = "FileUtils";

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * The text of an asset file; empty when it can't be read.
     */
    public static StringBuilder readAsset(Context context, String fileName) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                text.append(line);
            }
        } catch (IOException e) {
            Log.e(TAG, "readAsset " + fileName + ": " + e);
        }
        return text;
    }
}
