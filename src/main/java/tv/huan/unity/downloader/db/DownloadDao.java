package tv.huan.unity.downloader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The downloads table: one row per URL with the saved file, its sizes and the state (1 running,
 * 2 downloaded, 3 paused or failed; 0 when the URL has no row).
 */
public class DownloadDao {
    private static final String TABLE = "downloads";
    private final SQLiteDatabase db;

    public DownloadDao(Context context) {
        db = DownloadDBHelper.getInstance(context);
    }

    public int getStatusByUrl(String url) {
        try (Cursor cursor = db.query(TABLE, new String[]{"status"}, "url=?", new String[]{url}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /** Marks the URL's download paused. */
    public void pause(String url) {
        ContentValues values = new ContentValues();
        values.put("status", 3);
        db.update(TABLE, values, "url=?", new String[]{url});
    }

    /** Records the progress and state of the URL's download, adding its row on the first call. */
    public void save(String url, String savedPath, long totalSize, long currentSize, int status) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("name", savedPath.substring(savedPath.lastIndexOf('/') + 1));
        values.put("saved_path", savedPath);
        values.put("total_size", totalSize);
        values.put("current_size", currentSize);
        values.put("status", status);
        if (db.update(TABLE, values, "url=?", new String[]{url}) == 0) {
            db.insert(TABLE, null, values);
        }
    }
}
