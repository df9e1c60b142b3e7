/*
 * Shows an animated tip card as an overlay added straight to the WindowManager, outside any
 * activity layout. The constructor builds the window parameters and inflates the card once.
 * setImage fills the title, show() attaches the view and plays the entry animation, and hide()
 * detaches it. Clicks and keys on the title are reported through ScheduleTipsListener. The visible
 * flag links show and hide so the view is removed only while attached, and onClickEed allows one
 * click callback per showing.
 */
package tv.huan.unity.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.huan.unity.R;
import tv.huan.unity.util.Log;

@SuppressLint("InflateParams")
public class ScheduleTips implements View.OnKeyListener, View.OnClickListener {
    private static final String TAG = "ScheduleTips";

    private final int DURATION = 1000;
    private Context context;

    /**
     * Host callbacks: onClickTips fires on the first click of a showing, and onHideTips fires
     * after a back, up or down key-up has hidden the tip.
     */
    public interface ScheduleTipsListener {
        public void onClickTips(Object obj);

        public void onHideTips();
    }

    WindowManager.LayoutParams mParams;
    WindowManager mWindowManager;

    View toastRootLayout;
    private RelativeLayout tips_logo_bg = null;
    ImageView tipBackground = null;

    ViewGroup mImageViewGroup;
    ImageView pictureIButton;
    private TextView tip_default_word = null;
    private ImageView acr_tips_focus = null;
    TextView titleTextView;
    private TextView tipRemindText = null;

    /**
     * Pixel width and height of the bing1 image, measured in the constructor.
     */
    int maxWidth;
    int maxHeight;
    boolean download = false;

    /**
     * Set by the first click and cleared by show(), so each showing delivers at most one
     * onClickTips.
     */
    boolean onClickEed = false;
    boolean visible = false;
    String imageUrl = null;
    ScheduleTipsListener mScheduleTipsListener = null;

    /**
     * Goes up by one on each menu key-up; this class never resets it.
     */
    int DebugKeyCount = 0;

    public ScheduleTips(Context context, LayoutInflater inflater) {
        this.context = context;

        // The window covers the full default display. The x and y offsets come from dimension
        // resources and are applied from the bottom-left corner set by the gravity below.
        mParams = new WindowManager.LayoutParams();//呼出一个全局的WindowManager
        mWindowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        int mainWidth = display.getWidth();
        int mainHeight = display.getHeight();

        Resources res = this.context.getResources();
        mParams.x = (int) res.getDimension(R.dimen.tips_x);
        mParams.y = (int) res.getDimension(R.dimen.tips_y);
        mParams.width = mainWidth;
        mParams.height = mainHeight;

        Log.e(TAG, "===== MainWidth = " + mainWidth);
        Log.e(TAG, "===== MainHeight = " + mainHeight);

        mParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        mParams.format = PixelFormat.TRANSLUCENT;// 表面全局属性，将使之后在上面创建的SurfaceView统一置于该窗体之下，以得到正确的显示和更好的性能
        // TYPE_PHONE is tried first; show() falls back to TYPE_TOAST if adding the view throws
        // BadTokenException.
        mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        toastRootLayout = inflater.inflate(R.layout.acr_tips_multi, null);//背景

        //ad view
        mImageViewGroup = (ViewGroup) toastRootLayout.findViewById(R.id.mImageLayout);
        pictureIButton = (ImageView) toastRootLayout.findViewById(R.id.tips_logo_pic); //女孩和其周围黄色圈圈，撑满了弹片背景的整个高度宽度
        acr_tips_focus = (ImageView) toastRootLayout.findViewById(R.id.tips_focus);

        //title view
        titleTextView = (TextView) toastRootLayout.findViewById(R.id.acr_tips_title);  //弹片title
        tipRemindText = (TextView) toastRootLayout.findViewById(R.id.tip_remind_text);

        tips_logo_bg = (RelativeLayout) toastRootLayout.findViewById(R.id.tips_logo_bg);  //弹片背景view
        tipBackground = (ImageView) toastRootLayout.findViewById(R.id.tips_back);  //弹片动画展示后的最后一帧图片

        tip_default_word = (TextView) toastRootLayout.findViewById(R.id.tip_default_word); //弹片背景上的title

        // Only the title has click and key listeners, so it must hold focus for keys to reach
        // onKey; show() and the end of the entry animation both request focus on it.
        titleTextView.setOnClickListener(this);
        titleTextView.setOnKeyListener(this);

        int b[] = bitmapWHByResource(res, R.mipmap.bing1);  //弹片图片的长宽尺寸
        maxWidth = b[0];
        maxHeight = b[1];
    }

