/*
 * Stores and reads message records by mapping MessBody objects to and from MessageListTable rows
 * through one ORMLite Dao, which a lazily created singleton fetches from DataBaseHelper. Reads
 * load every row, convert each one to a MessBody and reverse the list. Writes copy MessBody fields
 * into a new table object before create or update. Most failures are logged and become -1 or null
 * instead of being thrown, so callers must check what comes back.
 */
package tv.huan.unity.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.huan.unity.db.DataBaseHelper;
import tv.huan.unity.db.table.MessageListTable;
import tv.huan.unity.entity.MessBody;
import tv.huan.unity.util.Log;

public class MessageListDAO {

    public static final String TAG = "MessageListDAO";

    /**
     * volatile makes double-checked locking work, so another thread never sees a half-built
     * instance.
     */
    private static volatile MessageListDAO instance;
    /**
     * Stays null if the DataBaseHelper lookup fails; each later call then hits a
     * NullPointerException that its own catch block logs.
     */
    private Dao<MessageListTable, Integer> mMessageListDAO;

    private MessageListDAO(Context context) {
        try {
            mMessageListDAO = DataBaseHelper.getInstance(context).getMessageListDao();
        } catch (Exception e) {
            Log.e(TAG, "Initial DataBase Dao failed!", e);
        }
    }

    /**
     * Only the first call uses the context; later calls return the existing instance and ignore
     * their argument.
     */
    public static MessageListDAO getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageListDAO.class) {
                if (instance == null) {
                    instance = new MessageListDAO(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns what ORMLite's create reports (rows inserted), or -1 when the insert throws.
     */
    private int add(MessageListTable data) {
        int i = -1;
        try {
            i = mMessageListDAO.create(data);
        } catch (Exception e) {
            Log.e(TAG, "mess ADD Failed :" + data, e);
            return -1;
        }
        Log.e(TAG, "mess add ok ~~");
        return i;
    }

    /**
     * Returns null on failure, which is not the same as an empty list when the table has no rows.
     */
    private List<MessageListTable> queryAll() {
        try {
            List<MessageListTable> datalist = mMessageListDAO.queryForAll();
            return datalist;
        } catch (SQLException se) {
            Log.e(TAG, "queryAll fail, SQLException :", se);
        } catch (Exception e) {
            Log.e(TAG, "queryAll fail, Exception :", e);
        }
        return null;
    }

    /**
     * Returns null both on failure and for an empty table, so callers cannot tell the two apart.
     */
    public List<MessBody> getMessageList() {
        try {
            List<MessageListTable> list = queryAll();
            if (list == null) {
                return null;
            }
            if (list.size() <= 0) {
                return null;
            }
            List<MessBody> mListBody = new ArrayList<MessBody>();
            for (int i = 0; i < list.size(); i++) {
                MessageListTable table = list.get(i);
                MessBody body = new MessBody();
                // Keeping the generated key as dbId lets update and delById target this row later.
                body.setDbId(table.getId());
                body.setOpen(table.isOpen());
                body.setBusinessId(table.getBusinessId());
                body.setBusinessName(table.getBusinessName());
                body.setBusinessUrl(table.getBusinessUrl());
                body.setHuanWords(table.getHuanWords());
                body.setMsgContent(table.getMsgContent());
                body.setMsgCover(table.getMsgCover());
                body.setMsgType(table.getMsgType());
                body.setPointTime(table.getPointTime());
                body.setPointTimeId(table.getPointTimeId());
                body.setUserid(table.getUserid());

                mListBody.add(body);
            }
            // 倒序显示最近的Message
            Collections.reverse(mListBody);
            // For example, rows that queryForAll gives as ids 1, 2, 3 come back in the order 3, 2,
            // 1.
            return mListBody;
        } catch (Exception e) {
            Log.e(TAG, "GET all fail :", e);
            return null;
        }
    }

    /**
     * No id is copied, so the database generates a new key, and adding the same body twice makes
     * two rows.
     */
    public int addMessageToDB(MessBody body) {
        MessageListTable table = new MessageListTable();
        table.setOpen(body.isOpen());
        table.setBusinessId(body.getBusinessId());
        table.setBusinessName(body.getBusinessName());
        table.setBusinessUrl(body.getBusinessUrl());
        table.setHuanWords(body.getHuanWords());
        table.setMsgContent(body.getMsgContent());
        table.setMsgCover(body.getMsgCover());
        table.setMsgType(body.getMsgType());
        table.setPointTime(body.getPointTime());
        table.setPointTimeId(body.getPointTimeId());
        table.setUserid(body.getUserid());
        return add(table);
    }

    public int update(MessBody body) {
        int i = -1;
        MessageListTable data = new MessageListTable();
        // ORMLite's update finds the row by this id; if no row has that id, it returns 0.
        data.setId(body.getDbId());
        data.setBusinessId(body.getBusinessId());
        data.setBusinessName(body.getBusinessName());
        data.setBusinessUrl(body.getBusinessUrl());
        data.setHuanWords(body.getHuanWords());
        data.setOpen(body.isOpen());
        data.setMsgContent(body.getMsgContent());
        data.setMsgCover(body.getMsgCover());
        data.setMsgType(body.getMsgType());
        data.setPointTime(body.getPointTime());
        data.setPointTimeId(body.getPointTimeId());
        data.setUserid(body.getUserid());
        try {
            i = mMessageListDAO.update(data);
        } catch (Exception e) {
            Log.e(TAG, "update Failed :", e);
        }
        // This is logged even after a caught failure, and i is then still -1.
        Log.e(TAG, "update Ok :" + i);
        return i;
    }

    public int delById(int id) {
        int i = -1;
        try {
            // Returns 0 when no row has this id, and -1 only when deleteById throws.
            i = mMessageListDAO.deleteById(id);
        } catch (Exception e) {
            Log.e(TAG, "DEL Failed :" + id, e);
        }
        Log.e(TAG, "DEL Ok :" + i);
        return i;
    }

    /**
     * Empties the table by loading every row and passing them all to one delete call; errors are
     * only logged, and the caller gets no result.
     */
    public void deleteAll() {
        try {
            List<MessageListTable> listData = queryAll();
            mMessageListDAO.delete(listData);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(TAG, "delete faild :" + e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "delete faild :" + e.toString());
        }
    }

}
