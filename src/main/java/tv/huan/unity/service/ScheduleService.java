/*
 * Turns each start intent into at most one delayed pop-up. onStartCommand decodes the JSON payload
 * into a MessBody and schedule records an order reminder, works out the wait from pointTime and
 * posts a runnable on the service's handler. That runnable re-checks the reminder record and calls
 * show, which reuses one ScheduleTips for every message. onDestroy removes every runnable still
 * waiting and hides the pop-up.
 */
package tv.huan.unity.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import tv.huan.app.receiver.MessageBoxReceiver;
import tv.huan.unity.db.dao.DetailsProgrammeDao;
import tv.huan.unity.entity.MessBody;
import tv.huan.unity.ui.view.ScheduleTips;
import tv.huan.unity.util.GJsonUtils;
import tv.huan.unity.util.Log;

/**
 * Shows the messages that MessageBoxReceiver hands over in a ScheduleTips pop-up at their
 * pointTime (at once when it has passed or can't be read). An "order" message is a programme
 * reminder: DetailsProgrammeDao keeps its programme until the reminder shows, and a programme
 * removed from it before then is not shown.
 */
public class ScheduleService extends Service {
    private static final String TAG = "ScheduleService";
    /**
     * Every waiting pop-up is a message on this one handler, which is what lets onDestroy cancel
     * them all in a single call.
     */
    private final Handler handler = new Handler();
    /**
     * Built on the first show and then reused, so a later message replaces what an earlier one put
     * on screen.
     */
    private ScheduleTips tips;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one whose "action" extra is another value, is ignored. The payload is
        // JSON in "strongtvbox", and a payload that does not decode to a body is dropped.
        if (intent != null && MessageBoxReceiver.MESSAGEBOX_TO_UNITY_BROADCAST_ACTION.equals(intent.getStringExtra("action"))) {
            MessBody body = (MessBody) GJsonUtils.json2Object(intent.getStringExtra("strongtvbox"), MessBody.class);
            if (body != null) {
                schedule(body);
            }
        }
        // A killed service is not restarted with a null intent, so runnables still waiting are
        // lost, while reminder records stay in the DAO.
        return START_NOT_STICKY;
    }

    private void schedule(final MessBody body) {
        final boolean reminder = MessBody.MESS_TYPE_ORDER.equals(body.getMsgType());
        final DetailsProgrammeDao programmes = DetailsProgrammeDao.getInstance(this);
        final String channelCode = body.getChannelCode();
        final String startTime = body.getPointTime();
        // The check first keeps a repeated message for the same channel and start time from adding
        // a second record.
        if (reminder && !programmes.isWikiProgramOrdered(channelCode, startTime)) {
            programmes.putOrderProgramToDB(channelCode, body.getChannelName(), body.getBusinessName(), startTime);
        }
        long delay = 0;
        try {
            // For example, a pointTime of 12:00:00 read at 11:59:30 gives 30000 ms. A time already
            // past gives a negative delay, and Math.max below turns it into 0.
            delay = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(startTime).getTime() - System.currentTimeMillis();
        } catch (ParseException e) {
            // delay stays 0 here, so a time that can't be parsed shows at once.
            Log.e(TAG, "no time to wait for: " + startTime);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (reminder) {
                    // The record is read again when the runnable fires, so a reminder deleted
                    // during the wait shows nothing.
                    if (!programmes.isWikiProgramOrdered(channelCode, startTime)) {
                        Log.i(TAG, "reminder cancelled: " + channelCode + " " + startTime);
                        return;
                    }
                    // Deleting the record before showing it makes each reminder fire once.
                    programmes.delOrderProgramFromDB(channelCode, startTime);
                }
                show(body);
            }
        }, Math.max(0, delay));
    }

    private void show(MessBody body) {
        if (tips == null) {
            tips = new ScheduleTips(this, LayoutInflater.from(this));
        }
        tips.hide();
        tips.setImage(body.getMsgCover(), body.getBusinessName());
        tips.show();
    }

    @Override
    public void onDestroy() {
        // The null token removes every runnable still queued on this handler, so no pop-up appears
        // after the service is gone.
        handler.removeCallbacksAndMessages(null);
        if (tips != null) {
            tips.hide();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
}
