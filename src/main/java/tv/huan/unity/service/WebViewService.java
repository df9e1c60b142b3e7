package tv.huan.unity.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.view.WindowManager;

import tv.huan.unity.ui.view.popwebview.HTMLView;
import tv.huan.unity.ui.view.popwebview.WindowView;

/**
 * Holds the pop-up web window (HTMLView) over what is on screen while a page shows: App.startWebService
 * starts it with the page, its user agent and how long it shows (seconds; -1 until the user closes
 * it). The service stops when the window closes, so HuanAdHelper takes a running service for a
 * page showing.
 */
public class WebViewService extends Service implements WindowView.WindowViewListener {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_DURATION = "duration";
    public static final String EXTRA_USER_AGENT = "userAgent";

    private HTMLView mHtmlView;
    private final Handler mHandler = new Handler();
    private final Runnable mClose = new Runnable() {
        @Override
        public void run() {
            mHtmlView.hideHtml();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One window, made once and reused by every later start.
        if (mHtmlView == null) {
            mHtmlView = new HTMLView(this);
            mHtmlView.setRect(0, 0, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            mHtmlView.setWindowViewListener(this);
        }
        // -1 or 0 sets no timer, and the page stays until the user closes it.
        int duration = intent.getIntExtra(EXTRA_DURATION, -1);
        mHtmlView.setUserAgent(intent.getStringExtra(EXTRA_USER_AGENT));
        mHtmlView.setLoadUrl(intent.getStringExtra(EXTRA_URL));
        mHtmlView.show();
        // A new start cancels the last page's timer, so only the latest duration counts.
        mHandler.removeCallbacks(mClose);
        if (duration > 0) {
            // 1000L makes the product a long, so a long duration can't overflow an int.
            mHandler.postDelayed(mClose, duration * 1000L);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onHide() {
        // Every close, by the timer or by the user, ends here and stops the service.
        stopSelf();
    }

    @Override
    public void onHideBefore() {
    }

    @Override
    public void onHideAfter() {
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mClose);
        if (mHtmlView != null) {
            mHtmlView.destory();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
