/*
 * Builds analytics reports and queues them in a local LitePal table as encrypted, Base64-encoded
 * JSON lines. The whole queue is handed to StatisticalService once it is full or once a report has
 * priority 1. Each public setter fills a fresh StatisticBean, whose constructor supplies the
 * device fields, and then funnels it through addStatistic. The queue limit comes from the
 * "max_size" preference, falling back to 30. Sending a batch leaves the rows in place, and only
 * deleteAll empties the table.
 */
package tv.huan.unity.statistic;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

import org.litepal.crud.DataSupport;

import tv.huan.unity.App;
import tv.huan.unity.util.AESUtils;
import tv.huan.unity.util.Base64Utils;
import tv.huan.unity.util.DateUtils;
import tv.huan.unity.util.GJsonUtils;
import tv.huan.unity.util.Log;
import tv.huan.unity.util.SharedPreferencesUtils;

/**
 * <p>
 * 上报数据置于队列中，根据要求更改队列大小
 */
public class OrganizeStatistic {
    public static final String TAG = "OrganizeStatistic";
    
    private OrganizeStatistic() { };
    
    private static OrganizeStatistic mInstance = null;
    
    /**
     * Creates the single shared instance on first use. The null check runs inside a lock on the
     * class, so two threads cannot both create one.
     */
    public static OrganizeStatistic getInstance() {
        synchronized (OrganizeStatistic.class) {
            if(mInstance == null) {
                mInstance = new OrganizeStatistic();
            }
        }
        return mInstance;
    }
    
    /**
     * <p>
     * 未达到缓存上限时加密存入本地数据库，否则上报本地缓存的全部数据
     *
     * @param stBean  数据实体类
     */
    private void addStatistic(StatisticBean stBean, int priority) {
        // A null bean is dropped silently, with nothing stored or sent.
        if(stBean == null) {
            return;
        }
        //本地数据库存储上报数据
        int count = getCount();
        
        // The stored limit must be an integer once trimmed. Anything else makes Integer.parseInt
        // throw NumberFormatException.
        String maxSize = SharedPreferencesUtils.getString("max_size", "");
        if (TextUtils.isEmpty(maxSize)) {
            maxSize = "30";
        }
        maxSize = maxSize.trim();
        int size =Integer.parseInt(maxSize);
        Log.d(TAG, "current size:" + count + " maxSize:" + size);
        
        //缓存未满且优先级不为1时存入数据库
        if (count < size && priority != 1) {
            //数据存起来
            String localReportData = GJsonUtils.Object2Json(stBean);
            // With the limit at 30 and priority 0, stored counts from 0 through 29 only add the
            // report here and send nothing.
            String desensitizeStr = Base64Utils.encode(AESUtils.Aes256Encode(localReportData, null));
            saveData(desensitizeStr);
        } else {
            // The report that fills the queue (or has priority 1) is stored too, so that it goes
            // out in the batch.
            saveData(Base64Utils.encode(AESUtils.Aes256Encode(GJsonUtils.Object2Json(stBean), null)));
            // count now equals the rows in the table, including the one just saved. With limit 30
            // and 30 stored rows, 31 lines are sent. With priority 1 and 3 stored rows, 4 lines
            // are sent.
            count++;
            //发送本地所有的上报数据为String
            List<PushString> pushStrings = getAllData();
            // The argument is only an initial capacity, not a length.
            StringBuilder sb = new StringBuilder(count);
            // The loop reads exactly count rows, so it relies on getAllData returning at least
            // that many. Each encoded report becomes one line ending in a newline.
            for (int i=0; i < count; i++) {
                PushString pushString = pushStrings.get(i);
                sb.append(pushString.getStr());
                sb.append("\n");
            }
            Log.d(TAG,"addStatistic reportData:" + sb.toString());
            // The batch goes out with the priority of the report that triggered it.
            startStatisticalIntentService(sb.toString(), priority);
        }
    }
    
    /**
     * <p>
     * 设置对应的startIntentService 并将数据写入其中
     *
     * @param reportData  最终要上报的数据
     */
    private void startStatisticalIntentService(String reportData, int priority) {
        // Passes the batch text under "content" and the priority under "priority". startService
        // returns at once, so the actual sending happens inside StatisticalService.
        Intent intent = new Intent(App.getContext(), StatisticalService.class);
        intent.putExtra("content", reportData);
        intent.putExtra("priority", priority);
        App.getContext().startService(intent);
    }
    
