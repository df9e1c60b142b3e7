/*
 * Forwards each analytics event to two trackers with the same arguments, always UmengCommon first
 * and then BaiduCommon. Each method builds a fresh instance of each tracker. The log tag is the
 * only instance state, so calls are independent and may come in any order. Screen and click events
 * with no payload pass a fixed event-id string to setGeneralEvent, and the category variants also
 * pass the caller's category. Only the three video methods come from Common, so callers holding a
 * Common reference cannot reach the other public methods without BaseCommon as the type.
 */
package tv.huan.unity.ui.common;

import android.content.Context;

import tv.huan.unity.util.Log;

public class BaseCommon implements Common {
    /**
     * Holds "BaseCommon", the same text the earlier methods write as a literal; from
     * setVideoPaused on, the log calls use this field instead.
     */
    private String TAG = BaseCommon.class.getSimpleName();

    /**
     * Neither call is guarded, so if the UmengCommon call throws, the BaiduCommon call never runs;
     * the same holds for every method below. from is forwarded to both, though UmengCommon records
     * only the fixed full_screen id.
     */
    public void setFullScreenEvent(Context context, String from) {
        UmengCommon mUmengCommon = new UmengCommon();
        mUmengCommon.setFullScreenEvent(context, from);

        BaiduCommon mBaiduCommon = new BaiduCommon();
        mBaiduCommon.setFullScreenEvent(context, from);
    }

    /**
     * Only the id and name are logged before forwarding. tags may be null, in which case
     * UmengCommon records the tag attribute as unknown, and during reaches UmengCommon as the
     * numeric event value.
     */
    @Override
    public void setVideoEvent(Context context, String videoId, String videoName, String[] tags, String videoDuration, String watchDuration, int during) {
        Log.d("BaseCommon", "setVideoEvent : id:" + videoId + " name:" + videoName);
        UmengCommon mUmengCommon = new UmengCommon();
        mUmengCommon.setVideoEvent(context, videoId,videoName, tags, videoDuration, watchDuration, during);

        BaiduCommon mBaiduCommon = new BaiduCommon();
        mBaiduCommon.setVideoEvent(context ,videoId, videoName, tags, videoDuration, watchDuration, during);
    }

    /**
     * The circle id, title and type are forwarded unchanged; UmengCommon logs them but records
     * only the circle_click id, without attributes.
     */
    public void setCircleClick(Context context, String cId, String circleTitle, String circleType) {
        Log.d("BaseCommon", "setPlayStart : id:" + circleType + " circleTitle:" + circleTitle + " circleType:" + circleType);
        UmengCommon mUmengCommon = new UmengCommon();
        mUmengCommon.setCircleClick(context,cId,circleTitle,circleType);

        BaiduCommon mBaiduCommon = new BaiduCommon();
        mBaiduCommon.setCircleClick(context,cId,circleTitle,circleType);
    }

    /**
     * The like count travels as a String, so any number formatting is left to the caller; no log
     * line is written here.
     */
    public void setLikeNum(Context context, String cId, String circleTitle, String likeNum, String circleType) {
        UmengCommon mUmengCommon = new UmengCommon();
        mUmengCommon.setLikeNum(context,cId,circleTitle,likeNum,circleType);

        BaiduCommon mBaiduCommon = new BaiduCommon();
        mBaiduCommon.setLikeNum(context,cId,circleTitle,likeNum,circleType);
    }

    public void setAttent(Context context, String cId, String circleTitle, String circleType) {
        UmengCommon mUmengCommon = new UmengCommon();
        mUmengCommon.setAttent(context,cId,circleTitle,circleType);

        BaiduCommon mBaiduCommon = new BaiduCommon();
        mBaiduCommon.setAttent(context,cId,circleTitle,circleType);

    }

