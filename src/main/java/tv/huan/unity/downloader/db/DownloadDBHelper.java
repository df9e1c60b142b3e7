/*
 * Opens huan_unity_downloader.db once as a shared writable SQLiteDatabase and creates its
 * downloads table when the file is first made.
 */
package tv.huan.unity.downloader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDBHelper extends SQLiteOpenHelper {

    /**
     * volatile supports the double-checked locking below; only the database is kept, not the
     * helper that opened it.
     */
    private static volatile SQLiteDatabase mDb;
    private static final String DB_NAME = "huan_unity_downloader.db";
    /**
     * onUpgrade is empty, so raising this number changes the stored version but leaves the schema
     * as it was.
     */
    private static final int DB_VERSION = 100;

    public static SQLiteDatabase getInstance(Context context){
        if (mDb == null) {
            // The lock is on SQLiteOpenHelper.class, which any other code that synchronizes on
            // that class also uses.
            synchronized (SQLiteOpenHelper.class) {
                if (mDb == null) {
                    mDb = new DownloadDBHelper(context).getWritableDatabase();
                }
            }
        }
        return mDb;
    }

    public DownloadDBHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }

    public DownloadDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet, and _id autoincrement gives each
        // download its own key.
        String sql = "create table downloads(_id integer primary key autoincrement, url text, name text, saved_path text, total_size integer, current_size integer, status integer)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
