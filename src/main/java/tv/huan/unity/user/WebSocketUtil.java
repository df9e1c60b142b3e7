/*
 * Opens a WebSocket keyed by the stored device number, sends a caller-given message repeatedly,
 * and passes the first successful User reply, or any error or close, back through a Callback.
 * connect builds the client on a background thread. The client's events are posted as Messages to
 * handler, which runs the callback on the Looper thread it was created on. An open event starts
 * send, which re-posts itself so that the message is resent until a reply, a close or a cleared
 * client stops it. A single instance holds one callback, so a later connect replaces the earlier
 * one.
 */
package tv.huan.unity.user;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.api.bean.user.User;
import tv.huan.unity.util.RealLog;
import tv.huan.unity.util.SharedPreferencesUtils;

public class WebSocketUtil {

    private static final String TAG = "WebSocketUtil";

    private static final int WEBSOCKET_ERROR = 0;

    private static final int WEBSOCKET_MESSAGE = 1;

    private static final int WEBSOCKET_CLOSE = 2;

    private static final int WEBSOCKET_ON_OPEN = 3;

    private WebSocketClient mSocketClient;

    private Callback mCallBack;

    public interface Callback<T> {
        void onCompleted(T t);

        void onError(int what, String result);

        void onClose(String reason);
    }

    private static WebSocketUtil instance;

    public static WebSocketUtil getInstance() {
        if (instance == null) {
            instance = new WebSocketUtil();
        }
        return instance;
    }

    /**
     * Set by onClose and cleared when connect builds a new client; while it is true, connect may
     * rebuild the client and send does nothing.
     */
    private boolean isClosed = false;

    /**
     * Any reply, close or error sets this flag, which stops the resend loop; connect resets it for
     * each new client.
     */
    private boolean hasReceived = false;

    public WebSocketUtil connect(final String fromMsg, final Callback<User> mCallBack) {

        this.mCallBack = mCallBack;

        // With no stored device number, connect returns without opening anything and the callback
        // is never called, although it has already replaced the previous one.
        String deviceNum = SharedPreferencesUtils.getString("device_num", "");

        if (TextUtils.isEmpty(deviceNum)) return this;

        final String uri = Constant.WEBSOCKET_URL + "/websocket/" + deviceNum;

        RealLog.v(TAG, "WebSocketUtil->connect->uri:" + uri);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new client is built only when none exists or the last one has closed; if
                    // one is still open, this call only swaps the callback.
                    if (mSocketClient == null || isClosed) {
                        isClosed = false;
                        hasReceived = false;
                        mSocketClient = new WebSocketClient(new URI(uri), new Draft_17()) {
                            @Override
                            public void onOpen(ServerHandshake handshakedata) {
                                RealLog.v(TAG, "onOpen:" + handshakedata.getHttpStatus()
                                        + "|message:" + handshakedata.getHttpStatusMessage());
                                // fromMsg travels with the open event so that the handler can
                                // start the send loop with it.
                                handler.obtainMessage(WEBSOCKET_ON_OPEN, fromMsg).sendToTarget();
                            }

                            @Override
                            public void onMessage(String message) {
                                RealLog.v(TAG, "onMessage:" + message);
                                Type objectType = new TypeToken<ResponseEntity<User>>() {
                                }.getType();
                                // Only code 0 with a non-null User ends the exchange; any other
                                // reply is logged and ignored, so the resend loop keeps going.
                                ResponseEntity<User> result = new Gson().fromJson(message, objectType);

                                if (result != null) {
                                    int code = result.getCode();
                                    RealLog.v(TAG, "onMessage code:" + code);
                                    if (code == 0) {
                                        User user = result.getData();
                                        if (user != null) {
                                            // Closing and setting hasReceived before the user is
                                            // delivered stops any further resends.
                                            instance.close();
                                            RealLog.v(TAG, "onMessage user not null");
                                            hasReceived = true;
                                            Message msg = handler.obtainMessage(WEBSOCKET_MESSAGE);
                                            msg.obj = user;
                                            msg.sendToTarget();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onClose(int code, String reason, boolean remote) {
                                RealLog.v(TAG, "onClose|code:" + code + "|reason:" + reason
                                        + "|remote:" + remote);
                                isClosed = true;//表示连接被中断
                                hasReceived = true;//不管什么情况下结束，均不再接收消息
                                // This runs for every close, including the one made after a
                                // successful reply, so onClose may follow onCompleted.
                                handler.obtainMessage(WEBSOCKET_CLOSE, reason).sendToTarget();
                            }

                            @Override
                            public void onError(Exception ex) {
                                RealLog.v(TAG, "onError:" + ex.getMessage());
                                handler.obtainMessage(WEBSOCKET_ERROR, ex.getMessage()).sendToTarget();
                                hasReceived = true;//不管什么情况下结束，均不再接收消息
                            }
                        };
                        // This call does not wait for the handshake; progress arrives through the
                        // callbacks above.
                        mSocketClient.connect();
                    }
                } catch (URISyntaxException e) {
                    // Only a malformed URI is caught here; the thread then ends without notifying
                    // the callback.
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }).start();

        return instance;
    }

    // Sends the message and re-schedules itself every 1.5 s until a reply arrives or the socket closes
    private void send(final String fromMsg) {
        try {
            RealLog.v(TAG, "hasReceived:" + hasReceived);
            // Any of these three conditions ends the loop; for example, once onMessage sets
            // hasReceived, the next scheduled call simply returns.
            if (mSocketClient == null || isClosed || hasReceived) return;
            if (mSocketClient != null) {
                mSocketClient.send(fromMsg);
                RealLog.v(TAG, fromMsg + "has been sent!");
                Message msg = handler.obtainMessage(WEBSOCKET_ON_OPEN);
                msg.obj = fromMsg;
                // The re-posted message is again a WEBSOCKET_ON_OPEN, so the handler calls send
                // once more about 1.5 s later.
                handler.sendMessageDelayed(msg, 1500);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void close() {
        // Clearing the reference lets the next connect build a fresh client even before onClose
        // has set isClosed.
        if (mSocketClient != null) {
            mSocketClient.close();
            mSocketClient = null;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each case casts msg.obj to the type its sender put there: a String for error, close
            // and open, and a User for a message.
            switch (msg.what) {
                case WEBSOCKET_ERROR:
                    String errorMsg = (String) msg.obj;
                    if (mCallBack != null)
                        mCallBack.onError(WEBSOCKET_ERROR, errorMsg);
                    break;
                case WEBSOCKET_MESSAGE:
                    User user = (User) msg.obj;
                    if (mCallBack != null)
                        mCallBack.onCompleted(user);
                    break;
                case WEBSOCKET_CLOSE:
                    String reason = (String) msg.obj;
                    if (mCallBack != null)
                        mCallBack.onClose(reason);
                    break;
                case WEBSOCKET_ON_OPEN:
                    String fromMsg = (String) msg.obj;
                    RealLog.v(TAG, "WEBSOCKET_ON_OPEN:" + fromMsg);

                    instance.send(fromMsg);

                    break;
                default:
                    break;
            }
        }
    };

}
