/*
 * Stores programmes the user has ordered, identified by the pair of channel code and start time,
 * through the shared helper's Dao. Lookups and deletes load every row with getOrderProgramList and
 * scan in memory for the first row matching that pair. Deletes then remove that row by its
 * database id. Inserts do not check for an existing row, and exceptions are logged and returned as
 * -1, null or false.
 */
package tv.huan.unity.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import tv.huan.unity.db.DataBaseHelper;
import tv.huan.unity.db.table.DetailsProgrammeTable;
import tv.huan.unity.util.Log;

public class DetailsProgrammeDao {
	public static final String TAG = "DetailsProgrammeDao";

	/**
	 * Null when the helper throws in the constructor; the catch blocks below then yield -1 or
	 * null.
	 */
	private Dao<DetailsProgrammeTable, Integer> detailsProgrammeDao;
	private Context mContext;
	private volatile static DetailsProgrammeDao instance = null;

	private DetailsProgrammeDao(Context context) {
		this.mContext = context;
		try {
			detailsProgrammeDao = DataBaseHelper.getInstance(mContext).getDetailsProgrammeDao();
		} catch (Exception e) {
			Log.e(TAG, "Initial DataBase Dao failed!", e);
		}
	}

	/**
	 * 单例
	 * <p>
	 * 
	 * @param context
	 * @return
	 */
	public static DetailsProgrammeDao getInstance(Context context) {
		// The first Context wins; the volatile field lets other threads see the finished instance.
		if (instance == null) {
			synchronized (DetailsProgrammeDao.class) {
				if (instance == null) {
					instance = new DetailsProgrammeDao(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 增加
	 * 
	 * @param detailsProgrammeTable
	 *            item
	 * @return 新增的行数, 失败为-1
	 */
	private int add(DetailsProgrammeTable detailsProgrammeTable) {
		int i = -1;
		try {
			// Returns the inserted row count, normally 1; -1 when create throws.
			i = detailsProgrammeDao.create(detailsProgrammeTable);
		} catch (Exception e) {
			Log.e(TAG, "ADD Failed :" + detailsProgrammeTable, e);
			return -1;
		}

		Log.e(TAG, "ADD Ok :" + i);
		return i;
	}

	/**
	 * 通过itemID删除一条记录
	 * 
	 * @param detailsProgrammeTableID
	 *            item在库中的id
	 * @return 删除结果 0 失败,1成功
	 */
	private int delById(int detailsProgrammeTableID) {
		int i = -1;
		try {
			// 0 when no row has this id, -1 on an exception.
			i = detailsProgrammeDao.deleteById(detailsProgrammeTableID);
		} catch (Exception e) {
			Log.e(TAG, "DEL Failed :" + detailsProgrammeTableID, e);
			i = -1;
		}
		Log.e(TAG, "DEL Ok :" + i);
		return i;
	}

	/**
	 * 获取所有的记录
	 * 
	 * @return 所有的订购节目
	 */
	public List<DetailsProgrammeTable> getOrderProgramList() {
		List<DetailsProgrammeTable> OrderProgramList;
		try {
			OrderProgramList = detailsProgrammeDao.queryForAll();
		} catch (SQLException e) {
			Log.e(TAG, "GET all fail :", e);
			return null;
		} catch (Exception e) {
			Log.e(TAG, "GET all fail :", e);
			return null;
		}

		if (OrderProgramList == null) {
			return null;
		}

		return OrderProgramList;
	}

	/**
	 * 判断wiki节目是否已经被收藏
	 * <p>
	 * 
	 * @param channelCode
	 *            频道码
	 * @param programStartTime
	 *            节目开始时间
	 * @return
	 */
	public Boolean isWikiProgramOrdered(String channelCode, String programStartTime) {
		Boolean b = false;
		// Loads the whole table on each call; a null list from a failed query counts as not
		// ordered.
		List<DetailsProgrammeTable> orderProgramList = getOrderProgramList();
		if (orderProgramList == null) {
			return b;
		}
		Log.e(TAG, "orderProgramList" + orderProgramList.size());
		if (orderProgramList != null && orderProgramList.size() > 0) {
			int orderListSize = orderProgramList.size();
			for (int i = 0; i < orderListSize; i++) {
				DetailsProgrammeTable data = orderProgramList.get(i);
				// Both values must match exactly; a null channelCode or programStartTime argument
				// throws here once the table has rows.
				if (channelCode.equals(data.getChannelCode()) && programStartTime.equals(data.getProgramStartTime())) {
					b = true;
					break;
				}
			}
		}
		return b;
	}

	/**
	 * 添加订购节目到数据库
	 * 
	 * @param channelCode
	 *            频道码
	 * @param channelName
	 *            频道名
	 * @param programTitle
	 *            节目名
	 * @param programStartTime
	 *            节目开始时间
	 * @return 新增的行数, 失败为-1
	 */
	public int putOrderProgramToDB(String channelCode, String channelName, String programTitle, String programStartTime) {
		DetailsProgrammeTable DetailsProgrammeTable = new DetailsProgrammeTable();
		DetailsProgrammeTable.setChannelCode(channelCode);
		DetailsProgrammeTable.setChannelName(channelName);
		DetailsProgrammeTable.setProgramTitle(programTitle);
		DetailsProgrammeTable.setProgramStartTime(programStartTime);

		// No existence check: calling this twice for the same channel and start time stores two
		// rows, and each delOrderProgramFromDB call removes only one of them.
		return add(DetailsProgrammeTable);
	}

	/**
	 * 通过频道码与开始时间删除一条节目记录
	 * 
	 * @param channelCode
	 *            频道码
	 * @param programStartTime
	 *            节目开始时间
	 * @return 删除结果 0 失败, 1成功
	 */
	public int delOrderProgramFromDB(String channelCode, String programStartTime) {
		// -1 here means a missing argument, distinct from the 0 that delById returns when no row
		// matches.
		if (TextUtils.isEmpty(channelCode) || TextUtils.isEmpty(programStartTime)) {
			return -1;
		}

		int dbItemId = -1;
		List<DetailsProgrammeTable> OrderProgramList = this.getOrderProgramList();
		if (OrderProgramList != null && OrderProgramList.size() > 0) {
			int orderListSize = OrderProgramList.size();
			for (int i = 0; i < orderListSize; i++) {
				DetailsProgrammeTable data = OrderProgramList.get(i);
				// The first matching row is deleted; with no match, dbItemId stays -1 and nothing
				// is removed.
				if (channelCode.equals(data.getChannelCode()) && programStartTime.equals(data.getProgramStartTime())) {
					dbItemId = data.getId();
					break;
				}
			}
		}

		Log.e(TAG, "dbItemId :" + dbItemId);
		return delById(dbItemId);
	}

	/**
	 * 通过DetailsProgrammeTable对象删除一条节目记录
	 * 
	 * @param detailsProgrammeTable
	 *            节目对象
	 * @return 删除结果 0 失败,1成功
	 */
	public int delOrderProgramFromDB(DetailsProgrammeTable detailsProgrammeTable) {
		// Only the argument's channel code and start time are used to find the row; its own id is
		// ignored.
		String channelCode = detailsProgrammeTable.getChannelCode();
		String programStartTime = detailsProgrammeTable.getProgramStartTime();
		return delOrderProgramFromDB(channelCode, programStartTime);
	}

}
