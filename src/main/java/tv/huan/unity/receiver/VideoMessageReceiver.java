/*
 * Passes play-control broadcasts on to EventBus as a PlayerMessEvent that carries the pause flag.
 */
package tv.huan.unity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import tv.huan.unity.entity.PlayerMessEvent;
import tv.huan.unity.util.Log;

public class VideoMessageReceiver extends BroadcastReceiver {
    private static final String  ACTION= "tv.huan.unity.action.Play_Control";
    private static final String  TAG = VideoMessageReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent != null && intent.getAction().equals(ACTION)){    //匹配Action
            // A broadcast without the "isPause" extra counts as a pause request, because the
            // default is true.
            boolean isPause = intent.getBooleanExtra("isPause",true);   //获取返回信息
            EventBus.getDefault().post(new PlayerMessEvent(isPause));
            Log.d(TAG,"--huan_videomessage_is success!!!+"+isPause);
        }
    }
}
