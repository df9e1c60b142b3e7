/*
 * Receives server push broadcasts and routes them by action. Content actions are rebroadcast under
 * internal action names by dispatchMsg. Open and close actions only set persisted flags through
 * SharedPreferencesUtils. TCL message-box intents carry their payload as bundle entries keyed by
 * the original action, and handleTclMsg maps those keys onto the same handlers. dispatchMsg reads
 * the interaction-closed flag, so a close action received earlier stops later plus messages from
 * being relayed.
 */
package tv.huan.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import tv.huan.unity.util.Log;
import tv.huan.unity.util.SharedPreferencesUtils;

/**
 * 接收服务端透传消息并分发
 *
 */

public class MessageFromServerReceiver extends BroadcastReceiver {
    private static final String TAG = "MessageFromServerReceiver";
    private static final String messKey = "mContent";
    /**
     * These three action strings also appear as bundle keys inside TCL message-box intents.
     */
    private static final String VODMSGACTION = "tv.huan.remote_control_assistant";
    private static final String EPG_PLUS_MSG_ACTION = "com.lorvirel.epgplus";
    private static final String EPG_PLUS_MSG_URL_ACTION = "com.lorvirel.epgplus.url";

    private static final String OPENMSGVODACTION = "tv.interactionmsg.vod.open";
    private static final String CLOSEMSGVODACTION = "tv.interactionmsg.vod.close";
    private static final String OPENMSGPLUSACTION = "tv.interactionmsg.tvplus.open";
    private static final String CLOSEMSGPLUSACTION = "tv.interactionmsg.tvplus.close";
    private static final String TCLMSGACTION = "com.android.tcl.messagebox.MessageforThird";

    /**
     * Used only as a bundle key in TCL intents. It is also the action the message is rebroadcast
     * under, and it is not subject to either close flag.
     */
    private static final String USERCENTERKEY = "tv.huan.jar.receiveMessageAction";

    private static final boolean DEBUG = false;

