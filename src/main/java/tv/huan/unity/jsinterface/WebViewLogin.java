/*
 * Lets page JavaScript in a WebView start a QR-code login: login() requests a QR image from
 * HuanApi, shows it in a QRcodeDialog, then waits on a WebSocket for the user who scanned it. On
 * success the stored user is replaced, a LoginMessage is posted on EventBus and the caller's
 * Callback gets the User. A closed or failed socket dismisses the dialog and is passed on to the
 * Callback. Cancelling the dialog closes the socket.
 */
package tv.huan.unity.jsinterface;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.lorvirel.edu.tvplayer.bean.LoginMessage;
import com.lorvirel.edu.tvplayer.utils.ShowToastUtil;

import org.greenrobot.eventbus.EventBus;

import tv.huan.unity.App;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.user.User;
import tv.huan.unity.ui.view.QRcodeDialog;
import tv.huan.unity.user.UserService;
import tv.huan.unity.user.WebSocketUtil;
import tv.huan.unity.util.RealLog;

public class WebViewLogin {
    private final String TAG = WebViewLogin.class.getSimpleName();
    /**
     * True only while the QR image request is pending, so repeated login() calls in that window
     * return at once. It is cleared before the dialog appears, so a later call starts another
     * fetch and another dialog.
     */
    private boolean isFetchingQrCode = false;
    Context context;
    private Callback mCallBack;

    public WebViewLogin(Context context, Callback callBack) {
        this.context = context;
        this.mCallBack = callBack;
    }

    /**
     * Called from the page's JavaScript through the WebView bridge, on the bridge thread rather
     * than the UI thread.
     */
    @JavascriptInterface
    public void login() {
        if (isFetchingQrCode) {
            return;
        }

        RealLog.v(TAG, "login");
        isFetchingQrCode = true;
        // The flag is set just before this request, so each callback below must clear it;
        // otherwise login() would return early from then on.
        HuanApi.getInstance().fetchSignUpQRCode(0, 20, new HuanApi.Callback<Bitmap>() {
            @Override
            public void onError(int code, String msg) {
                // Only a toast is shown here; mCallBack is not told about a failed QR fetch.
                isFetchingQrCode = false;
                ShowToastUtil.showToast(App.getContext(), msg, Toast.LENGTH_LONG);
            }

            @Override
            public void onCompleted(Bitmap data) {
                isFetchingQrCode = false;
                // With no image or no context, nothing is shown and no socket is opened, and the
                // caller gets no callback.
                if (data == null || context == null) {
                    return;
                }

                final QRcodeDialog qRcodeDialog = new QRcodeDialog.Builder(context)
                        .setQRcodeBitmap(data)
                        .create();

                qRcodeDialog.setCancelable(true);//设置可以通过返回键取消
                qRcodeDialog.setCanceledOnTouchOutside(true);//设置可以通过点击dialog区域外取消
                // Backing out of or tapping outside the dialog closes the socket, so no login
                // result arrives after the user gives up.
                qRcodeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        WebSocketUtil.getInstance().close();
                    }
                });
                qRcodeDialog.show();

                // The socket is opened only after the dialog is visible, and the channel name is
                // passed as it stands.
                WebSocketUtil.getInstance().connect("QSJ_LOGIN_GET_USER", new WebSocketUtil.Callback<User>() {
                    @Override
                    public void onCompleted(User data) {
                        if (data != null) {
                            // The previous user is logged out before the new one is stored, so
                            // data from the old session is not merged into the new user.
                            UserService.getInstance().logout();
                            UserService.getInstance().modifyUser(data);
                            // Tells other EventBus subscribers that a login happened so they can
                            // refresh.
                            EventBus.getDefault().post(new LoginMessage("login"));
                            ShowToastUtil.showToast(context, "登录成功!", Toast.LENGTH_LONG);
                            qRcodeDialog.dismiss();
                            if (mCallBack != null) {
                                mCallBack.onCompleted(data);
                            }
                        }
                    }

                    @Override
                    public void onClose(String msg) {
                        // Also reached when the socket is closed by the dialog's cancel listener,
                        // so dismiss can run on a dialog that is already cancelled.
                        qRcodeDialog.dismiss();
                        if (mCallBack != null) {
                            mCallBack.onClose(msg);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ShowToastUtil.showToast(context, "登录信息获取失败,请重试!", Toast.LENGTH_LONG);
                        qRcodeDialog.dismiss();
                        if (mCallBack != null) {
                            mCallBack.onError(code, msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Receives the logged-in value on success, the close message when the socket closes, or an
     * error code and message when the login data cannot be fetched.
     */
    public interface Callback<T> {
        void onCompleted(T data);

        void onClose(String msg);

        void onError(int code, String msg);
    }
}
