package tv.huan.unity.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The web page view of WebViewActivity, on the X5 (TBS) WebView; it takes the key focus so the
 * remote control reaches the page.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Focusable in touch mode too, so the page keeps focus after a touch event switches the
        // mode.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
}
