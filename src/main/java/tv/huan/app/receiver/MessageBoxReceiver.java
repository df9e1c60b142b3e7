/*
 * Handles broadcasts whose action is one of two relay actions. It takes the JSON message from the
 * mContent extra, or from a bundled asset in local test mode, and parses it into a MessBody.
 * Messages other than "order" are saved to the message database as unopened. Messages other than
 * "open" are passed to ScheduleService.
 */
package tv.huan.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import tv.huan.app.util.DesDecodeUtil;
import tv.huan.unity.App;
import tv.huan.unity.db.dao.MessageListDAO;
import tv.huan.unity.entity.MessBody;
import tv.huan.unity.service.ScheduleService;
import tv.huan.unity.util.FileUtils;
import tv.huan.unity.util.GJsonUtils;
import tv.huan.unity.util.Log;

/**
 * 接收到富媒体盒子的透传消息,然后做业务处理
 */

public class MessageBoxReceiver extends BroadcastReceiver {
    /**
     * Extra key holding the encoded message. It is the same key MessageFromServerReceiver uses
     * when it rebroadcasts.
     */
    private static final String messKey = "mContent";

    /**
     * These match the actions MessageFromServerReceiver rebroadcasts under, so messages relayed
     * there arrive here.
     */
    public static final String MESS_FROM_PLUS = "com.lorvirel.epgplus_inside";
    public static final String MESS_FROM_VOD = "tv.huan.remote_control_assistant_inside";

    public static final String MESSAGEBOX_TO_UNITY_BROADCAST_ACTION = "tv.huan.unity.messagebox.action";
    public static final String TAG = "MessageBoxReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Log.e(TAG, "list=" + intent.getExtras());
        String action = intent.getAction();
        // Any other action is ignored without logging.
        if (MESS_FROM_PLUS.equals(action) ||  MESS_FROM_VOD.equals(action )) {
            String messageJson;

            // In local test mode the intent's extras are ignored, and a fixed mess_txt.json from
            // assets is parsed instead.
            if(App.LOCAL_STRONGTV_TEST){
                messageJson = FileUtils.readAsset(context,"mess_txt.json").toString();
            }
            else{
                String message = intent.getStringExtra(messKey);
                if (TextUtils.isEmpty(message)) {
                    Log.e(TAG, "return, because message is null !!");
                    return;
                }

                Log.e(TAG, "platform ");

                // The incoming extra is passed through DesDecodeUtil.handleMessage before parsing;
                // that result is what gets parsed and forwarded.
                messageJson = DesDecodeUtil.handleMessage(message);
            }
            
            MessBody messBody = (MessBody) GJsonUtils.json2Object(messageJson, MessBody.class);
            if (messBody == null) {
                Log.i(TAG, "Receive Message is Null!");
                return;
            }

            // add to db
            messBody.setOpen(false);
            // "order" messages skip the database but are still forwarded below.
            if (!"order".equals(messBody.getMsgType())) {
                MessageListDAO.getInstance(App.getContext()).addMessageToDB(messBody);
            }
            Log.i(TAG, "Receive Message " + messBody.getMsgType()+"");
            // "open" messages are saved but never forwarded. Every other type, "order" included,
            // starts ScheduleService with the decoded JSON, the source action and the type
            // "huanwang".
            if(!"open".equals(messBody.getMsgType())) {
                Log.i(TAG, "** take message is :" + messageJson);
                Intent switchIntent = new Intent(context, ScheduleService.class);
                switchIntent.putExtra("action", MESSAGEBOX_TO_UNITY_BROADCAST_ACTION);
                switchIntent.putExtra("messFrom", action);
                switchIntent.putExtra("strongtvbox", messageJson);
                switchIntent.putExtra("type","huanwang");
                context.startService(switchIntent);
            }
        }
    }



}
