/*
 * Runs one full-screen video player inside its host activity. It reads the launch arguments, plays
 * the current media of the shared PlayerSettings singleton through AsynchronousPlayUtil, and
 * reacts to the video view's callbacks for prepare, buffering info, errors, completion and
 * position ticks. setProgressTitle raises a loading overlay and goneProgressBar drops it when
 * onInfo reports that buffering has ended; the flags isLoadding, isNetInterrupt and isNetOK, and
 * the two seek positions, are shared by these paths, the key handler and the network-recovery
 * event. When a video ends it moves to the next media, plays a post-roll ad, or offers
 * recommendations that VideoRecoAsync or fetchRecoVideos loaded, and those loads also replace the
 * play list. EventBus events, registered from onResume to onPause, switch videos, pause or resume,
 * replay after a network drop and act on recommendation choices, while play statistics are pushed
 * on stop, on a switch and on completion.
 */
package tv.huan.unity.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirel.edu.tvplayer.PlayerSettings;
import com.lorvirel.edu.tvplayer.bean.FullRecoBean;
import com.lorvirel.edu.tvplayer.bean.MediaBean;
import com.lorvirel.edu.tvplayer.bean.MideaMessage;
import com.lorvirel.edu.tvplayer.bean.VideoPointList;
import com.lorvirel.edu.tvplayer.utils.EPUtils;
import com.lorvirel.edu.tvplayer.utils.NetWorkSpeedUtils;
import com.lorvirel.edu.tvplayer.widget.CenterTextView;
import com.lorvirel.edu.tvplayer.widget.EduIMediaController;
import com.lorvirel.edu.tvplayer.widget.EduIVideoView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IjkLibLoader;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.ad.HuanAdHelper;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.asset.IndexMetadata;
import tv.huan.unity.api.bean.asset.VideoAsset;
import tv.huan.unity.api.bean.asset.VideoAssetPoint;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.api.bean.response.Datas;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.api.bean.response.VideoPointsBean;
import tv.huan.unity.db.dao.DetailsHistoryDao;
import tv.huan.unity.entity.MessBody;
import tv.huan.unity.entity.PlayerMessEvent;
import tv.huan.unity.statistic.CircleDataBean;
import tv.huan.unity.statistic.OrganizeStatistic;
import tv.huan.unity.ui.activity.CircleDetailActivity;
import tv.huan.unity.ui.activity.CircleInfoActivity;
import tv.huan.unity.ui.activity.SpecialVideosActivity;
import tv.huan.unity.ui.common.BaseCommon;
import tv.huan.unity.ui.common.Common;
import tv.huan.unity.ui.view.VideoRecoView;
import tv.huan.unity.util.AccessThread;
import tv.huan.unity.util.AsynchronousPlayUtil;
import tv.huan.unity.util.DateUtils;
import tv.huan.unity.util.ExposureReportUtil;
import tv.huan.unity.util.Futils;
import tv.huan.unity.util.HtmlUtil;
import tv.huan.unity.util.Log;
import tv.huan.unity.util.RealLog;
import tv.huan.unity.util.TagListMessageEvent;

/**
 * The video view reports to this fragment through OnEduMediaListener, so onPrepared, onInfo,
 * onError, onCompletion and seekTime are the entry points of playback. The host activity receives
 * the exit request when it implements OnFinishListener, and it forwards remote keys through onKey.
 */
public class FullPlayerFragment extends Fragment implements EduIVideoView.OnEduMediaListener {

    /**
     * Bundle keys: create writes the launch arguments under them and onAttach reads them back, so
     * both sides must use the same key.
     */
    private static final String OPEN_VIDEO_FROM = "isAppInside";
    private static final String KEY_CONTROLLER_ENABLED = "key_controller_enabled";
    private static final String VIDEO_RECO = "videoRecommend";
    private static final String VIDEOPOINT = "videoPoint";
    private static final int MSG_UPLOAD_PLAY = 1;
    private static final String VIDEO_FROM = "videoFrom";
    /**
     * Recommendations are fetched and offered at the end of the list only when videoFrom equals
     * this value.
     */
    private static final String FROM_HOME = "home";
    private static final String VIDEO_TYPE = "videoType";
    private static final String CLASS_ID = "classId";
    private static final String VIDEO_ACCESS = "access";
    private static final String VIDEO_SHOWRECO = "showreco";
    private static final String VIDEO_LOADMOREFROM = "loadmorefrom";
    private static final String VIDEO_FROMCONTENTID = "fromcontentid";

    private final static String TAG = "FullPlayerFragment";
    private EduIVideoView mVideoView;
    private EduIMediaController mMediaController;
    //播放设置控制器
    private PlayerSettings mPlayerSettings;
    /**
     * Buffering overlay. mNetSp inside it shows the speed text, which is cleared on buffering
     * start and set to "0kb/s" on an error.
     */
    private ViewGroup mLoadingView;
    private Dialog mErrorDialog;
    private Dialog mNoPermissionDialog;
    /**
     * Controller enabled flag. The argument sets it first, and a saved instance state in
     * onViewCreated overrides it before initView applies it to the controller.
     */
    private boolean mEnabled = true;
    /**
     * Set only when the host activity implements OnFinishListener; otherwise the exit requests
     * below do nothing.
     */
    private OnFinishListener mOnFinishListener;
    /**
     * Values 1 and 2 pick the controller's content type in initView; any other value, including
     * the default 0, leaves it unchanged.
     */
    private int loadMoreFrom;
    private String fromContentId;

    /**
     * Every call in this fragment passes false.
     */
    public interface OnFinishListener {
        void onFinish(boolean fromCompletion);
    }

    /**
     * Cleared just before the fragment asks the host to finish from a recommendation event, so
     * onStop then skips the play statistics.
     */
    private boolean isNormalQuit = true;

    /**
     * Same as the full factory with the controller enabled.
     */
    public static FullPlayerFragment create(Context context, String videoFrom, int videoReco, List<VideoPointList> mVideoPointList, String videoType, String classId, boolean isAppInside, String[] access, String showreco, int morefrom, String fromcontentid) {
        return create(context, videoFrom, videoReco, mVideoPointList, true, videoType, classId, isAppInside, access, showreco, morefrom, fromcontentid);
    }

