package tv.huan.ad.sqliteutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * One SQLite database file of the app, opened when first needed and again after it was closed.
 */
public class DbSqlite {

    private final Context context;
    private final String dbName;
    private SQLiteDatabase database;

    public DbSqlite(Context context, String dbName) {
        // Keeps the application context, so this object holds no activity alive.
        this.context = context.getApplicationContext();
        this.dbName = dbName;
    }

    public synchronized SQLiteDatabase getSQLiteDatabase() {
        // Opens the database again after it was closed. The method is synchronized, so two threads
        // can't both open it.
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
