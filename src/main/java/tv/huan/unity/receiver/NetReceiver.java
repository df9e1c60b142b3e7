/*
 * Watches connectivity changes with one shared receiver that is registered and unregistered
 * through static methods on the application context. When the network is up, onReceive closes the
 * NetView dialog and posts TagListMessageEvent(2, ...) on EventBus. When it is down, it shows that
 * dialog. The static mReceiverTag flag keeps registerReceiver from registering twice.
 */
package tv.huan.unity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import org.greenrobot.eventbus.EventBus;

import tv.huan.unity.App;
import tv.huan.unity.ui.view.NetView;
import tv.huan.unity.util.NetUtils;
import tv.huan.unity.util.TagListMessageEvent;

/**
 * 网络监听状态广播
 */
public class NetReceiver extends BroadcastReceiver {
    private boolean isConnected;
    private static final String TAG = "NetReceiver";
    /**
     * Read once when the class loads, so App must already have its context by the time NetReceiver
     * is first used.
     */
    private static Context context = App.getContext();
    /**
     * True between registerReceiver and unregisterReceiver; it records what these methods did, not
     * whether the system still holds the receiver.
     */
    private static boolean mReceiverTag;
    private static NetReceiver mNetReceiver;

    public NetReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            isConnected = NetUtils.isConnected(context);
            if (isConnected) {
                NetView.getInstance(context).exitDilog();
                EventBus.getDefault().post(new TagListMessageEvent(2,"the net ok!"));
            } else {
                NetView.getInstance(context).showNetDialog();
            }
        }
    }

    public static void unregisterReceiver() {
        // Unregistering twice, or before any registration, does nothing.
        if (mReceiverTag && mNetReceiver != null) { // 判断广播是否注册
            try {
                // The flag is cleared before the call, so even if unregistering throws, a later
                // registerReceiver registers again.
                mReceiverTag = false; // Tag值赋值为false，用于判断是否注册广播接收者
                context.unregisterReceiver(mNetReceiver);
            } catch (IllegalArgumentException e) {
                // Only the "Receiver not registered" case is swallowed; any other
                // IllegalArgumentException is thrown again.
                if (e.getMessage().contains("Receiver not registered")) {
                    // Ignore this exception. This is exactly what is desired
                } else {
                    // unexpected, re-throw
                    throw e;
                }
            }
        }
    }


    public static void registerReceiver() {
        if (!mReceiverTag) { // 注册广播接收者
            mReceiverTag = true;
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Each registration creates a new instance and replaces mNetReceiver, which
            // unregisterReceiver later removes.
            mNetReceiver = new NetReceiver();
            context.registerReceiver(mNetReceiver, filter);
        }
    }

}