    public void setScheduleTipsListener(ScheduleTipsListener scheduleTipsListener) {
        this.mScheduleTipsListener = scheduleTipsListener;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * The URL is only stored and later logged by show(); no image is loaded from it here. A null
     * title is shown as empty text.
     */
    public void setImage(String imageUrl, String titleTxet) {
        this.imageUrl = imageUrl;
        mImageViewGroup.setVisibility(View.VISIBLE);

        if (null == titleTxet) {
            titleTxet = "";
        }

        titleTextView.setText(titleTxet);
        Log.i(TAG, "tips huanIcon=" + imageUrl);
    }

    /**
     * Entry runs in two stages. First the card background slides in. When that ends, the frame
     * animations on the focus ring and background start, and the three text views fade in over
     * 1200 ms.
     */
    private void showAnimation() {  //设置弹片动画
        tipBackground.setVisibility(View.GONE);
        //前两贞开始
        Animation animationShow = AnimationUtils.loadAnimation(context, R.anim.show_left_multi);  //前两镇动画
        animationShow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Backgrounds are set when the slide starts, so the frame drawables are already in
                // place when onAnimationEnd casts and starts them.
                tipBackground.setBackgroundResource(R.drawable.show_right_multi);  //贞的背景
                acr_tips_focus.setBackgroundResource(R.mipmap.bing1);  //镇的背景，弹片上的女孩
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e(TAG, "animaiton 1 end");
                tipBackground.setVisibility(View.VISIBLE);
                acr_tips_focus.setBackgroundResource(R.drawable.show_shake);  //镇的背景，弹片外面的圈圈
                // The cast holds only while show_shake is a frame-animation drawable; any other
                // drawable type would throw ClassCastException here.
                AnimationDrawable animationDrable = (AnimationDrawable) acr_tips_focus.getBackground();  //获取镇的背景图片的动画
                animationDrable.start();
                ((AnimationDrawable) tipBackground.getBackground()).start();
                // One AlphaAnimation instance is shared by the three text views, so they fade in
                // together.
                AlphaAnimation contentTextShowAnimaiton = new AlphaAnimation(0.0f, 1.0f);

                contentTextShowAnimaiton.setDuration(1200);
                tip_default_word.setAnimation(contentTextShowAnimaiton);
                tip_default_word.setVisibility(View.VISIBLE);

                titleTextView.setAnimation(contentTextShowAnimaiton);
                titleTextView.setVisibility(View.VISIBLE);
                // Focus moves to the title once it is visible, so later key presses arrive at
                // onKey.
                titleTextView.requestFocus();

                tipRemindText.setAnimation(contentTextShowAnimaiton);
                tipRemindText.setVisibility(View.VISIBLE);

            }
        });

        tips_logo_bg.startAnimation(animationShow); //背景开始动画
    }

    /**
     * Exit reverses the entry. The disappear frame animation plays while the texts fade out over
     * 166 ms. Once every frame has played, the card slides out and hide() runs. new Handler()
     * binds to the calling thread's looper, so this must run on a looper thread such as the UI
     * thread.
     */
    private void disapperAanimation() {  //隐藏消息弹片
        tipBackground.setBackgroundResource(R.drawable.disappear_right);
        AnimationDrawable animationDrable = (AnimationDrawable) tipBackground.getBackground();
        animationDrable.start();
        int time = 0;
        // The delay is the sum of all frame durations; for example, 5 frames of 40 ms give 200 ms
        // before the slide-out begins.
        for (int i = 0; i < animationDrable.getNumberOfFrames(); i++) {
            time += animationDrable.getDuration(i);
        }

        AlphaAnimation textShowAnimaiton = new AlphaAnimation(1.0F, 0.0F);
        textShowAnimaiton.setDuration(166);
        tip_default_word.setAnimation(textShowAnimaiton);
        tip_default_word.setVisibility(View.INVISIBLE);

        titleTextView.setAnimation(textShowAnimaiton);
        titleTextView.setVisibility(View.INVISIBLE);

        tipRemindText.setAnimation(textShowAnimaiton);
        tipRemindText.setVisibility(View.INVISIBLE);

        // 帧动画播完后再让背景退出
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animationSourceDisapper = AnimationUtils.loadAnimation(context, R.anim.disappear_left);
                animationSourceDisapper.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The background and focus ring are hidden as the slide begins, so only
                        // the sliding container is left to move.
                        tipBackground.setVisibility(View.INVISIBLE);
                        acr_tips_focus.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Removing the window view here finishes the exit. If the tip was already
                        // hidden, hide() has no effect.
                        hide();
                    }
                });
                tips_logo_bg.startAnimation(animationSourceDisapper);
            }
        }, time);
    }

    /**
     * Clears the one-click guard before attaching, so a new showing can report a click again.
     */
    public synchronized void show() {
        try {
            onClickEed = false;
            try {
                // After a BadTokenException the retry uses TYPE_TOAST, and mParams keeps that type
                // for later shows. If the retry also throws, the outer catch skips the animation
                // and visible stays false.
                mWindowManager.addView(toastRootLayout, mParams);
            } catch (WindowManager.BadTokenException ex) {
                mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                mWindowManager.addView(toastRootLayout, mParams);
            } catch (Exception e) {
                Log.e(TAG, "show error message:" + e.getMessage());
            }
            showAnimation();
            titleTextView.requestFocus();
            // visible is set after attaching, so hide() knows there is a view to remove.
            visible = true;

            Log.e(TAG, "imageUrl :" + imageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "show end");
    }

    /**
     * 点击弹片，每次显示只响应一次
     */
    @Override
    public void onClick(View v) {
        if (onClickEed) {
            return;
        }
        onClickEed = true;

        if (null != mScheduleTipsListener) {
            // The listener always receives null as its argument.
            mScheduleTipsListener.onClickTips(null);
        }
    }

    /**
     * 返回、上、下键抬起时隐藏弹片并消费事件；菜单键抬起时累加调试计数。
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.e(TAG, "==== action=+" + event.getAction() + " onkeyCode=" + keyCode);

        // Menu events are counted but not consumed, so they fall through to return false.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                DebugKeyCount++;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                hide();
                if (null != mScheduleTipsListener) {
                    mScheduleTipsListener.onHideTips();
                }
            }
            return true;
        }

        return false;
    }


    /**
     * Does nothing when not visible, so a second call, such as the exit animation ending after a
     * key already hid the tip, has no effect.
     */
    public synchronized void hide() {//删除弹片view、背景view
        Log.e(TAG, "--- hide visible=" + visible);
        try {
            if (visible) {
                // Clearing the images and hiding the texts keeps them invisible until the next
                // entry animation reveals them again.
                pictureIButton.setImageDrawable(null);
                acr_tips_focus.setImageDrawable(null);
                tipBackground.setVisibility(View.INVISIBLE);
                tip_default_word.setVisibility(View.INVISIBLE);
                titleTextView.setVisibility(View.INVISIBLE);
                tipRemindText.setVisibility(View.INVISIBLE);
                // removeViewImmediate detaches at once. If it throws, the exception is printed and
                // visible stays true.
                mWindowManager.removeViewImmediate(toastRootLayout);
                visible = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e(TAG, "---22222 hide visible=" + visible);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns {width, height} in pixels as BitmapFactory would decode the resource, density
     * scaling included. inJustDecodeBounds reads only the size, so no bitmap is allocated. On a
     * decode failure both values are -1.
     */
    public int[] bitmapWHByResource(Resources res, int rid) {
        int[] b = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, rid, options);
        b[0] = options.outWidth;
        b[1] = options.outHeight;
        return b;
    }

}