    /**
     * Puts every argument in a Bundle and builds the fragment with Fragment.instantiate, so the
     * arguments survive recreation. The point list is cast to Serializable here and cast back to
     * ArrayList in onAttach, so it must be an ArrayList or that cast fails.
     */
    public static FullPlayerFragment create(Context context, String videoFrom, int videoReco, List<VideoPointList> mVideoPointList, boolean controllerEnabled, String videoType, String classId, boolean isAppInside, String[] access, String showreco, int morefrom, String fromcontentid) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_CONTROLLER_ENABLED, controllerEnabled);
        bundle.putString(VIDEO_FROM, videoFrom);
        bundle.putInt(VIDEO_RECO, videoReco);
        bundle.putSerializable(VIDEOPOINT, (Serializable) mVideoPointList);
        bundle.putString(VIDEO_TYPE, videoType);
        bundle.putString(CLASS_ID, classId);
        bundle.putBoolean(OPEN_VIDEO_FROM, isAppInside);
        bundle.putStringArray(VIDEO_ACCESS, access);
        bundle.putString(VIDEO_SHOWRECO, showreco);
        bundle.putInt(VIDEO_LOADMOREFROM, morefrom);
        bundle.putString(VIDEO_FROMCONTENTID, fromcontentid);
        return (FullPlayerFragment) instantiate(context, FullPlayerFragment.class.getName(), bundle);
    }

    /**
     * Recommended metadata from fetchRecoVideos, with the current video inserted at index 0 so
     * that an index here matches the same position in the play list. setVideoEvent and pushData
     * read the tags from it by play index.
     */
    private List<IndexMetadata> videoAssets;
    private String videoFrom;
    private int videoReco;
    private String videoType;
    private String classId;
    /**
     * Total time last reported by seekTime; onCompletion hands it to the ad helper to decide on a
     * post-roll ad.
     */
    private int totalTime;
    /**
     * Raw "showreco" argument, parsed by showRecoOrNot.
     */
    private String showReco;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Simple class name of the host activity, used as the source page of the access-path
        // statistic when the user leaves for a circle page.
        fromPage = getActivity().getClass().getSimpleName();

        if (getActivity() instanceof OnFinishListener) {
            mOnFinishListener = (OnFinishListener) getActivity();
        }
        // Missing keys fall back to: controller on, isFromWebView true, videoReco 0 and
        // loadMoreFrom 0.
        Bundle args = getArguments();
        if (args != null) {
            mEnabled = args.getBoolean(KEY_CONTROLLER_ENABLED, true);
            videoFrom = args.getString(VIDEO_FROM);
            videoReco = args.getInt(VIDEO_RECO, 0);
            mVideoPointLists = (ArrayList<VideoPointList>) args.getSerializable(VIDEOPOINT);
            videoType = args.getString(VIDEO_TYPE);
            classId = args.getString(CLASS_ID);
            isFromWebView = args.getBoolean(OPEN_VIDEO_FROM, true);
            access = args.getStringArray(VIDEO_ACCESS);
            showReco = args.getString(VIDEO_SHOWRECO);
            loadMoreFrom = args.getInt(VIDEO_LOADMOREFROM);
            fromContentId = args.getString(VIDEO_FROMCONTENTID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RealLog.i(TAG, "onCreateView...");
        return inflater.inflate(R.layout.edu_tvplayer_video_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        RealLog.i(TAG, "onViewCreated...");
        // Saved state restores the controller flag and the player settings before initView,
        // because initView reads mEnabled and the media list from them.
        mPlayerSettings = PlayerSettings.getInstance(getContext());
        if (savedInstanceState != null) {
            mEnabled = savedInstanceState.getBoolean(KEY_CONTROLLER_ENABLED, true);
            if (mPlayerSettings != null) {
                mPlayerSettings.restoreState(savedInstanceState);
            }
        }
        initView(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_CONTROLLER_ENABLED, mEnabled);
        if (mPlayerSettings != null) {
            mPlayerSettings.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RealLog.i(TAG, "onActivityCreated...");
        // Runs here rather than in onViewCreated's caller chain so that initView has already bound
        // mVideoView, which initPlayer needs.
        initPlayer();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private String startTime;
    private String startTimeReport;

    @Override
    public void onResume() {
        super.onResume();
        // Start of this visit for the access-path statistic sent when a recommendation opens
        // another page.
        startTimeReport = DateUtils.getNowTime();
        MobclickAgent.onPageStart("FullPlayerFragment"); //统计页面
        RealLog.i(TAG, "onResume...");
        // onResume can run many times and onPause unregisters, so registration is guarded to avoid
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //只有在能播放时才执行start()
        if (mVideoView != null && mVideoView.isInPlaybackState()) {
            mVideoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FullPlayerFragment");
        // Dialogs and playback are stopped on pause, and unregistering means no EventBus event
        // reaches a paused player.
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            mErrorDialog.cancel();
        }
        if (mNoPermissionDialog != null && mNoPermissionDialog.isShowing()) {
            mNoPermissionDialog.cancel();
        }
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        RealLog.i(TAG, "onStop...");
        // Statistics are recorded only on a normal exit and never while an ad video plays;
        // pushData uses the current time as the video's end time.
        if (isNormalQuit) {
            if (mVideoView != null) {
                if (!mVideoView.isAdVideo()) {
                    setVideoEvent();
                    pushData();
                }
            }
        }
        // Stops a recommendation request that is still running so its result does not arrive after
        // the fragment stops.
        if (mVideoRecoAsync != null) {
            if (mVideoRecoAsync.getStatus() == AsyncTask.Status.RUNNING) {
                mVideoRecoAsync.cancel(true);
            }
        }
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            mErrorDialog.cancel();
        }
        if (mNoPermissionDialog != null && mNoPermissionDialog.isShowing()) {
            mNoPermissionDialog.cancel();
        }
        if (mVideoView != null) {
            // Pauses without checking isPlaying, unlike onPause, so a video that is buffering is
            // held too.
            mVideoView.pause();
        }
        // Drops a pending three-second controller hide so it does not run after the fragment
        // stops.
        firstHandler.removeCallbacks(mFirstHandler);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        RealLog.i(TAG, "onDestroy...");
        if (mMediaController != null) {
            // Takes the controller out of full-screen mode before releasing it; both views are
            // then nulled so that late callbacks find null and return.
            mMediaController.setIsFull(false);
            mMediaController.release();
            mMediaController = null;
        }
        if (mVideoView != null) {
            mVideoView.releaseBack();
            mVideoView = null;
        }
        mErrorDialog = null;
        mNoPermissionDialog = null;


        mOnFinishListener = null;
        if (mNetWorkSpeedUtils != null) {
            // The speed sampler posts to mHnadler, so it is stopped before the fragment goes away.
            mNetWorkSpeedUtils.cancleShowNetSpeed();
        }
        mNetWorkSpeedUtils = null;
        EventBus.getDefault().unregister(this);
        access = null;
        super.onDestroy();
    }

    /**
     * Stores the flag even while the controller does not exist yet, so initView and the saved
     * state pick it up later.
     */
    public void setControllerEnabled(boolean enabled) {
        mEnabled = enabled;
        if (mMediaController != null) {
            mMediaController.setEnabled(mEnabled);
        }
    }

    /**
     * The remote's keys, which the host hands on, taken as the special's full screen takes them:
     * none while loading; left and right seek (not after a network drop), enter plays or pauses (or
     * opens the video ad's page), down opens the play list. Any other event clears the forward seek
     * that holds the points back.
     */
    public boolean onKey(int keyCode, KeyEvent event) {
        // Key releases and repeats are returned unhandled so the host can act on them.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            mPlayerSettings.setForwardsate(false);
            return false;
        }
        // While the loading tips show, every key goes back to the host, so back still works during
        // loading.
        if (isLoadding) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Seek keys are consumed even during a network drop, so the host does not act on
                // them either.
                if (!isNetInterrupt) {
                    mMediaController.keyLeftAndRight(keyCode);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                mMediaController.keyEnter();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                mMediaController.keyDown();
                return true;
            default:
                return false;
        }
    }

    private LinearLayout mStartTips;
    private CenterTextView mStartTipsTitle;
    private ImageView pb_horizontal;
    private TextView mStartTipsNetSpeed;
    private AnimationDrawable animationDrawable;
    private LinearLayout mStartPrompt;
    private TextView mNetSp;

    /**
     * Binds the overlay, tips and controller views; it needs mPlayerSettings, which onViewCreated
     * sets just before.
     */
    private void initView(View view) {
        mLoadingView = (ViewGroup) view.findViewById(R.id.edu_tvplayer_loading);
        mNetSp = (TextView) view.findViewById(R.id.edu_tvplayer_netsp);
        mMediaController = (EduIMediaController) view.findViewById(R.id.edu_tvplayer_controller);
        mStartTips = (LinearLayout) view.findViewById(R.id.edu_tvplayer_start_tips);
        mStartTipsTitle = (CenterTextView) view.findViewById(R.id.edu_tvplayer_start_tips_title);
        pb_horizontal = (ImageView) view.findViewById(R.id.pb_horizontal);
        mStartTipsNetSpeed = (TextView) view.findViewById(R.id.tv_player_tips_networkspeed);
        mStartPrompt = (LinearLayout) view.findViewById(R.id.edu_tvplayer_prompt);

        pb_horizontal.setImageResource(R.drawable.custom_progressbar_bg);
        // The loading bar's image is used as an AnimationDrawable that setProgressTitle starts and
        // goneProgressBar stops.
        animationDrawable = (AnimationDrawable) pb_horizontal.getDrawable();

        // These content types tag the controller's source for analysis; fetchRecoVideos later sets
        // type 2 for home playback.
        switch (loadMoreFrom) {
            case 1: //分析数据，分类
                mMediaController.setContentType(3);
                break;
            case 2: //分析数据，专辑
                mMediaController.setContentType(4);
                mMediaController.setContentId(fromContentId);
                break;
        }

        mMediaController.setWindow(getActivity().getWindow());
        mMediaController.setPlayList(mPlayerSettings.getMediaList());
        mMediaController.setEnabled(mEnabled);
        mMediaController.setIsFull(true);
        // A player opened from a web view shows the start prompt. INVISIBLE keeps the prompt's
        // space in the layout otherwise.
        mMediaController.isVisiblePrompt(isFromWebView);
        if (isFromWebView) {
            mStartPrompt.setVisibility(View.VISIBLE);
        } else {
            mStartPrompt.setVisibility(View.INVISIBLE);
        }
        mVideoView = (EduIVideoView) view.findViewById(R.id.video_view);
        // Links the view to the controller so the controller follows playback state.
        mVideoView.setEduMediaController(mMediaController);
    }

    /**
     * A non-empty argument decides: parseBoolean gives true only for "true" in any case, so "TRUE"
     * gives true and "yes" gives false. An empty or null argument shows recommendations unless
     * Futils.isOtherVideo is set.
     */
    private boolean showRecoOrNot() {
        boolean isShow = false;
        try {
            if (!TextUtils.isEmpty(showReco)) {
                isShow = Boolean.parseBoolean(showReco);
            } else {
                if (!Futils.isOtherVideo) {
                    isShow = true;
                }
            }
        } catch (Exception e) {
        }
        return isShow;
    }

    /**
     * Records the play start time and attaches the listener before any play call so that no
     * callback is missed. For home playback with recommendations allowed, it also starts
     * VideoRecoAsync for the current video id.
     */
    private void initPlayer() {
        startTime = DateUtils.getNowTime();
        mVideoView.setOnEduMediaListener(this);
        if (FROM_HOME.equals(videoFrom) && showRecoOrNot() && mPlayerSettings.getCurrMedia() != null) {
            mVideoRecoAsync = new VideoRecoAsync();
            mVideoRecoAsync.execute(mPlayerSettings.getCurrMedia().videoId);
        }
        // Both branches play the current media the same way; the IJK branch first loads the native
        // libraries and starts native profiling, and it sets the title before playing instead of
        // after.
        if (mPlayerSettings.isAndroidPlayer()) {
            mediaBean = mPlayerSettings.getCurrMedia();
            AsynchronousPlayUtil.play(getContext(), mediaBean, mVideoView, mLoadingView, new AsynchronousPlayUtil.VideoLoader<VideoAsset>() {
                @Override
                public void callBack(VideoAsset videoAsset) {
                    // A null asset means loading failed and nothing more happens. Otherwise the
                    // asset's points drive the ads in seekTime, and its monitor codes are reported
                    // as an exposure.
                    if (videoAsset != null) {
                        if (FROM_HOME.equals(videoFrom) && showRecoOrNot()) {
                            if (mediaBean != null) {
                                String videoId = mediaBean.videoId;
                                fetchRecoVideos(videoId);
                            }
                        }
                        currVideoAsset = videoAsset;
                        //曝光统计
                        exposureReport(videoAsset.getMonitorCodes());
                    }
                }
            });
            setProgressTitle(mediaBean);
        } else {
            // Each library load failure is only printed; playback then goes on regardless.
            IjkMediaPlayer.loadLibrariesOnce(new IjkLibLoader() {
                @Override
                public void loadLibrary(String libName) {
                    try {
                        System.loadLibrary(libName);
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            mediaBean = mPlayerSettings.getCurrMedia();
            setProgressTitle(mediaBean);
            AsynchronousPlayUtil.play(getContext(), mediaBean, mVideoView, mLoadingView, new AsynchronousPlayUtil.VideoLoader<VideoAsset>() {
                @Override
                public void callBack(VideoAsset videoAsset) {
                    if (videoAsset != null) {
                        if (FROM_HOME.equals(videoFrom) && showRecoOrNot()) {
                            if (mediaBean != null) {
                                String videoId = mediaBean.videoId;
                                fetchRecoVideos(videoId);
                            }
                        }
                        currVideoAsset = videoAsset;
                        //曝光统计
                        exposureReport(videoAsset.getMonitorCodes());
                    }
                }
            });
            // Starts at once if the view is already in a playable state; otherwise the
            // buffering-end callback starts it.
            if (mVideoView != null && mVideoView.isInPlaybackState()) {
                mVideoView.start();
            }
        }
    }

    /**
     * The dialog is built once and reused, so later calls show the message of the first call. It
     * cannot be dismissed with back; its button hides the controller and asks the host to finish.
     */
    private void showErrorDialog(String message) {
        if (mErrorDialog == null) {
            mErrorDialog = EPUtils.createCommonDialog(getActivity(), getString(R.string.edu_tvplayer_load_media_error),
                    message, getString(R.string.edu_tvplayer_ok_btn), "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mMediaController != null) {
                                mMediaController.hide();
                            }
                            dialog.cancel();
                            if (mOnFinishListener != null) {
                                mOnFinishListener.onFinish(false);
                            }
                        }
                    });
            mErrorDialog.setCancelable(false);
        }
        mErrorDialog.show();
    }

    /**
     * Returns the play index, and when the view exists the current position and duration, plus the
     * current media when there is one, for the host to send back as its result.
     */
    public Intent getResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("playIndex", mPlayerSettings.getPlayIndex());
        if (mVideoView != null) {
            intent.putExtra("playedTime", mVideoView.getCurrentPosition());
            intent.putExtra("durationTime", mVideoView.getDuration());
        }
        if (mPlayerSettings.getCurrMedia() != null) {
            intent.putExtra("mediaObject", mPlayerSettings.getCurrMedia());
        }
        return intent;
    }

    private AccessThread accessThread;

    /**
     * A pick from the pop-up list closes the statistics of the old video, starts a new timing, and
     * resets the last tick position so a later network error cannot seek the new video to the old
     * spot. The position is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MideaMessage event) {
        String name = event.getName();
        if (name.equals("popList")) {
            setVideoEvent();
            pushData();
            startTime = DateUtils.getNowTime();
            mediaBean = event.getValues();
            setProgressTitle(mediaBean);
            seekToPosition_qian = 0;
            int position = event.getPosition();
            //曝光统计
            exposureReport(event.getMonitorCodes());
            Log.i(TAG, "onMessageEvent..." + position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayerMessEvent event) {
        Log.d(TAG, "---huan_event_message_player------");
        if (event != null) {
            boolean isPause = event.isPause();
            Log.d(TAG, "---huan_event_message_player--isPause:" + isPause);
            if (mMediaController != null) {
                mMediaController.startAndPause(isPause);
            }
        }
    }

    @Override
    public void onPrepared(EduIVideoView videoView) {
        RealLog.d(TAG, "onPrepared...");
        addHistoryToDB();
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Stores the current media with playTime and videoTotalTime as 1 and an empty collectionId;
     * cover and image both take imageUrl.
     */
    private void addHistoryToDB() {
        if (mPlayerSettings != null) {
            MediaBean mediaBean = mPlayerSettings.getCurrMedia();
            String videoId = mediaBean.videoId;
            String name = mediaBean.name;
            String cover = mediaBean.imageUrl;
            String image = mediaBean.imageUrl;
            String playUrl = mediaBean.playUrl;
            int playTime = 1;
            int videoTotalTime = 1;
            String collectionId = "";

            DetailsHistoryDao.getInstance(getActivity())
                    .addHistoryToDB(videoId, name, cover,
                            image, playTime, videoTotalTime, collectionId, playUrl);
        }
    }

    /**
     * Per-video point lists from the arguments; VideoRecoAsync replaces them with the current
     * video's entry followed by one entry for each recommendation.
     */
    private List<VideoPointList> mVideoPointLists;

    /**
     * Media this fragment treats as playing, set on start, on a list pick and on completion; the
     * statistics read its name and id.
     */
    private MediaBean mediaBean;

    /**
     * Splits the tags of the current play index at commas, so "a,b" gives [a, b], and logs them
     * with the controller's two durations. An index past the end of videoAssets leaves tags null.
     */
    private void setVideoEvent() {
        if (mPlayerSettings == null || mMediaController == null) {
            return;
        }
        int index = mPlayerSettings.getPlayIndex();
        if (mediaBean == null) {
            return;
        }

        String[] tags = null;
        if (videoAssets != null && videoAssets.size() > 0) {
            if (videoAssets.size() > index) {
                IndexMetadata indexMetadata = videoAssets.get(index);
                if (indexMetadata != null) {
                    String tag = indexMetadata.getTags();
                    if (tag != null) {
                        tags = tag.split(",");
                    }
                }
            }
        }

        int playHour = mMediaController.getTotalDuration();
        int totalHour = mMediaController.getCurrentDuration();


        String totalDuration = playHour + "";
        String currentDuration = totalHour + "";
        Log.d(TAG, "video_umeng_ totalDuration:" + totalDuration + ",currentDuration:" + currentDuration + ",tags:" + Arrays.toString(tags));
    }

    /**
     * Sends one play record that runs from startTime to now; callers reset startTime right after,
     * so the next record starts where this one ends.
     */
    public void pushData() {
        if (mediaBean == null) {
            return;
        }
        int index = mPlayerSettings.getPlayIndex();

        String[] tags = null;
        if (videoAssets != null && videoAssets.size() > 0) {
            if (videoAssets.size() > index) {
                String tag = videoAssets.get(index).getTags();
                if (tag != null) {
                    tags = tag.split(",");
                }
            }
        }

        CircleDataBean circleDataBean = new CircleDataBean();
        circleDataBean.setVideo_name(mediaBean.name);
        circleDataBean.setVideo_id(mediaBean.videoId);
        circleDataBean.setVideo_type(videoType);
        circleDataBean.setVideo_start_time(startTime);
        circleDataBean.setVideo_end_time(DateUtils.getNowTime());
        circleDataBean.setVideo_tag(tags);

        OrganizeStatistic.getInstance().setVideoPlay(circleDataBean, 0);
    }

    //曝光埋点
    List<String[]> accessList = new ArrayList<>();

    /**
     * Starts an AccessThread for the entry at index when it exists and is non-empty; an index out
     * of range does nothing.
     */
    private void setExposuresAccess(int index) {
        Log.i(TAG, "access_activity_position:" + index);
        if (accessList != null && accessList.size() > 0) {
            if (accessList.size() > index) {
                String[] access = accessList.get(index);
                if (access != null && access.length != 0) {
                    new AccessThread(access).start();
                }
            }
        }
    }

    //曝光统计
    private void exposureReport(String[] monitorIds) {
        // Null or empty monitor arrays send nothing.
        if (monitorIds != null && monitorIds.length > 0) {
            ExposureReportUtil.report(monitorIds, getActivity());
        }
    }

    @Override
    public void onCompletion(EduIVideoView videoView) {
        RealLog.d(TAG, "onCompletion...");

        mLoadingView.setVisibility(View.GONE);
        if (mMediaController != null) {
            mMediaController.hidePlayList();

            // When the ad helper wants a post-roll ad and the player was not opened from a web
            // view, the ad plays and this method returns without advancing or recording
            // statistics.
            if (HuanAdHelper.getInstance().isNeedGetAd(mPlayerSettings.isFirstIndex(), totalTime)) {
                if (!isFromWebView) {
                    HuanAdHelper.getInstance().adPostVideo(mVideoView, mMediaController);
                    return;
                }
            }
        }
        // Closes the statistics of the finished video and starts timing the next one before
        // switching to it.
        setVideoEvent();
        pushData();
        startTime = DateUtils.getNowTime();
        mediaBean = mPlayerSettings.getNextMedia();
        if (mediaBean != null) {
            setProgressTitle(mediaBean);
            AsynchronousPlayUtil.play(getContext(), mediaBean, mVideoView, mLoadingView, new AsynchronousPlayUtil.VideoLoader<VideoAsset>() {
                @Override
                public void callBack(VideoAsset videoAsset) {
                    if (videoAsset != null) {
                        currVideoAsset = videoAsset;
                        //曝光统计
                        exposureReport(videoAsset.getMonitorCodes());
                    }
                }
            });
            mPlayerSettings.getPlayIndex();
        } else {

            // At the end of the list, home playback shows the loaded recommendations once, because
            // datas is cleared afterwards; otherwise, or on a second end, the host is asked to
            // finish.
            if (FROM_HOME.equals(videoFrom) && datas != null) {
                videoRecoStart();
                datas = null;
            } else if (mOnFinishListener != null) {
                mOnFinishListener.onFinish(false);
            }

            mPlayerSettings.getPlayIndex();
        }
    }

    /**
     * With videoReco 1 it posts a FullRecoBean with tag 1 and position 0, which this fragment's
     * own subscriber handles by playing entry 0 of playList. Otherwise the pop-up view shows datas
     * at the bottom of the screen.
     */
    private void videoRecoStart() {
        if (videoReco == 1) {
            EventBus.getDefault().post(new FullRecoBean(1, 0, "", "", playList));
        } else {
            if (mVideoRecoView != null) {
                mVideoRecoView.setList(datas);
                mVideoRecoView.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    @Override
    public void onSeekStart(EduIVideoView videoView) {
        RealLog.d(TAG, "onSeekStart...");
        onBufferingStart(videoView);
    }

    @Override
    public void onSeekComplete(EduIVideoView videoView) {
        RealLog.d(TAG, "onSeekComplete...");
    }

    @Override
    public boolean onError(EduIVideoView videoView, int what, int extra) {
        RealLog.d(TAG, "onError..." + "what=" + what + ", extra=" + extra);
        errorCode = what + "";
        if (what == -10000) {
            isNetInterrupt = true;
            if (mMediaController != null) {
                mMediaController.isNetError(true);
            }
            seekToPosition = seekToPosition_qian;
        }
        // The overlay stays up with "0kb/s" until a replay's buffering ends; the error is reported
        // for the current media, and false is returned.
        mLoadingView.setVisibility(View.VISIBLE);
        mNetSp.setText("0kb/s");

        Common common = new BaseCommon();
        MediaBean mediaBean = null;
        if (mPlayerSettings != null) {
            mediaBean = mPlayerSettings.getCurrMedia();
        }
        if (mediaBean != null) {
            String videoId = mediaBean.videoId;
            String videoName = mediaBean.name;
            String time = DateUtils.getNowTime();
            String errorcode = errorCode;
            common.setPlayError(App.getContext(), videoId, videoName, time, errorcode);
        }
        return false;
    }

    @Override
    public boolean onInfo(EduIVideoView videoView, int what, int extra) {
        RealLog.d(TAG, "onInfo..." + "what=" + what + ", extra=" + extra);
        switch (what) {
            // 开始渲染或缓冲结束
            case 3:
            case 702:
            case 1003:
                onBufferingEnd(videoView);
                break;
            // 开始缓冲
            case 701:
            case 710:
                onBufferingStart(videoView);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * True from setProgressTitle until goneProgressBar; onKey ignores all keys in between.
     */
    private boolean isLoadding = false;
    /**
     * Set only by the network-recovery replay, and read and cleared once by goneProgressBar to
     * seek back.
     */
    private boolean isNetOK = false;

    /**
     * Shows the start tips with the media name HTML-decoded, or a loading text when there is no
     * name. It starts the speed sampler, created once and posting to mHnadler, and the loading
     * animation.
     */
    private void setProgressTitle(MediaBean mediaBean) {
        isLoadding = true;
        if (mMediaController != null) {
            mMediaController.isLoadding(true);
            mMediaController.hidePlayList();
            mMediaController.hide();
        }

        if (mNetWorkSpeedUtils == null) {
            mNetWorkSpeedUtils = new NetWorkSpeedUtils(getActivity(), mHnadler);
        }
        mNetWorkSpeedUtils.startShowNetSpeed();

        if (mediaBean != null && mediaBean.name != null) {
            mStartTipsTitle.setText(HtmlUtil.htmlDecode(mediaBean.name));
        } else {
            mStartTipsTitle.setText(getActivity().getResources().getString(R.string.full_player_loading));
        }

        mStartTips.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    private void goneProgressBar() {
        isLoadding = false;
        if (mMediaController != null) {
            mMediaController.isLoadding(false);
        }

        // After a recovery replay, the seek back runs after 100 ms. For example, a last tick
        // position of 125000 is copied into seekToPosition by onError, and after the replay
        // buffers the video seeks to 125000 and the target resets to 0.
        if (isNetOK) {
            isNetOK = false;
            final android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVideoView.seekTo(seekToPosition);
                    seekToPosition = 0;
                }
            }, 100);
        }
        mStartTips.setVisibility(View.GONE);
        animationDrawable.stop();
        if (mNetWorkSpeedUtils != null) {
            mNetWorkSpeedUtils.cancleShowNetSpeed();
        }
    }

    private void onBufferingStart(EduIVideoView videoView) {
        // Clears the speed text until the sampler posts a new value.
        mLoadingView.setVisibility(View.VISIBLE);
        mNetSp.setText("");
    }

    private void onBufferingEnd(EduIVideoView videoView) {
        mLoadingView.setVisibility(View.GONE);
        goneProgressBar();
        // Starts playback if buffering ended while the video was paused or not yet started.
        if (!videoView.isPlaying()) {
            videoView.start();
        }
        // After the first buffering end, each later one hides the controller.
        if (mMediaController != null && !isFirstVisible) {
            mMediaController.hide();
        }
        // 首次缓冲结束时显示控制栏，3秒后自动隐藏
        if (mMediaController != null && isFirstVisible && !isNetInterrupt) {
            mMediaController.show();
            firstHandler.postDelayed(mFirstHandler, 3000);
        }
    }

    /**
     * Code of the last error, as text, sent with the play-error report.
     */
    String errorCode;
    /**
     * Position to return to after a network drop; onError fills it and goneProgressBar uses it and
     * then clears it.
     */
    private int seekToPosition;
    /**
     * Last position from seekTime, reset to 0 when a new video is picked from the list.
     */
    private int seekToPosition_qian;
    /**
     * Blocks repeated ad pop-ups while the playing second stays on a point.
     */
    private boolean isPoint = true;

    @Override
    public void seekTime(int seekToPosition, int currTime, int time) {
        Log.d(TAG, "huan_seek_to_cur:" + currTime + ",totalTime:" + time + ",seekPosition:" + seekToPosition);
        this.totalTime = time;
        this.seekToPosition_qian = seekToPosition;
        MediaBean mediaBean = mPlayerSettings.getCurrMedia();
        if (mediaBean == null) {
            return;
        }

        if (currVideoAsset != null && currVideoAsset.getPoints() != null) {

            List<VideoAssetPoint> points = currVideoAsset.getPoints();

            if (points != null) {
                boolean matched = false;
                for (int i = 0, length = points.size(); i < length; i++) {
                    VideoAssetPoint videoAssetPoint = points.get(i);
                    if (videoAssetPoint == null) {
                        return;
                    }
                    int time_ = videoAssetPoint.getPointTime();
                    String url = videoAssetPoint.getContent();
                    String adId = videoAssetPoint.getAdvertId();
                    // The point's duration value is handed to the ad helper as its stream type
                    // argument.
                    int streeamType = videoAssetPoint.getDuration();

                    int currentTime = currTime / 1000;
                    Log.d(TAG, "---huan_update_seek_pop:" + "currTime:" + currentTime + ",time:" + time_ + ",url:" + url + ",adId:" + adId);
                    if (currentTime == time_) {
                        // isPoint makes an ad show only once while the position stays on its
                        // second, and it resets on a tick that matches no point. No ad is shown
                        // while seeking forward.
                        if (isPoint && !mPlayerSettings.isForward()) {
                            Log.d(TAG, "---huan_update_seek_pop:" + "ok ok ok ok !!!!!!");
                            MessBody messBody = new MessBody();
                            messBody.setChannelName("Q视界apk");
                            messBody.setTypeId(classId);
                            HuanAdHelper.getInstance().showADViewbyId(getActivity(), adId, url, mediaBean.videoId, messBody, streeamType);
                        }
                        isPoint = false;
                        matched = true;
                    }
                }
                if (!matched) {
                    isPoint = true;
                }
            }
        }
    }

    @Override
    public void onBufferingUpdate(EduIVideoView videoView, int percent) {
    }

    @Override
    public void onNoPermission(EduIVideoView videoView, MediaBean mediaBean) {
    }

    /**
     * Created on the first setProgressTitle and stopped by goneProgressBar and onDestroy.
     */
    NetWorkSpeedUtils mNetWorkSpeedUtils;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagListMessageEvent event) {
        if (event.getTagId() == 2) {
            if (isNetInterrupt) {
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMediaController == null || mVideoView == null) {
                            return;
                        }
                        isNetInterrupt = false;
                        mMediaController.isNetError(false);
                        MediaBean mediaBean = mPlayerSettings.getCurrMedia();
                        if (mediaBean != null) {
                            isNetOK = true;
                            setProgressTitle(mediaBean);
                            AsynchronousPlayUtil.play(getContext(), mediaBean,
                                    mVideoView, mLoadingView, new AsynchronousPlayUtil.VideoLoader<VideoAsset>() {
                                        @Override
                                        public void callBack(VideoAsset videoAsset) {
                                            if (videoAsset != null) {
                                                currVideoAsset = videoAsset;
                                                //曝光统计
                                                exposureReport(videoAsset.getMonitorCodes());
                                            }
                                        }
                                    });
                        }
                    }
                }, 5000);
            }
        }
    }

    private boolean isNetInterrupt = false;
    /**
     * Message 100 carries the speed text in obj and writes it to the start tips.
     */
    private Handler mHnadler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                mStartTipsNetSpeed.setText(msg.obj.toString());
            }
            super.handleMessage(msg);
        }
    };

    private String fromPage;
    private String[] access;
    private String toPage;
    private VideoAsset currVideoAsset;
    private VideoRecoAsync mVideoRecoAsync;
    /**
     * True until the first three-second controller hide has run.
     */
    private boolean isFirstVisible = true;

    /**
     * The same handler posts and removes mFirstHandler, so onStop can cancel a pending hide.
     */
    Handler firstHandler = new Handler();
    FirstHandler mFirstHandler = new FirstHandler();
    /**
     * Pop-up of recommendations used when videoReco is not 1; it is built with the application
     * context when the fragment is created.
     */
    VideoRecoView mVideoRecoView = new VideoRecoView(App.getContext());

    /**
     * From the arguments, true by default; when true no post-roll ad plays and the start prompt is
     * shown.
     */
    private Boolean isFromWebView = true;

    /**
     * Ends the first-show window of the controller and hides it.
     */
    private class FirstHandler implements Runnable {

        @Override
        public void run() {
            isFirstVisible = false;
            if (mMediaController != null) {
                mMediaController.hide();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FullRecoBean event) {
        int tag = event.getRecoTag();
        int position = event.getPosition();
        String circleId = event.getCircleId();
        String title = event.getTitle();


        List<MediaBean> list = event.getList();

        if (tag == 0) {
            if (mOnFinishListener != null) {
                isNormalQuit = false;
                mOnFinishListener.onFinish(false);
            }
        } else if (tag == 1) {
            if (list == null) {
                if (mOnFinishListener != null) {
                    isNormalQuit = false;
                    mOnFinishListener.onFinish(false);
                }
                return;
            }
            // The position indexes the event's list; videoRecoStart sends 0, which is the current
            // video placed first in playList.
            MediaBean selectedMedia = list.get(position);
            mMediaController.setPlayList(list);

            // Only the play index in settings changes here; the controller gets the event's list
            // for its display.
            mPlayerSettings.setPlayIndex(position);

            setProgressTitle(selectedMedia);

            AsynchronousPlayUtil.play(getContext(), selectedMedia, mVideoView, mLoadingView, new AsynchronousPlayUtil.VideoLoader<VideoAsset>() {
                @Override
                public void callBack(VideoAsset videoAsset) {
                    if (videoAsset != null) {
                        currVideoAsset = videoAsset;
                        //曝光统计
                        exposureReport(videoAsset.getMonitorCodes());
                    }
                }
            });
        } else if (tag == 2) {
            Intent intent = new Intent();
            BaseCommon baseCommon = new BaseCommon();
            // The click is counted before leaving.
            baseCommon.setCircleClick(App.getContext(), circleId, title, "");
            // Position picks the target page: 1 and 2 open circle details with and without tags, 3
            // opens specials, 4 opens circle info, and any other value opens specials.
            if (position == 1) {
                toPage = CircleDetailActivity.class.getSimpleName();
                intent.setClass(getActivity(), CircleDetailActivity.class);
                intent.putExtra("contentId", circleId);
                intent.putExtra("hasTag", true);
            } else if (position == 2) {
                toPage = CircleDetailActivity.class.getSimpleName();
                intent.setClass(getActivity(), CircleDetailActivity.class);
                intent.putExtra("contentId", circleId);
                intent.putExtra("hasTag", false);
            } else if (position == 3) {
                toPage = SpecialVideosActivity.class.getSimpleName();
                intent.setClass(getActivity(), SpecialVideosActivity.class);
                intent.putExtra("contentId", circleId);
            } else if (position == 4) {
                toPage = CircleInfoActivity.class.getSimpleName();
                intent.setClass(getActivity(), CircleInfoActivity.class);
                intent.putExtra("contentId", circleId);
            } else {
                toPage = SpecialVideosActivity.class.getSimpleName();
                intent.setClass(getActivity(), SpecialVideosActivity.class);
                intent.putExtra("contentId", circleId);
            }
            startActivity(intent);
            // Records the path from the host page to the opened page, timed from this visit's
            // resume to now.
            OrganizeStatistic.getInstance().setAccessPath("", fromPage, toPage, startTimeReport, DateUtils.getNowTime(), 0);
            if (mOnFinishListener != null) {
                isNormalQuit = false;
                mOnFinishListener.onFinish(false);
            }
        }
    }

    private List<Datas> datas;
    private ArrayList<MediaBean> playList;

    /**
     * Builds a MediaBean from the given fields; nothing is checked or copied.
     */
    public MediaBean get(String id, String videoId, String playUrl,
                         String imageUrl, String name, String isBuy, int duration) {
        MediaBean mediaBean = new MediaBean();
        mediaBean.id = id;
        mediaBean.videoId = videoId;
        mediaBean.name = name;
        mediaBean.imageUrl = imageUrl;
        mediaBean.playUrl = playUrl;
        mediaBean.isBuy = isBuy;
        mediaBean.duration = duration;
        return mediaBean;
    }

    public MediaBean get(String videoId, String playUrl,
                         String imageUrl, String name, String isBuy, int duration) {
        // The id is random in 1000 to 9999, since nextInt(9000) gives 0 to 8999; two items can get
        // the same id.
        return get(String.valueOf(new Random().nextInt(9000) + 1000), videoId, playUrl, imageUrl, name, isBuy, duration);
    }

    /**
     * Appends to playList with isBuy "0"; both callers create playList just before, so it is not
     * null here.
     */
    private void createMedia(String videoId, String playUrl,
                             String imageUrl, String name, int duration) {
        playList.add(get(videoId, playUrl, imageUrl, name, "0", duration));
    }

    /**
     * Marks the controller as showing recommendations for this video, then requests them. On
     * success it rebuilds playList with the current media first and each result after it, puts the
     * current asset's id, tags and cover at index 0 of videoAssets to keep the indices aligned,
     * and resets settings to index 0 with the new list. Errors are ignored.
     */
    private void fetchRecoVideos(String videoId) {
        mMediaController.setContentType(2);
        mMediaController.setContentId(videoId);
        HuanApi.getInstance().fetchRecoVideos(0, 20, 20, videoId, new HuanApi.Callback<ResponseEntity<List<IndexMetadata>>>() {
            @Override
            public void onCompleted(ResponseEntity<List<IndexMetadata>> t) {
                // A null controller means the fragment was destroyed before the reply, so the
                // reply is dropped.
                if (mMediaController == null) {
                    return;
                }
                if (t.getData() != null) {
                    videoAssets = t.getData();
                    playList = new ArrayList<MediaBean>();
                    MediaBean mediaBean = mPlayerSettings.getCurrMedia();
                    if (mediaBean != null) {
                        String oldVideoId = mediaBean.videoId;
                        String playUrl = mediaBean.playUrl;
                        String imageUrl = mediaBean.imageUrl;
                        String name = mediaBean.name;
                        int duration = mediaBean.duration;
                        createMedia(oldVideoId, playUrl, imageUrl, name, duration);
                    }
                    for (IndexMetadata indexMetadata : videoAssets) {
                        // The numeric cid becomes the video id as text.
                        String videoId = indexMetadata.getCid() + "";
                        String name = indexMetadata.getTitle();
                        String imageUrl = indexMetadata.getCoverImage();
                        String playUrl = indexMetadata.getCoverImage();
                        int duration = indexMetadata.getDuration();
                        createMedia(videoId, playUrl, imageUrl, name, duration);
                    }

                    IndexMetadata indexMetadata = new IndexMetadata();
                    indexMetadata.setId(currVideoAsset.getId());
                    indexMetadata.setTags(currVideoAsset.getTags());
                    indexMetadata.setCoverImage(currVideoAsset.getCover());
                    videoAssets.add(0, indexMetadata);

                    PlayerSettings.getInstance(App.getContext())
                            .setPlayIndex(0)
                            .setMediaList(playList);
                    mMediaController.setPlayList(playList);

                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });

    }

    /**
     * Loads recommendations off the main thread; onPostExecute then runs on the main thread and
     * may replace the play list.
     */
    private class VideoRecoAsync extends AsyncTask<String, Void, DataBean> {
        int type = 3;
        int count = 50;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected DataBean doInBackground(String... params) {
            // videoReco 1 asks with type 3 for 50 items to build a new play list; any other value
            // asks with type 1 for 3 items for the end-of-list pop-up.
            if (videoReco == 1) {
                type = 3;
                count = 50;
            } else {
                type = 1;
                count = 3;
            }
            DataBean dataBean = HuanApi.getInstance().getRecommend(params[0], 3, type, 1, count);
            return dataBean;
        }

        @Override
        protected void onPostExecute(DataBean dataBean) {
            Log.d(TAG, "---huan_fullVideoData:" + dataBean);
            // With no data, datas is cleared, so onCompletion finishes the player instead of
            // offering recommendations.
            if (dataBean != null && dataBean.getDatas() != null) {
                datas = dataBean.getDatas();
                // Only videoReco 1 rebuilds the list: the current media comes first with its own
                // point list (the first match only), then each item with its points copied and its
                // access array kept for exposure.
                if (videoReco == 1) {
                    playList = new ArrayList<MediaBean>();
                    List<VideoPointList> points = new ArrayList<>();
                    MediaBean mediaBean = mPlayerSettings.getCurrMedia();
                    if (mediaBean != null) {
                        String oldVideoId = mediaBean.videoId;
                        String playUrl = mediaBean.playUrl;
                        String imageUrl = mediaBean.imageUrl;
                        String name = mediaBean.name;
                        int duration = mediaBean.duration;
                        createMedia(oldVideoId, playUrl, imageUrl, name, duration);

                        for (int i = 0; i < mVideoPointLists.size(); i++) {
                            VideoPointList videoPointList = mVideoPointLists.get(i);
                            String videoId = videoPointList.getVideoId();
                            if (oldVideoId.equals(videoId)) {
                                points.add(videoPointList);
                                break;
                            }
                        }
                    }
                    for (int i = 0; i < datas.size(); i++) {
                        Datas data = datas.get(i);
                        String id = data.getId();
                        String vtitle = data.getTitle();
                        String pic = data.getPic();
                        String url = data.getUrl();
                        List<VideoPointsBean> videoPointsBean = data.getVideoPoints();
                        String[] tags = data.getVideoTags();
                        // Recommended items get duration 0, since the response gives none here.
                        createMedia(id, url, pic, vtitle, 0);

                        VideoPointList videoPointList = new VideoPointList();
                        videoPointList.setVideoId(id);
                        videoPointList.setTags(tags);
                        List<VideoPointList.VideoPointsBean> beans = new ArrayList<>();
                        if (videoPointsBean != null) {
                            for (int j = 0; j < videoPointsBean.size(); j++) {
                                VideoPointsBean bean = videoPointsBean.get(j);
                                VideoPointList.VideoPointsBean bean_v = new VideoPointList.VideoPointsBean();
                                bean_v.setTime(bean.getTime());
                                bean_v.setAdId(bean.getAdId());
                                bean_v.setUrl(bean.getUrl());
                                beans.add(bean_v);
                            }
                        }
                        videoPointList.setVideoPoints(beans);
                        points.add(videoPointList);
                        String[] strings = data.getAccess();
                        accessList.add(strings);
                    }
                    // The new point lists, play index 0 and media list all follow the order of
                    // playList.
                    mVideoPointLists = points;
                    PlayerSettings.getInstance(App.getContext())
                            .setPlayIndex(0)
                            .setMediaList(playList);
                    mMediaController.setPlayList(playList);
                }
            } else {
                datas = null;
            }
        }
    }
}
