/*
 * Keeps a viewing history of content items keyed by content id, on top of the shared helper's Dao.
 * Every read goes through getOrderHistoryList, which loads all rows and deletes stored rows whose
 * content id repeats an earlier one, so lookups and deletes also clean the table. Adding a record
 * carries over a stored poster when the new one is empty, removes the old row for that content id,
 * then inserts the new row. Errors are logged and turned into -1 or null rather than thrown.
 */
package tv.huan.unity.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;

import tv.huan.unity.db.DataBaseHelper;
import tv.huan.unity.db.table.DetailsHistoryTable;
import tv.huan.unity.util.Log;

public class DetailsHistoryDao {
	public static final String TAG = "DetailsHistoryDao";

	/**
	 * Stays null if the helper throws in the constructor; the methods' catch blocks then turn the
	 * resulting exceptions into -1 or null.
	 */
	private Dao<DetailsHistoryTable, Integer> detailsHistoryDao;
	private Context mContext;
	private volatile static DetailsHistoryDao instance = null;

	private DetailsHistoryDao(Context context) {
		this.mContext = context;
		try {
			detailsHistoryDao = DataBaseHelper.getInstance(mContext).getDetailsHistoryDao();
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
	public static DetailsHistoryDao getInstance(Context context) {
		// Double-checked creation on the volatile field; the Context of the first call is the one
		// kept, and later arguments are ignored.
		if (instance == null) {
			synchronized (DetailsHistoryDao.class) {
				if (instance == null) {
					instance = new DetailsHistoryDao(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 增加
	 * 
	 * @param detailsHistoryTable
	 *            item
	 * @return 新增的行数, 失败为-1
	 */
	private int add(DetailsHistoryTable detailsHistoryTable) {
		int i = -1;
		try {
			// create returns the number of rows inserted, normally 1; -1 marks a thrown exception.
			i = detailsHistoryDao.create(detailsHistoryTable);
		} catch (Exception e) {
			Log.e(TAG, "ADD Failed :" + detailsHistoryTable, e);
			return -1;
		}
		Log.e(TAG, "ADD history Ok :" + detailsHistoryTable.toString());
		Log.e(TAG, "ADD history Ok :" + i);
		return i;
	}

	/**
	 * 通过itemID删除一条记录
	 * 
	 * @param detailsHistoryTableID
	 *            item在库中的id
	 * @return 删除结果 0 失败,1成功
	 */
	private int delById(int detailsHistoryTableID) {
		int i = -1;
		try {
			// deleteById returns the number of rows removed, so an id with no row gives 0 and an
			// exception gives -1.
			i = detailsHistoryDao.deleteById(detailsHistoryTableID);
		} catch (Exception e) {
			Log.e(TAG, "DEL Failed :" + detailsHistoryTableID, e);
			i = -1;
		}
		Log.e(TAG, "DEL Ok :" + i);
		return i;
	}

	/**
	 * 获取所有的记录, 并删除库中重复的记录
	 * 
	 * @return 所有的历史记录
	 */
	public List<DetailsHistoryTable> getOrderHistoryList() {
		List<DetailsHistoryTable> historyList;
		try {
			historyList = detailsHistoryDao.queryForAll();
			if (historyList == null) {
				return null;
			}
			// Duplicates are deleted from the database only; the list returned here still holds
			// them, because deleteDuplicate never removes list entries.
			deleteDuplicate(historyList);
			return historyList;
		} catch (SQLException e) {
			Log.e(TAG, "GET all fail :", e);
			return null;
		} catch (Exception e) {
			Log.e(TAG, "GET all fail :", e);
			return null;
		}
	}

	/**
	 * 去除重复
	 */
	public void deleteDuplicate(List<DetailsHistoryTable> historyList) {
		// For each i, scans j from the end down to i+1 and deletes row j when it shares i's
		// content id, so the lowest-index copy survives; e.g. content ids [A, B, A] with ids 1, 2,
		// 3: i=0 deletes id 3, i=1 finds nothing.
		for (int i = 0; i < historyList.size() - 1; i++) {
			for (int j = historyList.size() - 1; j > i; j--) {
				String content_id_j = historyList.get(j).getContentId();
				String content_id_i = historyList.get(i).getContentId();
				// A null content id at position j throws here; a null at i only compares false.
				if (content_id_j.equals(content_id_i)) {
					delById(historyList.get(j).getId());
				}
			}
		}
	}

	/**
	 * 使用java.util.HashSet集合中Set特性
	 * <p>
	 * @return
	 */
	public List removeDuplicate(List<DetailsHistoryTable> historyList) {
		if (historyList == null)
			return null;
		// Duplicates are judged by the element type's equals and hashCode, and the list is
		// refilled in the set's iteration order, so the original order is lost; the passed list
		// itself is changed and returned.
		HashSet set = new HashSet(historyList);
		historyList.clear();
		historyList.addAll(set);
		return historyList;
	}

	/**
	 * 添加历史记录到数据库, 同一内容的旧记录会被替换
	 * 
	 * @param contentId
	 *            内容ID
	 * @param title
	 *            标题
	 * @param pic
	 *            图片
	 * @param poster
	 *            海报
	 * @param type
	 *            类型
	 * @param contentType
	 *            内容类型
	 * @param relationId
	 *            关联ID
	 * @param videoUrl
	 *            视频地址
	 * @return 新增的行数, 失败为-1
	 */
	public int addHistoryToDB(String contentId, String title, String pic, String poster, int type, int contentType,
			String relationId, String videoUrl) {
		DetailsHistoryTable DetailsHistoryTable = new DetailsHistoryTable();
		DetailsHistoryTable.setContentId(contentId);
		DetailsHistoryTable.setTitle(title);
		DetailsHistoryTable.setPic(pic);
		DetailsHistoryTable.setPoster(poster);
		DetailsHistoryTable.setType(type);
		DetailsHistoryTable.setContentType(contentType);
		DetailsHistoryTable.setRelationId(relationId);
		DetailsHistoryTable.setVideoUrl(videoUrl);

		// A null or empty content id returns -1 before any database call.
		if (TextUtils.isEmpty(contentId)) {
			return -1;
		}

		// The poster is resolved before the old row is deleted, because updateHistory reads it
		// from that stored row.
		DetailsHistoryTable dh = updateHistory(DetailsHistoryTable);
		// Removes the stored row for this content id, if any, so the insert below replaces it; the
		// result is ignored.
		delOrderHistoryFromDB(contentId);
		return add(dh);
	}

	/**
	 * 更新历史纪录
	 * <p>
	 * 海报为空时沿用库中同一内容的海报
	 * 
	 * @param DetailsHistoryTable
	 * @return
	 */
	public DetailsHistoryTable updateHistory(DetailsHistoryTable DetailsHistoryTable) {
		// Builds a new object with the argument's values instead of changing the argument; only
		// the poster may differ.
		DetailsHistoryTable dbDetailsHistoryTable = new DetailsHistoryTable();
		String history_cid = DetailsHistoryTable.getContentId();
		String history_title = DetailsHistoryTable.getTitle();
		String history_pic = DetailsHistoryTable.getPic();
		String history_poster = DetailsHistoryTable.getPoster();
		int history_type = DetailsHistoryTable.getType();
		int history_contentType = DetailsHistoryTable.getContentType();
		String history_relationId = DetailsHistoryTable.getRelationId();
		String history_videoUrl = DetailsHistoryTable.getVideoUrl();
		Log.d(TAG, "----huan_history_db--poster:" + history_poster);

		// Only a null or empty poster triggers the lookup, e.g. a stored row (A, poster p1) turns
		// an update for A with poster "" into poster p1.
		if (null == history_poster || history_poster.equals("")) {
			// getOrderHistoryList may return null on a query failure, in which case no stored
			// poster is reused.
			List<DetailsHistoryTable> historyList = this.getOrderHistoryList();
			int historyList_size = historyList == null ? 0 : historyList.size();
			for (int i = 0; i < historyList_size; i++) {
				DetailsHistoryTable data = historyList.get(i);
				String lastHistory_cid = data.getContentId();
				String lastHistory_poster = data.getPoster();
				if (history_cid.equals(lastHistory_cid) && !TextUtils.isEmpty(lastHistory_poster)) {
					history_poster = lastHistory_poster;
					break;
				}
			}
		}
		Log.d(TAG, "----huan_history_db--posterUpdate:" + history_poster);

		dbDetailsHistoryTable.setContentId(history_cid);
		dbDetailsHistoryTable.setTitle(history_title);
		dbDetailsHistoryTable.setPic(history_pic);
		dbDetailsHistoryTable.setPoster(history_poster);
		dbDetailsHistoryTable.setType(history_type);
		dbDetailsHistoryTable.setContentType(history_contentType);
		dbDetailsHistoryTable.setRelationId(history_relationId);
		dbDetailsHistoryTable.setVideoUrl(history_videoUrl);
		return dbDetailsHistoryTable;
	}

	/**
	 * 删除历史纪录
	 * <p>
	 * 
	 * @return
	 */
	public int delOrderHistoryFromDB(String contentId) {
		int dbItemId = -1;
		// Reading through getOrderHistoryList first deletes duplicate rows, so the first match
		// below is the only row left for this content id.
		List<DetailsHistoryTable> historyList = this.getOrderHistoryList();
		if (historyList != null && historyList.size() > 0) {
			int orderListSize = historyList.size();
			for (int i = 0; i < orderListSize; i++) {
				DetailsHistoryTable data = historyList.get(i);
				// A null contentId throws here when the list is not empty; with no match, dbItemId
				// stays -1 and delById removes no row unless one has id -1.
				if (contentId.equals(data.getContentId())) {
					dbItemId = data.getId();
					break;
				}
			}
		}

		Log.e(TAG, "dbItemId :" + dbItemId);
		return delById(dbItemId);
	}

	/**
	 * 删除历史纪录数据库
	 */
	public void deleteAll() {
		try {
			// getOrderHistoryList deletes duplicates first, then the rows it returned go through
			// this batch delete; exceptions are only logged.
			detailsHistoryDao.delete(getOrderHistoryList());
		} catch (SQLException e) {

			e.printStackTrace();
			Log.e(TAG, "delete faild :" + e.toString());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "delete faild :" + e.toString());
		}
	}

	/**
	 * 通过DetailsHistoryTable对象删除一条历史记录
	 * 
	 * @param detailsHistoryTable
	 *            历史记录对象
	 * @return 删除结果 0 失败,1成功
	 */
	public int delOrderProgramFromDB(DetailsHistoryTable detailsHistoryTable) {
		// Only the argument's content id is used, so the stored row with that content id is
		// removed whatever the other fields hold.
		String contentId = detailsHistoryTable.getContentId();
		return delOrderHistoryFromDB(contentId);
	}

}
