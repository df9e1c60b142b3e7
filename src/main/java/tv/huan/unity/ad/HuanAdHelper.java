/*
 * Runs one shared ad helper with two flows. For overlay ads, showADViewbyId either launches a
 * fallback activity URL through App.startWebService or asks the ad SDK for content. The SDK's
 * answer arrives in requestSuccess, which parses it with Gson, shows an AdViewTips image and
 * schedules its hiding; requestFail falls back to the saved URL. For post-video ads, isNeedGetAd
 * decides whether one is due, adPostVideo plays it, and getHuanAdVideo prefetches the next one
 * into static Futils fields. The fields videoId, backUrl, adDuration and helperContext must be set
 * before the asynchronous SDK request, because the callbacks read them.
 */
package tv.huan.unity.ad;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvirel.edu.tvplayer.bean.MediaBean;
import com.lorvirel.edu.tvplayer.utils.EPVideoPlayUtils;
import com.lorvirel.edu.tvplayer.widget.EduIMediaController;
import com.lorvirel.edu.tvplayer.widget.EduIVideoView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

import tv.huan.ad.bean.AdContentStyle;
import tv.huan.ad.net.AdsCallBack;
import tv.huan.ad.net.AdsRequestCallBack;
import tv.huan.ad.sdk.HuanAD;
import tv.huan.unity.App;
import tv.huan.unity.api.bean.response.AdData;
import tv.huan.unity.entity.MessBody;
import tv.huan.unity.ui.view.AdViewTips;
import tv.huan.unity.util.AppUtils;
import tv.huan.unity.util.DateUtils;
import tv.huan.unity.util.Futils;
import tv.huan.unity.util.Log;
import tv.huan.unity.util.SharedPreferencesUtils;

/**
 * AD
 */
public class HuanAdHelper implements AdsCallBack {
    public static final String TAG = "HuanAdHelper";

    /**
     * TYPE_ACT tags fallback activity URLs, and TYPE_AD tags click-through URLs from a shown ad;
     * both go to App.startWebService.
     */
    public static final String TYPE_ACT = "ACT";
    public static final String TYPE_AD = "AD";

    /**
     * 开屏广告位ID
     */
    public static final String ADID_KAI_PING = "Qshijie-kaiping";

    public static final String ADID_CLICK = "Qshijie-click";
    public static final int ADID_CLICK_EVENT = 17;

    /**
     * 互动广告位ID
     */
    public static final String ADID_HU_DONG = "Qshijie-hudong";
    public static final int ADID_HU_DONG_EVENT = 18;

    /**
     * Both flags are read only in setADConfig, so changing them later has no effect on an SDK that
     * is already configured.
     */
    private static boolean AD_FORMA_SERVER = true; //广告是否走正式服务器获取数据，true：走正式服务器，false：走测试服务器
    private static boolean AD_LOG_OPEN = true;  //广告日志上传是否开关，true：开启，false：关闭

    private static HuanAdHelper instance = null;
    private AdViewTips mAdViewTips;
    private int adDuration;
    /**
     * Creates the instance lazily under the class lock; later calls return the same object.
     */
    public static HuanAdHelper getInstance() {
        synchronized (HuanAdHelper.class) {
            if (instance == null) {
                instance = new HuanAdHelper();
            }
        }
        return instance;
    }

    private HuanAdHelper() {
    }

    private static class AdHandler extends Handler {
        private final WeakReference<HuanAdHelper> mHelper;

        private AdHandler(HuanAdHelper helper) {
            this.mHelper = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == this.mHelper.get()) return;
            HuanAdHelper helper = this.mHelper.get();

