// Small working replacement for LitePal's entry point (not served): holds the application context
// and opens the one database, litepal.db, that DataSupport's models are kept in.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    public static synchronized void initialize(Context appContext) {
        if (database != null && database.isOpen()) {
            database.close();
        }
        context = appContext.getApplicationContext();
        database = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            // The file name is fixed here; LitePal takes it from litepal.xml.
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
