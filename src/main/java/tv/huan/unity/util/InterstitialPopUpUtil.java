/*
 * Shows an image interstitial ad centered over a given view and reports its monitoring URLs.
 * Impression URLs are reported right after the popup is shown, and a click reports the click URLs,
 * opens the ad's target and closes the popup. The popup is kept in a static field so dismiss() can
 * close it from elsewhere.
 */
package tv.huan.unity.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import tv.huan.unity.api.bean.ad.Advert;
import tv.huan.unity.ui.widget.InterstitialPopUp;

public class InterstitialPopUpUtil {
    //类名或者方法名
    public static final String TAG = "InterstitialPopUpUtil";
    /**
     * Each showInterstitial call replaces this reference, so only the most recent popup can be
     * closed through dismiss().
     */
    private static InterstitialPopUp interstitialPopUp;


    public static void showInterstitial(final Advert advert, final Activity activity, Drawable drawable, View view, PopupWindow.OnDismissListener onDismissListener) {
        /* 静态植入开放式之图片广告
         * 广告主待植入的广告位
         */
        interstitialPopUp = new InterstitialPopUp(activity, true);
        interstitialPopUp.setOnDismissListener(onDismissListener);
        interstitialPopUp.setImageUrl(drawable, advert.getPosterWidth(), advert.getPosterHeight(), DensityUtils.getWindowWidth(activity), DensityUtils.getWindowHeight(activity));
        interstitialPopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] urls = advert.getClickMonitorCodes();
                if (null != urls && urls.length > 0){
                    ExposureReportUtil.report(urls, activity);
                }
                OpenActivityUtil.open(activity, advert);
                // Reads the static field at click time, so it closes whichever popup was shown
                // most recently.
                interstitialPopUp.dismiss();
            }
        });
        //显示插屏广告
        interstitialPopUp.showAtLocation(view, Gravity.CENTER, 0, 0);
        String[] urls = advert.getMonitorCodes();
        //上报展现
        if (null != urls && urls.length > 0){
            ExposureReportUtil.report(urls, activity);
        }
    }

    public static void dismiss() {
        if (interstitialPopUp != null){
            interstitialPopUp.dismiss();
        }

    }
}
