/*
 * Runs a callback inside one SQLite transaction on the database that a DbSqlite supplies. The work
 * is committed only if onTransact returns normally. A null callback does nothing and opens no
 * transaction.
 */
package tv.huan.ad.sqliteutils;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库事务封装
 *
 */
public class DBTransaction {

    private DBTransaction() {

    }

    public static void transact(DbSqlite newAdSqLite, DBTransactionInterface transactionInterface) {
        if(transactionInterface != null) {
            SQLiteDatabase sqLiteDatabase = newAdSqLite.getSQLiteDatabase();
            sqLiteDatabase.beginTransaction();
            try {
                transactionInterface.onTransact();
                // Skipped when onTransact throws; endTransaction in finally then rolls back and
                // the exception still propagates.
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        }
    }

    public interface DBTransactionInterface {

        public void onTransact();
    }
}
