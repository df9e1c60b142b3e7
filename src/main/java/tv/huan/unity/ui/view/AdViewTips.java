/*
 * Puts a floating window with an ad image over whatever is on screen. show adds the root view to
 * the WindowManager, anchored bottom right, and focuses the image so remote keys reach it. hide
 * removes the view and then tells the listener. mVisible guards both calls, so repeating either
 * one neither adds nor removes the view twice. The caller loads the picture through getAdImageView
 * and registers a listener for clicks and hiding.
 */
package tv.huan.unity.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import tv.huan.unity.R;

/**
 * The interactive ad over the screen (HuanAdHelper shows it): the ad's image in its own window at
 * the bottom right, like ScheduleTips. Enter on the image is the listener's click; back closes it.
 * The view is not told the ad's id, so the click carries none (null).
 */
@SuppressLint("InflateParams")
public class AdViewTips implements View.OnKeyListener, View.OnClickListener {

    public interface AdViewOnClickListener {
        void onClick(String adId);

        void onHide();
    }

    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private final View mRootView;
    private final ImageView mAdImageView;
    private AdViewOnClickListener mListener;
    /**
     * True from a show until the next hide; it is the only record of whether the view is attached.
     */
    private boolean mVisible;

    public AdViewTips(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        mRootView = LayoutInflater.from(context).inflate(R.layout.ad_view_tips, null);
        mAdImageView = (ImageView) mRootView.findViewById(R.id.ad_view_tips_image);
        mAdImageView.setOnClickListener(this);
        mAdImageView.setOnKeyListener(this);
    }

    public void setAdViewOnClickListener(AdViewOnClickListener listener) {
        mListener = listener;
    }

    public ImageView getAdImageView() {
        return mAdImageView;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void show() {
        if (mVisible) {
            return;
        }
        mWindowManager.addView(mRootView, mParams);
        mVisible = true;
        // Focus is requested after the view is attached, so OK and back go to the image's
        // listeners and not to the screen beneath.
        mAdImageView.requestFocus();
    }

    public void hide() {
        if (!mVisible) {
            return;
        }
        // removeViewImmediate detaches the view at once, so onHide runs only after the window is
        // gone.
        mWindowManager.removeViewImmediate(mRootView);
        mVisible = false;
        if (mListener != null) {
            mListener.onHide();
        }
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onClick(null);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Keys other than back return false and pass on.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Back is consumed on both down and up but hides only on up, so neither half of the press
        // reaches the screen underneath.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            hide();
        }
        return true;
    }
}