    /**
     * Reports an app state event with the caller's start and end times. event_time is the current
     * time from DateUtils, not either argument.
     */
    public void setAppState(String event,
                            String startTime,
                            String endTime, int priority) {
        StatisticBean stBean = new StatisticBean();
        String eventTime;
        stBean.setEvent_type(event);
        stBean.setStart_time(startTime);
        stBean.setEnd_time(endTime);
        String curDateTime = DateUtils.getCurDateTime();
        eventTime = curDateTime;
        stBean.setEvent_time(eventTime);
        Log.d(TAG, "stBean = " + stBean);
        addStatistic(stBean, priority);
    }
    
    /**
     * Reports a page jump under the fixed event type "access_path", with event_time taken from the
     * caller's startTime.
     */
    public void setAccessPath(String event,
                              String fromPage,
                              String toPage,
                              String startTime,
                              String endTime,
                              int priority) {
        StatisticBean stBean = new StatisticBean();
        String endtime;
        stBean.setEvent_type("access_path");
        String curDateTime = DateUtils.getCurDateTime();
        endtime = curDateTime;
        stBean.setEnd_time(endtime);
        stBean.setFrom_page(fromPage);
        stBean.setTo_page(toPage);
        
        stBean.setStart_time(startTime);
        stBean.setEnd_time(endTime);
        stBean.setEvent_time(startTime);
        Log.i(TAG, "stBean = " + stBean);
        addStatistic(stBean, priority);
    }

    /**
     * Reports a video play from a CircleDataBean. The bean must not be null, because its getters
     * are called at once. The video start time is also used as event_time.
     */
    public void setVideoPlay(CircleDataBean circleDataBean, int priority) {
        String circletags = setVideotagToString(circleDataBean.getCircletag());
        String videotags = setVideotagToString(circleDataBean.getVideo_tag());
        String videoStart = circleDataBean.getVideo_start_time();
        StatisticBean stBean = new StatisticBean();
        stBean.setEvent_type("video_play");
        stBean.setEvent_time(videoStart);
        stBean.setVideo_id(circleDataBean.getVideo_id());
        stBean.setVideo_name(circleDataBean.getVideo_name());
        stBean.setVideo_type(circleDataBean.getVideo_type());
        stBean.setVideo_source(circleDataBean.getVideo_source());
        stBean.setVideo_start_time(videoStart);
        stBean.setVideo_end_time(circleDataBean.getVideo_end_time());
        stBean.setVideo_tag(videotags);
        
        stBean.setCircle_id(circleDataBean.getCircleid());
        stBean.setCircle_name(circleDataBean.getCirclename());
        stBean.setCircle_style(circleDataBean.getCirclestyle());
        stBean.setCircle_tag(circletags);
        //是否关注、是否点赞
        stBean.setAttent(circleDataBean.isAttent());
        stBean.setLike(circleDataBean.isLike());
        // This log line uses a fresh Gson, while the stored form comes from GJsonUtils in
        // addStatistic.
        Gson gson = new Gson();
        Log.d(TAG, "stBean" + gson.toJson(stBean));
        addStatistic(stBean, priority);
    }
    
    /**
     * Joins tags with '-'. {"a","b","c"} gives "a-b-c", a null array gives "unknown", an empty
     * array gives "", and a null element becomes the text "null".
     */
    private String setVideotagToString(String[] tagName) {
        if (tagName == null) {
            tagName = new String[]{"unknown"};
        }
        StringBuffer buf = new StringBuffer();
        int length = tagName.length;
        for (int i = 0; i < length; i++) {
            buf.append(tagName[i]);
            if (i != length-1) {
                buf.append('-');
            }
        }
        
        return buf.toString();
    }

    /**
     * Inserts one row per report through LitePal's save.
     */
    private void saveData(String str) {
        PushString pushString = new PushString();
        pushString.setStr(str);
        pushString.save();
    }
    
    /**
     * Counts the rows in the queue table. addStatistic compares this count with the limit.
     */
    private int getCount() {
        return DataSupport.count(PushString.class);
    }
    
    private List<PushString> getAllData() {
        List<PushString> pushStrings = DataSupport.findAll(PushString.class);
        return pushStrings;
    }
    
    /**
     * Removes every queued row and returns how many were deleted. addStatistic does not call it.
     */
    public int deleteAll() {
        int deleteAll = DataSupport.deleteAll(PushString.class);
        return deleteAll;
    }

}