    /**
     * Rebroadcast actions; the two "_inside" values are the ones MessageBoxReceiver accepts.
     */
    public static final String MESS_FROM_PLUS = "com.lorvirel.epgplus_inside";
    public static final String MESS_FROM_VOD = "tv.huan.remote_control_assistant_inside";
    /**
     * Incoming action whose content is relayed like a plus message.
     */
    public static final String MESS_FROM_UNITY = "tv.huan.unity.Message_Plus";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e(TAG, "receive server msg the action is==" + action);
        // Each action is compared against the constants in turn, and an action matching none of
        // them is ignored.
        if (action.equals(TCLMSGACTION)) {
            Log.e(TAG, "will handle tcl msg");
            handleTclMsg(intent, context);
        } else if (action.equals(VODMSGACTION)) {
            handleVodMsg(intent, context);
        } else if (action.equals(EPG_PLUS_MSG_ACTION)) {
            handlePlusMsg(intent, context);
        } else if (action.equals(EPG_PLUS_MSG_URL_ACTION)) {
            handlePlusURLMsg(intent, context);
        } else if (action.equals(OPENMSGPLUSACTION)) {
            openInterationMsgReply();
        } else if (action.equals(CLOSEMSGPLUSACTION)) {
            closeInterationMsgReply();
        } else if (action.equals(OPENMSGVODACTION)) {
            openVodMsgReply();
        } else if (action.equals(CLOSEMSGVODACTION)) {
            closeVodMsgReply();
        } else if (action.equals(MESS_FROM_UNITY)) {
            handleUnityMsg(intent, context);
        }
    }

    /**
     * Visits the bundle's keys in keySet order and acts on the first key that matches a known
     * action; the break skips any remaining keys. A bundle holding two known keys therefore acts
     * on whichever comes first.
     */
    private void handleTclMsg(Intent intent, Context context) {
        Bundle intentBundle = intent.getExtras();
        if(intentBundle == null){
            Log.e(TAG,"the tcl msg is null so do nothing will return");
            return;
        }
        if(intentBundle != null){
            Object[] keys  = intentBundle.keySet().toArray();
            int len = keys.length;
            for(int i=0;i<len;i++){
                String key = (String) keys[i];
                // The value is read as a String, which is what dispatchMsg relays as content; for
                // the open and close keys the value is not used.
                String value = intentBundle.getString(key);
                Log.e(TAG,"key:"+value);
                if(key.equals(EPG_PLUS_MSG_ACTION)){
                    Log.e(TAG,"this is epg plus msg will dispatch");
                    dispatchMsg(MESS_FROM_PLUS,value,context);
                    break;
                }
                if(key.equals(USERCENTERKEY)){
                    Log.e(TAG,"this is user center msg will dispatch");
                    dispatchMsg(USERCENTERKEY,value,context);
                    break;
                }
                if(key.equals(VODMSGACTION)){
                    Log.e(TAG,"this is vod msg will dispatch");
                    // This goes to dispatchMsg as a VOD message, which returns without sending
                    // anything.
                    dispatchMsg(MESS_FROM_VOD,value,context);
                    break;
                }
                if(key.equals(OPENMSGPLUSACTION)){
                    openInterationMsgReply();
                    break;
                }
                if(key.equals(CLOSEMSGPLUSACTION)){
                    closeInterationMsgReply();
                    break;
                }
                if(key.equals(OPENMSGVODACTION)){
                    openVodMsgReply();
                    break;
                }
                if(key.equals(CLOSEMSGVODACTION)){
                    closeVodMsgReply();
                    break;
                }
            }
        }
    }

    private void handleVodMsg(Intent intent, Context context) {
        String message = intent.getStringExtra(messKey);
        dispatchMsg(MESS_FROM_VOD,message,context);
    }

    private void handlePlusMsg(Intent intent, Context context) {
        String message = intent.getStringExtra(messKey);
        dispatchMsg(MESS_FROM_PLUS,message,context);
    }
    /**
     * Unity messages go out under MESS_FROM_PLUS, so they obey the interaction-closed flag just
     * like EPG plus messages.
     */
    private void handleUnityMsg(Intent intent, Context context) {
        String message = intent.getStringExtra(messKey);
        dispatchMsg(MESS_FROM_PLUS,message,context);
    }

    private void handlePlusURLMsg(Intent intent, Context context) {
        String message = intent.getStringExtra(messKey);
        dispatchMsg(EPG_PLUS_MSG_URL_ACTION,message,context);
    }

    /**
     * The plus close and open flags persist in preferences, and dispatchMsg reads them before
     * relaying plus messages. The VOD flag set below is not read in this class.
     */
    private void closeInterationMsgReply() {
        SharedPreferencesUtils.setInteractionCloseState(true);
    }

    private void openInterationMsgReply() {
        SharedPreferencesUtils.setInteractionCloseState(false);
    }

    private void closeVodMsgReply() {
        SharedPreferencesUtils.setVodCloseState(true);
    }

    private void openVodMsgReply() {
        SharedPreferencesUtils.setVodCloseState(false);
    }

    /**
     * Rebroadcasts msgContent under the action name. VOD content always stops here. Plus content
     * is dropped while the interaction-closed flag is true. User-center and URL content are sent
     * whenever the content is non-empty.
     */
    private void dispatchMsg(String name, String msgContent, Context context) {
        Log.e(TAG,"will dispatch msg name is="+name);
        if(name.equals(MESS_FROM_VOD)){
            return;
        }
        if(name.equals(MESS_FROM_PLUS)){
            boolean isClosed =  SharedPreferencesUtils.isInteractionClosed();
            if(isClosed){
                Log.e(TAG,"plus msg had clesed by server won't relay msg");
                return;
            }
        }
        Intent dispatchIntent = new Intent();
        // Null or empty content sends nothing, even after the close-flag check has passed.
        if (!TextUtils.isEmpty(msgContent)) {
            dispatchIntent.putExtra(messKey, msgContent);
            // Allows the broadcast to reach apps that are in the stopped state.
            dispatchIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            dispatchIntent.setAction(name);
            context.sendBroadcast(dispatchIntent);
            String logMsg = "msg action=" + name + ", content len=" + msgContent.length();
        }
    }
}