    /**
     * videoName comes last here, after circleType, matching the argument order of both tracker
     * methods.
     */
    public void setOrder(Context context, String cId, String circleTitle, String circleType,String videoName) {
        UmengCommon mUmengCommon = new UmengCommon();
        mUmengCommon.setOrder(context,cId,circleTitle,circleType,videoName);

        BaiduCommon mBaiduCommon = new BaiduCommon();
        mBaiduCommon.setOrder(context,cId,circleTitle,circleType,videoName);

    }
    /**
     * playQuality is forwarded as given; UmengCommon records only the play_start id.
     */
    @Override
    public void setPlayStart(Context context, String videoId, String videoName, String playQuality) {
        Log.d("BaseCommon", "setPlayStart : id:" + videoId + " name:" + videoName);
        UmengCommon mUmengCommon = new UmengCommon();
        mUmengCommon.setPlayStart(context,videoId, videoName,playQuality);

        BaiduCommon mBaiduCommon = new BaiduCommon();
        mBaiduCommon.setPlayStart(context,videoId, videoName,playQuality);
    }

    /**
     * errorS carries the error time, as the log label and the errorTime parameter in Common show,
     * and errorType carries the code.
     */
    @Override
    public void setPlayError(Context context, String videoId, String videoName, String errorS, String errorType) {
        Log.d("BaseCommon", "setPlayError : id:" + videoId + " name:" + videoName + " errorTime" +errorS + " code:" + errorType);
        UmengCommon mUmengCommon = new UmengCommon();
        mUmengCommon.setPlayError(context,videoId, videoName,errorS,errorType);

        BaiduCommon mBaiduCommon = new BaiduCommon();
        mBaiduCommon.setPlayError(context,videoId, videoName,errorS,errorType);
    }

    public void setVideoPaused(Context context, String videoName) {
        Log.d(TAG, "setVideoPaused:vName:" + videoName);
        UmengCommon mUmengCommon = new UmengCommon();
        mUmengCommon.setVideoPaused(context, videoName);

        BaiduCommon mBaiduCommon = new BaiduCommon();
        mBaiduCommon.setVideoPaused(context, videoName);
    }

    /**
     * Each tracker object is created for this one call and then dropped. The local string is the
     * exact event id both trackers receive, so editing it renames the recorded event.
     */
    public void setHomePageFullVideo(Context context) {
        Log.d(TAG, "setHomePageFullVideo:");
        final String CLICK = "homepaeg_fullvideo";
        new UmengCommon().setGeneralEvent(context, CLICK);
        new BaiduCommon().setGeneralEvent(context, CLICK);
    }

    public void setHomePageAdPlace(Context context) {
        Log.d(TAG, "setHomePageAdPlace:");
        final String CLICK = "homepaeg_adplace";
        new UmengCommon().setGeneralEvent(context, CLICK);
        new BaiduCommon().setGeneralEvent(context, CLICK);
    }

    /**
     * The three player-ad methods differ only in the trailing digit of their event id, from
     * playerad1 to playerad3.
     */
    public void setHomePagePlayerAd1(Context context) {
        Log.d(TAG, "setHomePagePlayerAd1:");
        final String CLICK = "homepaeg_playerad1";
        new UmengCommon().setGeneralEvent(context, CLICK);
        new BaiduCommon().setGeneralEvent(context, CLICK);
    }

    public void setHomePagePlayerAd2(Context context) {
        Log.d(TAG, "setHomePagePlayerAd2:");
        final String CLICK = "homepaeg_playerad2";
        new UmengCommon().setGeneralEvent(context, CLICK);
        new BaiduCommon().setGeneralEvent(context, CLICK);
    }

    public void setHomePagePlayerAd3(Context context) {
        Log.d(TAG, "setHomePagePlayerAd3:");
        final String CLICK = "homepaeg_playerad3";
        new UmengCommon().setGeneralEvent(context, CLICK);
        new BaiduCommon().setGeneralEvent(context, CLICK);
    }

    /**
     * The category goes through the three-argument setGeneralEvent, which UmengCommon passes to
     * MobclickAgent.onEvent as the event label, so one event id can be split by category.
     */
    public void setCommunityFavourites(Context context, String category) {
        Log.d(TAG, "setCommunityFavourites:");
        final String CLICK = "community_favourites";
        new UmengCommon().setGeneralEvent(context, CLICK, category);
        new BaiduCommon().setGeneralEvent(context, CLICK, category);
    }

