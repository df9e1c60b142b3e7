/*
 * Shows one shared network-status dialog whose window is typed as a system alert, so it can appear
 * over other apps. showNetDialog shows it and loads the layout, setText changes its message, and
 * exitDilog closes it. The back key is handled through this object's own onKey. Because the dialog
 * is built in the constructor, the shared instance keeps the context passed to the first
 * getInstance call.
 */
package tv.huan.unity.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import tv.huan.unity.R;

public class NetView implements View.OnKeyListener {
    private static final String TAG = "NetView";

    private static NetView instance = null;

    private TextView netText = null; //网络断开的文案显示view

    private AlertDialog exitDialog = null;   //提示弹窗

    /**
     * Creates the shared instance lazily; later calls ignore their context argument and return the
     * first instance.
     */
    public static synchronized NetView getInstance(Context context) {
        if (instance == null) {
            instance = new NetView(context);
        }

        return instance;
    }

    public NetView(Context context) {
        exitDialog = new AlertDialog.Builder(context, R.style.Dialog).create();
    }

    // 网络断开后的弹窗提示
    public void showNetDialog() {
        // A repeat call dismisses first, so the content view is set again and the key listener
        // re-attached on a fresh show.
        if (isShowing()) {//弹窗已显示时先关闭再重新显示
            exitDilog();
        }
        try {
            exitDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);//系统级别的弹窗，用来告警、超出程序外部
            exitDialog.show();
            // The layout is installed after show(), so netText is looked up again from the new
            // view on every call.
            exitDialog.getWindow().setContentView(R.layout.net_tips_view);
            netText = (TextView) exitDialog.findViewById(R.id.net_text);
            netText.requestFocus();
            netText.setOnKeyListener(this);
        } catch (Exception e) {
        }
    }

    /**
     * netText is assigned only inside showNetDialog, so this must follow a successful show or it
     * has no view to update.
     */
    public void setText(String text) {  //设置有网或没网的显示文案
        netText.setText(text);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        exitDialog.setOnCancelListener(listener);
    }

    public boolean isShowing() {
        return exitDialog.isShowing();
    }

    public void exitDilog() {  //关闭弹窗
        try {
            exitDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {  //控制按键事件，返回键关闭弹窗
        // Back on key-down closes the dialog and consumes the event; every other key or action
        // returns false and is handled normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitDilog();
            return true;
        }
        return false;
    }
}
