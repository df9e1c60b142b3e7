/*
 * Caches home page advertisement data in the database, one row per ad id, using the shared
 * helper's Dao. putAdDataToDB copies an AdData response into a table row, deletes the stored row
 * for the same ad id and inserts the new one. Reads return either the whole table or the first row
 * matching an ad id. Reads and deletes scan the full list in memory, and failures are logged and
 * returned as -1 or null.
 */
package tv.huan.unity.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import tv.huan.unity.api.bean.response.AdData;
import tv.huan.unity.db.DataBaseHelper;
import tv.huan.unity.db.table.HomePageAdTable;
import tv.huan.unity.util.Log;

/**
 * 首页广告数据库操作类
 * 
 */
public class HomePageAdDao {
	public static final String TAG = "HomePageAdDao";

	/**
	 * Null if the helper fails in the constructor; the catch blocks then return -1 or null.
	 */
	private Dao<HomePageAdTable, Integer> homePageAdDao;

	private Context mContext;

	// 单例
	private volatile static HomePageAdDao instance = null;

	/**
	 * 构造方法
	 */
	private HomePageAdDao(Context context) {
		this.mContext = context;
		try {
			homePageAdDao = DataBaseHelper.getInstance(mContext).getHomePageAdDao();
		} catch (Exception e) {
			Log.e(TAG, "Initial DataBase Dao failed!", e);
		}
	}

	/**
	 * 双重锁单例
	 * 
	 * @param context
	 * @return
	 */
	public static HomePageAdDao getInstance(Context context) {
		// Keeps only the first Context; later ones are ignored.
		if (instance == null) {
			synchronized (HomePageAdDao.class) {
				if (instance == null) {
					instance = new HomePageAdDao(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 增加
	 * 
	 * @param homePageAdTable
	 *            item
	 * @return 新增的行数, 失败为-1
	 */
	private int add(HomePageAdTable homePageAdTable) {
		int i = -1;
		try {
			// Returns the inserted row count, normally 1; -1 when create throws.
			i = homePageAdDao.create(homePageAdTable);
		} catch (Exception e) {
			Log.e(TAG, "ADD Failed :" + homePageAdTable, e);
			return -1;
		}
		Log.e(TAG, "ADD Ok :" + i);
		return i;
	}

	/**
	 * 通过itemID删除一条记录
	 * 
	 * @param homePageAdTableID
	 *            item在库中的id
	 * @return 删除结果 0 失败,1成功
	 */
	private int delById(int homePageAdTableID) {
		int i = -1;
		try {
			// 0 when no row has this id, -1 on an exception.
			i = homePageAdDao.deleteById(homePageAdTableID);
		} catch (Exception e) {
			Log.e(TAG, "DEL Failed :" + homePageAdTableID, e);
			i = -1;
		}
		Log.e(TAG, "DEL Ok :" + i);
		return i;
	}

	/**
	 * 获取ad数据
	 */
	public HomePageAdTable getAdData(String adId) {
		// Loads the full table and returns the first row whose ad id equals adId, or null when
		// none matches or the query fails; a null adId throws once the table has rows.
		List<HomePageAdTable> homePageAdTableList = getAdDataList();
		if (homePageAdTableList != null && homePageAdTableList.size() > 0) {
			int homePageListSize = homePageAdTableList.size();
			for (int i = 0; i < homePageListSize; i++) {
				HomePageAdTable homePageAdTable = homePageAdTableList.get(i);
				if (adId.equals(homePageAdTable.getAdId())) {
					return homePageAdTableList.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * 获取广告列表
	 * 
	 * @return
	 */
	public List<HomePageAdTable> getAdDataList() {
		List<HomePageAdTable> adList;
		try {
			adList = homePageAdDao.queryForAll();
		} catch (SQLException e) {
			Log.e(TAG, "GET all fail :", e);
			return null;
		} catch (Exception e) {
			Log.e(TAG, "GET all fail :", e);
			return null;
		}
		if (adList == null) {
			return null;
		}

		return adList;
	}

	/**
	 * 放入广告数据到数据库, 同一广告的旧记录会被替换
	 * 
	 * @param adId
	 *            广告ID
	 * @param adData
	 *            广告数据
	 * @return 新增的行数, 失败为-1
	 */
	public int putAdDataToDB(String adId, AdData adData) {
		HomePageAdTable homePageAdTable = new HomePageAdTable();
		homePageAdTable.setAdId(adId);
		// A null adData throws here, outside any catch.
		String activity = adData.getActivity();
		// Only activity is changed from null to an empty string; every other field is copied as
		// received, nulls included.
		activity = activity == null ? "" : activity;
		homePageAdTable.setActivity(activity);
		homePageAdTable.setAppid(adData.getAppid());
		homePageAdTable.setExtend1(adData.getExtend1());
		homePageAdTable.setExtend2(adData.getExtend2());
		homePageAdTable.setExtend3(adData.getExtend3());
		homePageAdTable.setIcon(adData.getIcon());
		homePageAdTable.setLdpType(adData.getLdpType());
		homePageAdTable.setOpentype(adData.getOpentype());
		homePageAdTable.setPackages(adData.getPackages());
		homePageAdTable.setSrc(adData.getSrc());
		homePageAdTable.setUrl(adData.getUrl());
		homePageAdTable.setVideoid(adData.getVideoid());
		homePageAdTable.setViewType(adData.getViewType());

		// Delete runs before insert so a repeated ad id leaves one row; an empty adId makes the
		// delete return -1, but the insert still happens.
		delAdDataFromDB(adId);
		return add(homePageAdTable);
	}

	/**
	 * 删除记录
	 * 
	 * @param adId
	 * @return
	 */
	public int delAdDataFromDB(String adId) {
		// -1 for an empty id, separate from delById's 0 when no row matches.
		if (TextUtils.isEmpty(adId)) {
			return -1;
		}

		int dbItemId = -1;
		List<HomePageAdTable> homePageAdTableList = this.getAdDataList();
		if (homePageAdTableList != null && homePageAdTableList.size() > 0) {
			int orderListSize = homePageAdTableList.size();
			for (int i = 0; i < orderListSize; i++) {
				HomePageAdTable data = homePageAdTableList.get(i);
				// Only the first match is removed; with none, dbItemId stays -1 and nothing is
				// deleted.
				if (adId.equals(data.getAdId())) {
					dbItemId = data.getId();
					break;
				}
			}
		}

		Log.e(TAG, "dbItemId :" + dbItemId);
		return delById(dbItemId);
	}

	public void deleteAll() {
		try {
			// Deletes the rows read just before; a failed read or delete is only logged.
			homePageAdDao.delete(getAdDataList());
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e(TAG, "delete faild :" + e.toString());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "delete faild :" + e.toString());
		}
	}

}
