/*
 * Wraps one SQLite file behind a shared singleton. The constructor opens huan_ad.db, builds
 * reflective DAOs for the two bean tables and creates the tables if they are missing. Each method
 * then hands a whole list to a DAO or runs one SQL statement.
 */
package tv.huan.ad.db.manager;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tv.huan.ad.bean.AdBootInfo;
import tv.huan.ad.bean.AdUploadInfo;
import tv.huan.ad.sqliteutils.DaoFactory;
import tv.huan.ad.sqliteutils.DbSqlite;
import tv.huan.ad.sqliteutils.IBaseDao;
import tv.huan.ad.sqliteutils.ResultSet;

/**
 * The ad SDK's database (huan_ad.db): the boot ad contents whose material is on the box, the boot
 * exposures waiting for the next upload, and the reports that failed (ad_upload_error: cookie key
 * and address), which stay until a re-sent one succeeds.
 */
public class AdDBManagerImpl {

    private static final String ERROR_TABLE = "ad_upload_error";
    private static AdDBManagerImpl instance;

    private final DbSqlite dbSqlite;
    private final IBaseDao<AdBootInfo> bootDao;
    private final IBaseDao<AdUploadInfo> uploadDao;

    private AdDBManagerImpl(Context context) {
        dbSqlite = new DbSqlite(context, "huan_ad.db");
        bootDao = DaoFactory.createGenericDao(dbSqlite, AdBootInfo.class);
        uploadDao = DaoFactory.createGenericDao(dbSqlite, AdUploadInfo.class);
        bootDao.createTable();
        uploadDao.createTable();
        // ad_upload_error has no bean, so it is built with raw SQL on the same connection. IF NOT
        // EXISTS keeps its rows across launches, as createTable does for the two bean tables.
        dbSqlite.getSQLiteDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + ERROR_TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, cookiekey TEXT, url TEXT)");
    }

    /**
     * The first caller's Context is the one that opens the database; Contexts passed in later
     * calls are ignored.
     */
    public static synchronized AdDBManagerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new AdDBManagerImpl(context);
        }
        return instance;
    }

    public List<AdBootInfo> getListBootAdInfo() {
        return bootDao.queryAll();
    }

    public void saveListBootAdInfo(List<AdBootInfo> list) {
        // batchInsert's true or false result is not passed on, and the call only appends rows, so
        // call removeAllBootAdInfo first to replace the list.
        bootDao.batchInsert(list);
    }

    public void removeAllBootAdInfo() {
        bootDao.deleteAll();
    }

    public List<AdUploadInfo> getListAdUploadInfo() {
        return uploadDao.queryAll();
    }

    public void saveListAdUploadInfo(List<AdUploadInfo> list) {
        // As with the boot list, rows are appended and the success flag is dropped;
        // removeAllAdUploadInfo clears the old ones.
        uploadDao.batchInsert(list);
    }

    public void removeAllAdUploadInfo() {
        uploadDao.deleteAll();
    }

    /** The failed reports, each with its "cookiekey" and "url". */
    public List<ContentValues> getListAdUploadErrorInfo() {
        List<ContentValues> list = new ArrayList<ContentValues>();
        // The query runs through bootDao because execQuerySQL works on the shared database
        // whatever table the SQL names; each row comes back keyed by its column names.
        for (ResultSet row : bootDao.execQuerySQL("SELECT cookiekey, url FROM " + ERROR_TABLE)) {
            list.add(row.getValues());
        }
        return list;
    }

    public void removeAdUploadErrorInfo(String url) {
        // Deletes every row with that url, whatever its cookie key.
        dbSqlite.getSQLiteDatabase().delete(ERROR_TABLE, "url = ?", new String[]{url});
    }
}