            switch (msg.what) {
                default:
                    break;
            }
        }
    }


    private final AdHandler mAdHandler = new AdHandler(this);


    /**
     * Stores the current time under "start_time", then initialises the SDK with the device brand
     * and model. Any exception from init or server setup is printed and swallowed, so the caller
     * gets no failure signal.
     */
    public void setADConfig(Context context, String key_which_root_for_ad) {
        Log.d(TAG, "config huan AD !");
        SharedPreferencesUtils.putString("start_time", DateUtils.getNowTime());

        final String partner = Build.BRAND;
        final String deviceModel = Build.MODEL;


        try {
            HuanAD.getInstance().init(partner, deviceModel, key_which_root_for_ad, context);
            if (AD_FORMA_SERVER) {
                HuanAD.getInstance().setFormalServer(true);
            }
            if (AD_LOG_OPEN) {
                HuanAD.getInstance().openLog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This overload skips the visibility and web-service checks and only starts the request; the
     * outcome comes back through requestSuccess or requestFail.
     */
    public void showADViewbyId(Context context, String adId) {
        getHuanADContent(context, adId);
    }

    /**
     * Any message hides the current ad; requestSuccess posts one after adDuration seconds.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mAdViewTips != null) {
                mAdViewTips.hide();
            }
        }
    };

    /**
     * adDuration is stored before the guards, so even a rejected call changes the hide delay used
     * by the next requestSuccess. A visible ad wins first, then a running WebViewService. An empty
     * adId launches actUrl at once. Otherwise actUrl is saved as backUrl for requestFail.
     */
    public void showADViewbyId(Context context, String adId, String actUrl, String videoId, MessBody obj, int duration) {
        this.adDuration = duration;
        if (mAdViewTips != null && isAdVisible()) {
            Log.e(TAG, "AdView has show , do not loading new One!");
            return;
        }

        if (context != null && AppUtils.isServiceRunning(context, "tv.huan.unity.service.WebViewService")) {
            Log.d(TAG, "Previous url is showing, do not show New one!");
            return;
        }

        if (TextUtils.isEmpty(adId)) {
            Log.d(TAG, "Ad adId is null, show backUrl!");
            this.videoId = videoId;
            showActUrl(actUrl, videoId, obj, duration);
        } else {
            this.videoId = videoId;
            backUrl = actUrl;
            showADViewbyId(context, adId);
        }
    }

    /**
     * Shared with the click listener and the fallback path, so it always holds the videoId of the
     * most recent accepted call.
     */
    String videoId = null;
    /**
     * Set to null after showActUrl launches it, so a later requestFail with no new URL only logs.
     */
    private String backUrl;

    /**
     * Same guards as the six-argument overload, but it leaves adDuration unchanged. requestSuccess
     * therefore reuses the previous duration, and the fallback passes -1.
     */
    public void showADViewbyId(Context context, String adId, String actUrl, String videoId, MessBody obj) {
        if (mAdViewTips != null && isAdVisible()) {
            Log.e(TAG, "AdView has show , do not loading new One!");
            return;
        }

        if (context != null && AppUtils.isServiceRunning(context, "tv.huan.unity.service.WebViewService")) {
            Log.d(TAG, "Previous url is showing, do not show New one!");
            return;
        }

        if (TextUtils.isEmpty(adId)) {
            Log.d(TAG, "Ad adId is null, show backUrl!");
            this.videoId = videoId;
            showActUrl(actUrl, videoId, obj);
        } else {
            this.videoId = videoId;
            backUrl = actUrl;
            showADViewbyId(context, adId);
        }
    }

    private void showActUrl(String actUrl, String videoId, MessBody obj, int duration) {
        if (TextUtils.isEmpty(actUrl)) {
            Log.d(TAG, "this url is null, nothing to show!");
        } else {
            App.startWebService(duration, actUrl, videoId, TYPE_ACT, obj);
            backUrl = null;
        }
    }

    private void showActUrl(String actUrl, String videoId, MessBody obj) {
        if (TextUtils.isEmpty(actUrl)) {
            Log.d(TAG, "this url is null, nothing to show!");
        } else {
            App.startWebService(-1, actUrl, videoId, TYPE_ACT, obj);
            backUrl = null;
        }
    }

    public void hideADView() {
        if (mAdViewTips != null) {
            mAdViewTips.hide();
        }
    }

    public boolean isAdVisible() {
        if (mAdViewTips != null) {
            return mAdViewTips.isVisible();
        }
        return false;
    }

    /**
     * Kept so that the asynchronous requestSuccess has a context for building the view and the
     * Glide request.
     */
    private Context helperContext;

    /**
     * The SDK call and the package name use the application context; only helperContext goes to
     * the view.
     */
    public void getHuanADContent(Context context, String idStr) {
        helperContext = context;
        HuanAD.getInstance().getFixedClickAd(idStr, AppUtils.getPackageName(App.getContext()), App.getContext(), this);
    }

    /**
     * Written only by the post-video path in getHuanAdVideo.
     */
    private AdData adData = null;


    /**
     * An empty string makes Gson return null, so nothing is shown; parse errors are printed and
     * swallowed. Each success replaces mAdViewTips, so hideADView, isAdVisible and the timer act
     * only on the newest view.
     */
    @Override
    public void requestSuccess(AdContentStyle adContentStyle, String adData) {
        //解析请求到的数据
        android.util.Log.d(TAG, "Ad content:" + adData);
        Type type = new TypeToken<AdData>() {
        }.getType();// 获得AdData的type
        Gson gson = new Gson();// 创建Gson实例对象

        try {
            final AdData mAdData = gson.fromJson(adData, type); //解析得到的数据
            if (mAdData != null) {
                String adId = mAdData.getAdId();
                String imageUrl = mAdData.getSrc();
                String redirectUrl = mAdData.getUrl();
                Log.d(TAG, "adid:" + adId + " img:" + imageUrl + " redirectUrl:" + redirectUrl);

                mAdViewTips = new AdViewTips(helperContext);
                mAdViewTips.setAdViewOnClickListener(new AdViewTips.AdViewOnClickListener() {
                    @Override
                    public void onClick(String adId) {
                        if (mAdData == null) return;
                        String redirectUrl = mAdData.getUrl();

                        if (TextUtils.isEmpty(redirectUrl)) {
                            Log.d(TAG, "adid No set url !");
                        } else {
                            // A click opens the ad's URL with 3600 as the duration, TYPE_AD and no
                            // MessBody; an empty URL only logs.
                            App.startWebService(3600, redirectUrl, videoId, TYPE_AD, null);
                        }
                    }

                    @Override
                    public void onHide() {

                    }
                });
                // The image is requested at 300x300 with fitCenter before show().
                Glide.with(helperContext).load(imageUrl).override(300, 300).fitCenter().into(mAdViewTips.getAdImageView());
                mAdViewTips.show();
                // Converts seconds to milliseconds, e.g. 5 becomes 5000; 0 means 10 seconds.
                long delay;
                if(adDuration == 0){
                    delay = 10*1000;
                }else{
                    delay = adDuration * 1000L;
                }
                mHandler.sendEmptyMessageDelayed(0,delay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestFail(Exception e) {
        showActUrl(backUrl, videoId, null);
    }

    /**
     * 处理后贴广告流程
     */
    public void adPostVideo(EduIVideoView videoView, EduIMediaController controller) {
        MediaBean mediaBean = new MediaBean();
        mediaBean.isBuy = "0";
        mediaBean.playUrl = Futils.POST_VIDEO_URL;
        EPVideoPlayUtils.AD_VIDEO_PLAY_URL = Futils.POST_VIDEO_URL;
        EPVideoPlayUtils.VIDEO_AD_ID = Futils.POST_VIDEO_ADID;
        videoView.playVideoWithBean(mediaBean);//播放广告
        EPVideoPlayUtils.AD_REQUEST_NUM = EPVideoPlayUtils.VIDEO_PLAY_NUM;
        controller.setVideoAdClick(Futils.POST_VIDEO_CLICK); //设置好点击跳转
        //记录广告请求次数点

        Log.d(TAG, "huan_ad_video_requestnum=" + EPVideoPlayUtils.AD_REQUEST_NUM);
        getHuanAdVideo();
    }

    // 是否需要获取广告数据
    public boolean isNeedGetAd(boolean isfirst, int totalTime) {

        // 第一 没有后贴广告位ID,就不走获取广告流程
        if (!TextUtils.isEmpty(Futils.POST_VIDEO_ADID)) {

        } else {
            return false;
        }

        // 第二 视频链接,不存在,不走获取流程
        if (!TextUtils.isEmpty(Futils.POST_VIDEO_URL)) {

        } else {
            return false;
        }
        Log.d(TAG, "--huan_isneed--isfitst:" + isfirst);
        // 第三 是否第一个视频
        if (isfirst) {
            return false;
        }
        // 第四 是否达到了请求广告数
        Log.d(TAG, "--huan_isneed--playnum:" + EPVideoPlayUtils.VIDEO_PLAY_NUM);
        if (EPVideoPlayUtils.VIDEO_PLAY_NUM >= Futils.POST_VIDEO_MIN_NUM) {

        } else {
            return false;
        }
        Log.d(TAG, "--huan_isneed--requestnum:" + EPVideoPlayUtils.AD_REQUEST_NUM);
        // An AD_REQUEST_NUM of 0 means no post-video ad has been recorded yet, so the interval
        // check is skipped.
        if (EPVideoPlayUtils.AD_REQUEST_NUM == 0 || EPVideoPlayUtils.VIDEO_PLAY_NUM - EPVideoPlayUtils.AD_REQUEST_NUM >= Futils.POST_VIDEO_INTEVAL) {

        } else {
            return false;
        }

        Log.d(TAG, "--huan_isneed--totalTime:" + totalTime);
        // totalTime is in milliseconds, while POST_VIDEO_MIN_DURATION is in seconds.
        if (totalTime >= Futils.POST_VIDEO_MIN_DURATION * 1000) {

        } else {
            return false;
        }
        return true;
    }

    /**
     * On success, POST_VIDEO_URL is replaced by src even when adDataStr is empty. POST_VIDEO_CLICK
     * becomes the redirect URL only for ldpType "P" and is cleared otherwise. A null ldpType
     * throws inside the try, which leaves the previous click link. On failure, no Futils field is
     * touched.
     */
    public void getHuanAdVideo() {
        HuanAD.getInstance().getVideoAd(Futils.POST_VIDEO_ADID, AppUtils.getPackageName(App.getContext()), App.getContext(), new AdsRequestCallBack() {

            @Override
            public void requestSuccess(String adId, String src, String adDataStr) {
                // 替换视频链接变量
                Futils.POST_VIDEO_URL = src;
                Log.d(TAG, "huanad_videoadData--src:" + src);
                if (TextUtils.isEmpty(adDataStr) == true) {
                } else {
                    //解析请求到的数据
                    Type type = new TypeToken<AdData>() {
                    }.getType();// 获得AdData的type
                    try {
                        adData = new AdData();
                        Gson gson = new Gson();// 创建Gson实例对象
                        //解析得到的数据
                        adData = gson.fromJson(adDataStr, type);
                        Log.d(TAG, "huanad_videoadData--success:" + adData);
                        // 根据视频广告的类型进行判断,替换视频广告的跳转链接
                        final String type1 = adData.getLdpType();
                        String redirectUrl = adData.getUrl();
                        if (type1.equals("P")) {
                            Futils.POST_VIDEO_CLICK = redirectUrl;
                        } else {
                            Futils.POST_VIDEO_CLICK = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestFail(Exception e) {

            }
        });

    }

}