    public void setCommunityFullScreen(Context context) {
        Log.d(TAG, "setCommunityFullScreen:");
        final String CLICK = "community_fullscreen";
        new UmengCommon().setGeneralEvent(context, CLICK);
        new BaiduCommon().setGeneralEvent(context, CLICK);
    }

    public void setSpecialTopicFullScreen(Context context) {
        Log.d(TAG, "setSpecialTopicFullScreen:");
        final String CLICK = "special_fullscreen";
        new UmengCommon().setGeneralEvent(context, CLICK);
        new BaiduCommon().setGeneralEvent(context, CLICK);
    }

    /**
     * This follows the same pattern with the id category_click, but the log text reads setCategory
     * rather than the method name.
     */
    public void setCategoryClick(Context context, String category) {
        Log.d(TAG, "setCategory:");
        final String CLICK = "category_click";
        new UmengCommon().setGeneralEvent(context, CLICK, category);
        new BaiduCommon().setGeneralEvent(context, CLICK, category);
    }

    public void setHistoryClick(Context context) {
        Log.d(TAG, "setHistoryClick:");
        final String CLICK = "history_click";
        new UmengCommon().setGeneralEvent(context, CLICK);
        new BaiduCommon().setGeneralEvent(context, CLICK);
    }

    /**
     * From here through setAboutUsClick, each method sends a single fixed id with no category.
     */
    public void setSubscribeClick(Context context) {
        Log.d(TAG, "setSubscribeClick:");
        final String SUBSCRIBE = "subscribe_click";
        new UmengCommon().setGeneralEvent(context, SUBSCRIBE);
        new BaiduCommon().setGeneralEvent(context, SUBSCRIBE);
    }

    public void setFavouritesClick(Context context) {
        Log.d(TAG, "setFavouritesClick:");
        final String FAVOURITES = "favourites_click";
        new UmengCommon().setGeneralEvent(context, FAVOURITES);
        new BaiduCommon().setGeneralEvent(context, FAVOURITES);
    }

    public void setReservationClick(Context context) {
        Log.d(TAG, "setReservationClick:");
        final String RESERVATION = "reservation_click";
        new UmengCommon().setGeneralEvent(context, RESERVATION);
        new BaiduCommon().setGeneralEvent(context, RESERVATION);
    }

    public void setMessageClick(Context context) {
        Log.d(TAG, "setMessageClick:");
        final String MESSAGE = "message_click";
        new UmengCommon().setGeneralEvent(context, MESSAGE);
        new BaiduCommon().setGeneralEvent(context, MESSAGE);
    }

    public void setCreditsClick(Context context) {
        Log.d(TAG, "setCreditsClick:");
        final String CREDITS = "credits_click";
        new UmengCommon().setGeneralEvent(context, CREDITS);
        new BaiduCommon().setGeneralEvent(context, CREDITS);
    }

    public void setUpdateClick(Context context) {
        Log.d(TAG, "setUpdateClick:");
        final String UPDATE = "update_click";
        new UmengCommon().setGeneralEvent(context, UPDATE);
        new BaiduCommon().setGeneralEvent(context, UPDATE);
    }

    public void setAboutUsClick(Context context) {
        Log.d(TAG, "setAboutUsClick:");
        final String ABOUTUS = "about_us_click";
        new UmengCommon().setGeneralEvent(context, ABOUTUS);
        new BaiduCommon().setGeneralEvent(context, ABOUTUS);
    }

    /**
     * The local named ABOUTUS holds community_click here and special_click in the next method;
     * only its value reaches the trackers, together with the category.
     */
    public void setCommunityClick(Context context, String category) {
        Log.d(TAG, "setCommunityClick:");
        final String ABOUTUS = "community_click";
        new UmengCommon().setGeneralEvent(context, ABOUTUS, category);
        new BaiduCommon().setGeneralEvent(context, ABOUTUS, category);
    }

    public void setSpecialTopicClick(Context context, String category) {
        Log.d(TAG, "setSpecialTopicClick:");
        final String ABOUTUS = "special_click";
        new UmengCommon().setGeneralEvent(context, ABOUTUS, category);
        new BaiduCommon().setGeneralEvent(context, ABOUTUS, category);
    }
}
