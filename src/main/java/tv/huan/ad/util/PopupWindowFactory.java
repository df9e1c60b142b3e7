package tv.huan.ad.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import tv.huan.ad.net.HuanAdsManager;

/**
 * Shows an ad's landing page in a pop-up over the activity last handed to the ad manager (the ad
 * view's own); back closes it.
 */
public class PopupWindowFactory {

    public PopupWindowFactory(HuanAdsManager huanAdsManager, String url) {
        // Building this object shows the pop-up at once; the object keeps no reference to it.
        Activity activity = huanAdsManager.getActivity();
        WebView webView = new WebView(activity);
        webView.loadUrl(url);
        PopupWindow popup = new PopupWindow(webView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Without a background drawable, a focusable PopupWindow may ignore back and outside
        // touches.
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
