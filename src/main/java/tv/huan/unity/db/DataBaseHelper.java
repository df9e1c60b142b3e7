/*
 * Opens the app's SQLite database through ORMLite, creates four tables on first open and rebuilds
 * them when upgrading from a version below 3. It also hands out one lazily created Dao per table.
 * The DAO wrapper classes reach it through getInstance, so they share one helper and its cached
 * Dao objects. The getters are synchronized on the helper. close clears every cached Dao before
 * closing the connection, so a getter called afterwards asks ORMLite for a fresh Dao.
 */
package tv.huan.unity.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import tv.huan.unity.db.table.DetailsHistoryTable;
import tv.huan.unity.db.table.DetailsProgrammeTable;
import tv.huan.unity.db.table.HomePageAdTable;
import tv.huan.unity.db.table.MessageListTable;
import tv.huan.unity.util.Log;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DB_NAME = "tv_huan_unity.db";
	/**
	 * Raising this above the stored version makes the platform call onUpgrade with the old and new
	 * numbers.
	 */
	private static final int DB_VERSION = 3;
	private Dao<DetailsHistoryTable, Integer> mDetailsHistoryDao = null;
	private Dao<DetailsProgrammeTable, Integer> mDetailsProgramDao = null;
	private Dao<HomePageAdTable, Integer> mHomePageAdDao = null;
	private Dao<MessageListTable, Integer> mMessageDao = null;

	/**
	 * Set on every getMessageListDao call and cleared by close.
	 */
	private RuntimeExceptionDao<MessageListTable, ?> mRuntimeExceptionDao;
	/**
	 * Public and static, so it can be read without getInstance; getInstance fills it once with a
	 * helper built from the first Context passed in.
	 */
	public static DataBaseHelper instance;
	private static final String TAG = "DataBaseHelper";

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * The method lock and the inner block both lock DataBaseHelper.class, so at most one helper is
	 * built; later calls return it and ignore their context argument.
	 */
	public static synchronized DataBaseHelper getInstance(Context context) {
		if (instance == null)
			synchronized (DataBaseHelper.class) {
				if (instance == null)
					instance = new DataBaseHelper(context);
			}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		// Tables are created in this order; if one createTable throws, the ones after it are not
		// created, the exception is only logged and onCreate returns normally.
		try {
			TableUtils.createTable(connectionSource, DetailsProgrammeTable.class);
			TableUtils.createTable(connectionSource, DetailsHistoryTable.class);
			TableUtils.createTable(connectionSource, HomePageAdTable.class);
			TableUtils.createTable(connectionSource, MessageListTable.class);
		} catch (SQLException e) {
			Log.e(TAG, DataBaseHelper.class.getName() + "数据库创建失败----", e);
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Any old version below 3 drops all four tables, losing their rows, and recreates them
		// through onCreate; an old version of 3 or more leaves the tables untouched.
		if (oldVersion < 3) {
			try {
				// The true flag ignores drop errors, so a database missing one of these tables can
				// still be rebuilt.
				TableUtils.dropTable(connectionSource, DetailsProgrammeTable.class, true);
				TableUtils.dropTable(connectionSource, DetailsHistoryTable.class, true);
				TableUtils.dropTable(connectionSource, HomePageAdTable.class, true);
				TableUtils.dropTable(connectionSource, MessageListTable.class, true);
				onCreate(sqLiteDatabase, connectionSource);
			} catch (SQLException e) {
				Log.e(TAG, DataBaseHelper.class.getName() + " 数据库更新失败 Unable to upgrade database from version " + oldVersion
						+ " to new " + newVersion, e);
				e.printStackTrace();
			}

		}
	}

	public synchronized Dao<MessageListTable, Integer> getMessageListDao() throws SQLException {
		// The Dao is fetched once and cached, while mRuntimeExceptionDao is looked up again on
		// every call; only the checked-exception Dao is returned.
		if (mMessageDao == null) {
			// 获取该类型对应表的Dao
			mMessageDao = getDao(MessageListTable.class);
		}

		// RuntimeExceptionDao用于更方便的操作数据库
		mRuntimeExceptionDao = getRuntimeExceptionDao(MessageListTable.class);
		return mMessageDao;
	}

	public synchronized Dao<DetailsProgrammeTable, Integer> getDetailsProgrammeDao() throws SQLException {
		// Same lazy caching as the other getters: the first call asks ORMLite for the Dao, and
		// later calls return the cached one until close clears it.
		if (mDetailsProgramDao == null) {
			mDetailsProgramDao = getDao(DetailsProgrammeTable.class);
		}
		return mDetailsProgramDao;
	}

	public synchronized Dao<DetailsHistoryTable, Integer> getDetailsHistoryDao() throws SQLException {
		if (mDetailsHistoryDao == null) {
			mDetailsHistoryDao = getDao(DetailsHistoryTable.class);
		}
		return mDetailsHistoryDao;
	}

	public synchronized Dao<HomePageAdTable, Integer> getHomePageAdDao() throws SQLException {
		if (mHomePageAdDao == null) {
			mHomePageAdDao = super.getDao(HomePageAdTable.class);
		}
		return mHomePageAdDao;
	}

	@Override
	public void close() {
		// Clearing the cached references before super.close makes the next getter call fetch new
		// Dao objects instead of returning the earlier ones.
		mDetailsHistoryDao = null;
		mDetailsProgramDao = null;
		mHomePageAdDao = null;
		mMessageDao = null;
		mRuntimeExceptionDao = null;

		super.close();
	}
}
