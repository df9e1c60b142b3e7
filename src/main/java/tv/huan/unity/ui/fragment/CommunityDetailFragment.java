/*
 * Shows one community's videos as a selectable list next to an embedded player, and handles a
 * full-screen mode, likes, joining the community and a follow-up screen of recommended
 * communities. The flow starts in onViewCreated: initView wires the views, then fetchCommunity(0)
 * loads the first page of 20 assets. That page is turned into the static playList of MediaBean
 * entries, handed to PlayerSettings through play(1), and one entry is started with
 * AsynchronousPlayUtil. From then on the player callbacks (onPrepared, onCompletion, onError,
 * onInfo, seekTime) and the EventBus subscribers drive loading tips, statistics, point ads and
 * moving on to the next video. assetList, playList and the adapter positions are kept in the same
 * order, so one position addresses all three. The current position is held both in index and in
 * mPlayerSettings.getPlayIndex(), and every video switch updates both.
 */
package tv.huan.unity.ui.fragment;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvirel.edu.tvplayer.PlayerSettings;
import com.lorvirel.edu.tvplayer.bean.LoadMoreMessage;
import com.lorvirel.edu.tvplayer.bean.MediaBean;
import com.lorvirel.edu.tvplayer.bean.MideaMessage;
import com.lorvirel.edu.tvplayer.utils.EPUtils;
import com.lorvirel.edu.tvplayer.utils.NetWorkSpeedUtils;
import com.lorvirel.edu.tvplayer.utils.ShowToastUtil;
import com.lorvirel.edu.tvplayer.widget.CenterTextView;
import com.lorvirel.edu.tvplayer.widget.EduIMediaController;
import com.lorvirel.edu.tvplayer.widget.EduIVideoView;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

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
import tv.huan.unity.api.bean.asset.Community;
import tv.huan.unity.api.bean.asset.Deeplink;
import tv.huan.unity.api.bean.asset.IndexMetadata;
import tv.huan.unity.api.bean.asset.VideoAsset;
import tv.huan.unity.api.bean.asset.VideoAssetPoint;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.api.bean.response.ListData;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.api.bean.user.UserFavorite;
import tv.huan.unity.db.dao.DetailsHistoryDao;
import tv.huan.unity.entity.MessBody;
import tv.huan.unity.entity.PlayerMessEvent;
import tv.huan.unity.entity.UserCommunityMessage;
import tv.huan.unity.receiver.DownLoadReceiver;
import tv.huan.unity.statistic.CircleDataBean;
import tv.huan.unity.statistic.OrganizeStatistic;
import tv.huan.unity.ui.activity.CommunityDetailActivity;
import tv.huan.unity.ui.adapter.CommunityVideosAdapter;
import tv.huan.unity.ui.common.BaseCommon;
import tv.huan.unity.ui.common.Common;
import tv.huan.unity.ui.view.CircleImageView;
import tv.huan.unity.ui.view.HeartLayout;
import tv.huan.unity.ui.view.MyToast;
import tv.huan.unity.util.AccessThread;
import tv.huan.unity.util.AsynchronousPlayUtil;
import tv.huan.unity.util.CommunityLaunchApp;
import tv.huan.unity.util.ConvertUtil;
import tv.huan.unity.util.CountDownTimer;
import tv.huan.unity.util.DateUtils;
import tv.huan.unity.util.DrawableHelper;
import tv.huan.unity.util.ExposureReportUtil;
import tv.huan.unity.util.HtmlUtil;
import tv.huan.unity.util.LoadMoreListener;
import tv.huan.unity.util.Log;
import tv.huan.unity.util.RealLog;
import tv.huan.unity.util.SharedPreferencesUtils;
import tv.huan.unity.util.TagListMessageEvent;

/**
 * Acts as its own player listener and its own click, key and focus listener, so every callback
 * below shares the fields declared here; a host activity that implements OnFinishListener is told
 * when playback ends or an error dialog is dismissed.
 */
public class CommunityDetailFragment extends Fragment implements EduIVideoView.OnEduMediaListener, View.OnClickListener, View.OnKeyListener, View.OnFocusChangeListener {

    private static final String TAG = CommunityDetailFragment.class.getSimpleName();
    /**
     * Used twice: as the argument key written by create and as the saved-state key in
     * onSaveInstanceState, and both feed mEnabled.
     */
    private static final String KEY_CONTROLLER_ENABLED = "key_controller_enabled";
    /**
     * The message code mHandler uses to turn isToPlaying back on after the user stops browsing the
     * list.
     */
    private static final int MSG_TIMT_TO_PLAYING = 0;
    private TvRecyclerView mRecyclerView;

    private CommunityVideosAdapter mCommunityVideoAdapter;
    /**
     * Assets of the loaded community in server order; first set from the first page and extended
     * by addMore and addMoreFromFullScreen, so position i here matches playList position i and
     * adapter row i.
     */
    private List<VideoAsset> assetList;
    /**
     * Row last marked by setItemActivated; kept so the next call can clear its border, activated
     * state and tag.
     */
    private View oldView;
    /**
     * Sizes and paddings captured by setFullVideo before the video is enlarged, and restored by
     * quitFullScreen.
     */
    private int VideoLeftWidth, VideoLeftHeight, VideoLeftPaddingLeft, VideoLeftPaddingTop, VideoLargeWidth, VideoLargeHeight;

    private RelativeLayout real_specials_videos_intro, communityVideosNameTimeView, communityVideoHeartAll, communityVideoLargeLinear, communityVideoLeft;
    private TextView communityVideosTitle, communityVideoCircleName, communityVideoDate, communityVideoIntroduce, communityVideoFabulous;
    private ImageView communityVideoHeart, videoSmallImg, communityVideoBigpic;
    private CircleImageView communityVideoCircleImage;

    private DownLoadReceiver mReceiver;
    private LinearLayout ll_launch;
    private TextView tv_launch;
    private TextView tv_preorder;
    private Community community;
    private ImageView mCorverView;
    //list数据
    private static ArrayList<MediaBean> playList = new ArrayList<>();
    //*********推荐圈子*******************/
    private ImageView iv_poster_f;
    private ImageView iv_poster_s;
    private ImageView iv_poster_t;
    private TextView tv_desc_f;
    private TextView tv_desc_s;


    private TextView tv_desc_t;
    private TextView tv_countdown;
    private RelativeLayout rl_image_f;
    private RelativeLayout rl_image_s;
    private RelativeLayout rl_image_t;
    private RelativeLayout mRlCRecom;
    /**
     * Filled by fetchRecoCommunities after a successful first page; setCompletionCountDown shows
     * the recommendations only when this holds at least three entries.
     */
    private List<IndexMetadata> recoCommunities;
    /**
     * Created anew each time the completion recommendations appear, and stopped by clickOnReco and
     * onDestroy.
     */
    private CountDownTimer countDownTimer;
    //***************************************
    private PlayerSettings mPlayerSettings;
    private RelativeLayout communityVideoFollow;
    private TextView communityVideoFollowTag;
    private ImageView communityVideoFollowHeart;

    /**
     * Join state of the community: 1 means joined and any other value is treated as not joined; it
     * is read from the server and flipped by the follow button.
     */
    private int isAttention;
    private OnFinishListener mOnFinishListener;
    /**
     * When true, onCompletion moves the list selection to the next video; onItemSelected clears it
     * for 5 s so the list does not jump away while the user is browsing.
     */
    private boolean isToPlaying = true;
    private EduIVideoView mVideoView;
    private ViewGroup mLoadingView;
    private EduIMediaController mMediaController;
    private Dialog mErrorDialog;
    private Dialog mNoPermissionDialog;
    /**
     * Selects between the enlarged and windowed behaviour of keys, tips, controller and seek bar.
     */
    private boolean isFullScreen = false;
    private AccessThread accessThread;
    private LinearLayout communityVideoLodding;
    private RelativeLayout communityVideoNodata, loaddingTips;
    private TextView reLoadding, errorNodata;
    /**
     * Whether the media controller is enabled; comes from the arguments and survives recreation
     * through saved state.
     */
    private boolean mEnabled = true;
    private LoadHitLike mLoadHitLike;
    /**
     * True from setProgressTitle until goneProgressBar; while set, full-screen key handling
     * refuses controller actions and returns false.
     */
    private boolean isLoadding = false;
    private LinearLayout communityVideosSeekTitle;
    private TextView mNetSp;
    private TextView mStartTipsNetSpeed;
    NetWorkSpeedUtils mNetWorkSpeedUtils;
    private ImageView pb_horizontal;
    private AnimationDrawable animationDrawable;
    /**
     * Window in milliseconds: taps on the heart within this time of the previous tap are counted
     * together, and the like report is sent this long after the last tap.
     */
    private final int DELAY = 2000;
    private HeartLayout heartLayout;
    /**
     * Number of heart taps collected since the last like report; mLikeHandler sends it and resets
     * it to 0.
     */
    private int mClickCount = 0;
    private long mLastTime;
    private long mCurTime;
    private int communityStyle;
    private String[] circleTags;
    private LinearLayout mStartTips;
    private CenterTextView mStartTipsTitle;
    private SeekBar communityVideosSeek;
    private int type;
    private String relationId;
    /**
     * Page size for fetchCommunity; load-more offsets come from the adapter.
     */
    private int rows = 20;
    /**
     * Set while a community request is in flight, so overlapping fetchCommunity calls are dropped
     * rather than queued.
     */
    private boolean loading = false;
    /**
     * Position to resume at after a network retry; onError copies it from seekToPosition_qian and
     * goneProgressBar consumes it and sets it back to 0.
     */
    private int seekToPosition;
    /**
     * Set by onError for the -10000 case; the TagListMessageEvent handler clears it when it
     * schedules its retry, and while it is set full-screen left/right keys and the controller
     * popup are suppressed.
     */
    private boolean isNetInterrupt = false;
    /**
     * Set when the delayed retry in onEvent starts replaying; tells goneProgressBar to seek back
     * to seekToPosition once buffering ends.
     */
    private boolean isNetOK = false;
    /**
     * Latch for point ads in seekTime: true means the next matching second may show an ad.
     */
    private boolean isPoint = true;
    private String startTime;
    private String title;
    /**
     * Row that the first page starts on, found by matching relationId against asset ids; it stays
     * at its old value when there is no match.
     */
    private int defaultPosition = 0;
    /**
     * Passed by play() as the initial play index; the first page then sets the real index with
     * setPlayIndex(defaultPosition).
     */
    private int mPosition;
    private LinearLayout communityVideosTips;
    private TextView tv_videopoint_tips;
    private String communityId;
    /**
     * Used by the like code to choose which asset's id is reported, so it has to match the playing
     * row before a like is sent.
     */
    private int index = 0;//视频播放的位置
    private String circleStyle;
    private String circleTypeId;
    private List<ListData> datasList;
    private ListData contentBaiduCommon;
    private String currVideoAssetId;
    private String endTime;
    /**
     * Asset most recently shown by dynamicUserInfo; reportLikeToServer and LoadHitLike read its
     * name for the like statistic.
     */
    private VideoAsset baiduCommonVideoAsset;

    //网速更新
    private Handler mHnadler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // NetWorkSpeedUtils receives this handler in setProgressTitle; messages with what 100
            // carry the speed text in obj, and other codes are ignored.
            if (msg.what == 100) {
                mStartTipsNetSpeed.setText(msg.obj.toString());
            }
            super.handleMessage(msg);
        }
    };

    //选中item一段时间后恢复自动跟随播放
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Fires 5 s after the last list selection, so the next completion will again move the
            // list to follow playback.
            if (msg.what == MSG_TIMT_TO_PLAYING) {
                isToPlaying = true;
            }
        }
    };

    /**
     * Shortcut that always creates the fragment with its controller enabled.
     */
    public static CommunityDetailFragment create(Context context, String communityId, String relationId) {
        return create(context, true, communityId, relationId);
    }

    /**
     * Packs the arguments into a Bundle and builds the fragment through Fragment.instantiate;
     * onAttach reads the bundle back, so the values are available again when the system recreates
     * the fragment.
     */
    public static CommunityDetailFragment create(Context context, boolean enabled, String communityId, String relationId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_CONTROLLER_ENABLED, enabled);
        bundle.putString("communityId", communityId);
        bundle.putString("relationId", relationId);
        return (CommunityDetailFragment) CommunityDetailFragment.instantiate(context, CommunityDetailFragment.class.getName(), bundle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is only set when the host implements the interface; if it does not,
        // onCompletion and the error dialog finish without telling anyone.
        if (getActivity() instanceof OnFinishListener) {
            mOnFinishListener = (OnFinishListener) getActivity();
        }

        Bundle bundle = getArguments();

        // Without arguments, communityId stays null and the first fetch asks for a null id.
        if (bundle != null) {
            mEnabled = bundle.getBoolean(KEY_CONTROLLER_ENABLED, true);
            communityId = bundle.getString("communityId");
            relationId = bundle.getString("relationId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_community_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The receiver is only created here; it is handed to CommunityLaunchApp.launchApp on the
        // launch button and unregistered in onDestroy.
        mReceiver = new DownLoadReceiver();
        mPlayerSettings = PlayerSettings.getInstance(getContext());
        // Saved state overrides the argument value of mEnabled before initView applies it to the
        // controller.
        if (savedInstanceState != null) {
            mEnabled = savedInstanceState.getBoolean(KEY_CONTROLLER_ENABLED, true);
            if (mPlayerSettings != null) {
                mPlayerSettings.restoreState(savedInstanceState);
            }
        }
        // initView must come first because it reads mPlayerSettings for the controller's play
        // list, and the fetch callback writes to views that initView looks up.
        initView(view);
        fetchCommunity(0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Player settings are saved next to the enabled flag so a recreated fragment can restore
        // both in onViewCreated.
        outState.putBoolean(KEY_CONTROLLER_ENABLED, mEnabled);
        if (mPlayerSettings != null) {
            mPlayerSettings.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The check avoids registering twice, because onStop unregisters and onResume can run
        // again later.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Playback resumes only when the video view is already in a playback state, so a fragment
        // that is still loading its first video does not start early.
        if (mVideoView != null && mVideoView.isInPlaybackState()) {
            mVideoView.start();
        }

        super.onResume();
    }

    @Override
    public void onStop() {
        // Statistics are gathered before the pause: setVideoEvent reads the controller's durations
        // and pushData reports a session that ends now, starting from startTime.
        EventBus.getDefault().unregister(this);
        setVideoEvent();
        pushData();
        // Open dialogs are cancelled so none remain attached after the fragment stops.
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            mErrorDialog.cancel();
        }
        if (mNoPermissionDialog != null && mNoPermissionDialog.isShowing()) {
            mNoPermissionDialog.cancel();
        }
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }

        super.onStop();
    }

    /**
     * Always returns true, so every key passed in counts as consumed, not only Back; Back leaves
     * full screen if it is active and otherwise goes to the activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        RealLog.v(TAG, "onKeyDown:" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isFullScreen) {
                    quitFullScreen();
                } else {
                    getActivity().onBackPressed();
                }
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        RealLog.v(TAG, "onPause");
        super.onPause();
        // Only pauses; onResume restarts playback when the view is still in a playback state.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        RealLog.v(TAG, "onDestroy");

        // The controller is reset to windowed mode and released before the video view, and both
        // fields are nulled so later callbacks see null; the delayed retry in onEvent checks
        // mVideoView for exactly this.
        if (mMediaController != null) {
            mMediaController.setIsFull(false);
            mMediaController.release();
            mMediaController = null;
        }

        if (mVideoView != null) {
            try {
                mVideoView.releaseBack();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mVideoView = null;
        }

        // Stops a recommendation countdown that may still be running, so its callback cannot
        // replace the fragment after destruction.
        if (countDownTimer != null) {
            countDownTimer.stop();
        }

        mErrorDialog = null;
        mNoPermissionDialog = null;
        mOnFinishListener = null;
        if (mNetWorkSpeedUtils != null) {
            mNetWorkSpeedUtils.cancleShowNetSpeed();
        }
        if (datasList != null) {
            datasList.clear();
        }
        if (assetList != null) {
            assetList.clear();
        }
        // playList is static, so clearing it here empties the list shared with any other instance
        // of this fragment.
        if (playList != null) {
            playList.clear();
        }

        if (mReceiver != null) {
            try {
                // unregisterReceiver throws when the receiver was never registered, so the failure
                // is caught and only printed.
                getContext().unregisterReceiver(mReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDestroy();
    }

    private void initView(View view) {
        // Looks up every view once and keeps it in a field; the fetch callback and the player
        // callbacks rely on all of them being non-null.
        tv_videopoint_tips = (TextView) view.findViewById(R.id.tv_videopoint_tips);
        mRlCRecom = (RelativeLayout) view.findViewById(R.id.completion_recommedation);
        //*************推荐圈子**************/
        rl_image_f = (RelativeLayout) view.findViewById(R.id.rl_image_f);
        // The three recommendation tiles send their clicks to onClick, which maps them to
        // recommendation indices 0, 1 and 2.
        rl_image_f.setOnClickListener(this);
        rl_image_s = (RelativeLayout) view.findViewById(R.id.rl_image_s);
        rl_image_s.setOnClickListener(this);
        rl_image_t = (RelativeLayout) view.findViewById(R.id.rl_image_t);
        rl_image_t.setOnClickListener(this);
        //海报
        iv_poster_f = (ImageView) view.findViewById(R.id.iv_poster_f);
        iv_poster_s = (ImageView) view.findViewById(R.id.iv_poster_s);
        iv_poster_t = (ImageView) view.findViewById(R.id.iv_poster_t);

        tv_desc_f = (TextView) view.findViewById(R.id.tv_desc_f);
        tv_desc_s = (TextView) view.findViewById(R.id.tv_desc_s);
        tv_desc_t = (TextView) view.findViewById(R.id.tv_desc_t);

        tv_countdown = (TextView) view.findViewById(R.id.tv_countdown);
        //*************************************
        communityVideoFollow = (RelativeLayout) view.findViewById(R.id.circle_community_video_follow);
        communityVideoFollowTag = (TextView) view.findViewById(R.id.circle_community_video_follow_tag);
        communityVideoFollowHeart = (ImageView) view.findViewById(R.id.circle_community_video_follow_heart);

        // The follow button redraws on focus changes through onFocusChange and toggles join state
        // through onClick.
        communityVideoFollow.setOnFocusChangeListener(this);
        communityVideoFollow.setOnClickListener(this);

        communityVideosTitle = (TextView) view.findViewById(R.id.circle_details_video_title);

        mStartTips = (LinearLayout) view.findViewById(R.id.edu_tvplayer_start_tips);
        mStartTipsTitle = (CenterTextView) view.findViewById(R.id.edu_tvplayer_start_tips_title);
        pb_horizontal = (ImageView) view.findViewById(R.id.pb_horizontal);
        mStartTipsNetSpeed = (TextView) view.findViewById(R.id.tv_player_tips_networkspeed);
        pb_horizontal.setImageResource(R.drawable.custom_progressbar_bg);
        // The cast works only if the progress drawable is an animation list; setProgressTitle
        // starts this animation and goneProgressBar stops it.
        animationDrawable = (AnimationDrawable) pb_horizontal.getDrawable();
        mCorverView = (ImageView) view.findViewById(R.id.edu_tvplayer_cover);
        // The cover stays visible until onBufferingEnd hides it.
        mCorverView.setVisibility(View.VISIBLE);
        communityVideoBigpic = (ImageView) view.findViewById(R.id.community_video_bigpic);
        mLoadingView = (ViewGroup) view.findViewById(R.id.edu_tvplayer_loading);
        mNetSp = (TextView) view.findViewById(R.id.edu_tvplayer_netsp);
        mMediaController = (EduIMediaController) view.findViewById(R.id.edu_tvplayer_controller);
        // The controller gets the activity window, probably for its full-screen behaviour, and the
        // video view reports to it through setEduMediaController.
        mMediaController.setWindow(getActivity().getWindow());
        //设置播放列表
        mMediaController.setPlayList(mPlayerSettings.getMediaList());
        mMediaController.setEnabled(mEnabled);
        mMediaController.setIsFull(false);
        mVideoView = (EduIVideoView) view.findViewById(R.id.video_view);
        mVideoView.setEduMediaController(mMediaController);

        communityVideosSeekTitle = (LinearLayout) view.findViewById(R.id.community_videos_seekandtitle);
        communityVideosSeek = (SeekBar) view.findViewById(R.id.community_videos_seek);
        mRecyclerView = (TvRecyclerView) view.findViewById(R.id.community_video_recycle);
        //页面跳转
        ll_launch = (LinearLayout) view.findViewById(R.id.ll_launch);
        tv_launch = (TextView) view.findViewById(R.id.tv_launch);
        tv_launch.setOnClickListener(this);
        tv_preorder = (TextView) view.findViewById(R.id.tv_preorder);
        tv_preorder.setOnClickListener(this);

        real_specials_videos_intro = (RelativeLayout) view.findViewById(R.id.real_specials_videos_intro);
        //圈子信息（gone）
        communityVideosNameTimeView = (RelativeLayout) view.findViewById(R.id.community_video_linear);
        communityVideoCircleImage = (CircleImageView) view.findViewById(R.id.community_video_circleimg);
        communityVideoCircleName = (TextView) view.findViewById(R.id.community_video_circlename);
        communityVideoDate = (TextView) view.findViewById(R.id.community_video_date);
        communityVideoIntroduce = (TextView) view.findViewById(R.id.community_video_introduce);
        communityVideoHeartAll = (RelativeLayout) view.findViewById(R.id.community_video_heart_all);
        communityVideoHeart = (ImageView) view.findViewById(R.id.community_video_heart);
        communityVideoLargeLinear = (RelativeLayout) view.findViewById(R.id.community_video_large_linear);
        communityVideosTips = (LinearLayout) view.findViewById(R.id.community_videos_videotips);
        // The video-point tip starts hidden; showVpTips reveals it only when the playing asset has
        // points.
        communityVideosTips.setVisibility(View.GONE);
        communityVideoLeft = (RelativeLayout) view.findViewById(R.id.community_video_left);
        communityVideoLodding = (LinearLayout) view.findViewById(R.id.community_video_lodding_view);
        videoSmallImg = (ImageView) view.findViewById(R.id.video_small_image);
        heartLayout = (HeartLayout) view.findViewById(R.id.community_video_forum_heart);
        communityVideoFabulous = (TextView) view.findViewById(R.id.community_video_fabulous);
        communityVideoNodata = (RelativeLayout) view.findViewById(R.id.community_video_nodata);

        loaddingTips = (RelativeLayout) view.findViewById(R.id.loadding_tips);
        reLoadding = (TextView) view.findViewById(R.id.re_loadding);
        errorNodata = (TextView) view.findViewById(R.id.error_nodata);

        // Retry, video frame and heart clicks all go to onClick; the video frame also uses this
        // fragment's focus and key listeners.
        reLoadding.setOnClickListener(this);
        communityVideoLargeLinear.setOnClickListener(this);
        communityVideoLargeLinear.setOnFocusChangeListener(this);
        communityVideoLargeLinear.setOnKeyListener(this);
        communityVideoHeartAll.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Keeps the selected row centred, so D-pad moves scroll the list around the focus.
        mRecyclerView.setSelectedItemAtCentered(true);
        mCommunityVideoAdapter = new CommunityVideosAdapter(getActivity(), mRecyclerView);
        // The adapter asks for more with the offset of the next page; fetchCommunity treats any
        // start above 0 as an append.
        mCommunityVideoAdapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void loadMore(int start) {
                fetchCommunity(start);
            }
        });
        mRecyclerView.setAdapter(mCommunityVideoAdapter);

        mRecyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View view, int position) {
                RealLog.v(TAG, "onItemPreSelected");
                view.setBackgroundResource(R.drawable.select_border_unfocus);

                isToPlaying = true;
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View view, int position) {
                RealLog.v(TAG, "onItemSelected");
                // Selecting a row makes the follow button focusable again and restarts the 5 s
                // pause of auto-follow; the pending message is removed first so only the last
                // selection counts. For example, selections at 0 s and 3 s turn auto-follow back
                // on at 8 s.
                view.setBackgroundResource(R.drawable.select_border_focus);
                communityVideoFollow.setFocusable(true);
                mHandler.removeMessages(MSG_TIMT_TO_PLAYING);
                isToPlaying = false;
                mHandler.sendEmptyMessageDelayed(MSG_TIMT_TO_PLAYING, 5000);
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View view, int position) {

            }

            @Override
            public void onItemClick(TvRecyclerView parent, View view, int position) {
                if (assetList == null || assetList.size() == 0) return;

                // The playing position comes from the settings rather than index, since playback
                // can move on by itself through onCompletion.
                int cur = mPlayerSettings.getPlayIndex();

                if (position == cur) {
                    //点击正在播放的视频，进入全屏
                    communityVideoLargeLinear.requestFocus();
                    setFullVideo();
                } else {
                    // The resume position is dropped so a later network retry cannot seek the new
                    // video to the old video's time.
                    seekToPosition_qian = 0;
                    isNetOK = false;
                    // Statistics for the outgoing video are flushed before index and the play
                    // index change, because setVideoEvent, pushData and reportImmediately all read
                    // the current position.
                    setVideoEvent();
                    communityVideosSeek.setProgress(0);
                    communityVideosSeekTitle.setVisibility(View.GONE);
                    pushData();
                    reportImmediately();
                    index = position;
                    // The new session's start time, later sent as the start of the pushData
                    // report.
                    startTime = DateUtils.getNowTime();
                    // The play index is set before playback starts so that getCurrMedia and the
                    // next completion both refer to the clicked row.
                    mPlayerSettings.setPlayIndex(position);
                    if (playList != null && playList.size() > position) {
                        setProgressTitle(playList.get(position));
                        // Playback loads asynchronously; when the callback gets the asset's
                        // details, its likes and points are written into assetList at the clicked
                        // position and the like counter is redrawn.
                        AsynchronousPlayUtil.play(getContext(), playList.get(position), mVideoView, mLoadingView, new AsynchronousPlayUtil.VideoLoader<VideoAsset>() {
                            @Override
                            public void callBack(VideoAsset obj) {
                                if (obj != null) {
                                    ExposureReportUtil.report(obj.getMonitorCodes(), getContext());
                                    if (assetList != null) {
                                        setListData(position, obj.getLikes());
                                        setVideoPoints(position, obj.getPoints());
                                        setLikes(obj.getLikes());
                                    }
                                }
                            }
                        });
                    }
                    dynamicUserInfo(position);
                    videoSmallImg.setVisibility(View.GONE);
                    // Only the old and new rows are rebound, so the playing marker moves without
                    // redrawing the whole list.
                    mCommunityVideoAdapter.setList(assetList, index);
                    mCommunityVideoAdapter.notifyItemChanged(cur);
                    mCommunityVideoAdapter.notifyItemChanged(index);
                }
            }


        });
    }

    private void setProgressTitle(final MediaBean media) {
        // Marks the player as loading, which blocks full-screen key actions until goneProgressBar
        // runs.
        isLoadding = true;
        if (mMediaController != null) {
            // The controller and its play list are hidden while the start tips cover the video.
            mMediaController.hidePlayList();
            mMediaController.hide();
        }
        mStartTips.setVisibility(View.VISIBLE);
        communityVideosSeek.setProgress(0);
        communityVideosSeekTitle.setVisibility(View.GONE);
        // Clears the title first, so a null media shows an empty title instead of the previous
        // video's name.
        mStartTipsTitle.setText("");
        if (media != null) {
            mStartTipsTitle.setText(HtmlUtil.htmlDecode(media.name));
        }
        // The speed helper is created once and reused; each call restarts its speed display, and
        // goneProgressBar stops it.
        if (mNetWorkSpeedUtils == null) {
            mNetWorkSpeedUtils = new NetWorkSpeedUtils(getActivity(), mHnadler);
        }
        mNetWorkSpeedUtils.startShowNetSpeed();
        animationDrawable.start();
    }

    /**
     * 隐藏加载圈
     */
    private void goneProgressBar() {
        // Clears the loading flag so full-screen keys work again.
        isLoadding = false;
        // After a network retry, the player is sent back to the saved position 100 ms later, and
        // the position is cleared so the next video starts from the beginning.
        if (isNetOK) {
            isNetOK = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVideoView.seekTo(seekToPosition);
                    seekToPosition = 0;
                }
            }, 100);
        }
        // The seek bar row belongs to the windowed layout, so it stays hidden in full screen.
        if (!isFullScreen) {
            communityVideosSeekTitle.setVisibility(View.VISIBLE);
        }
        mStartTips.setVisibility(View.GONE);
        animationDrawable.stop();
        if (mNetWorkSpeedUtils != null) {
            mNetWorkSpeedUtils.cancleShowNetSpeed();
        }
    }

    private void setItemActivated(View vv) {
        // A null view leaves the current marker as it is.
        if (vv == null) {
            return;
        }
        // Clears the previous row's border, activated state and tag before the new row becomes the
        // marked one.
        if (oldView != null) {
            oldView.setBackgroundResource(R.drawable.select_border_unfocus);
            oldView.setActivated(false);
            View view = oldView.findViewById(R.id.community_videos_list_item_img_tag);
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
        oldView = vv;
        View view = oldView.findViewById(R.id.community_videos_list_item_img_tag);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void initPlayer() {
        // The play session for the first video starts here; pushData later reports from this time.
        startTime = DateUtils.getNowTime();
        mVideoView.setOnEduMediaListener(this);
        // Both branches show the start tips for the current media; only the non-Android player
        // type first loads the native libraries.
        if (mPlayerSettings.isAndroidPlayer()) {
            setProgressTitle(mPlayerSettings.getCurrMedia());
        } else {

            // The loader prints load failures and carries on, so a missing native library shows up
            // later as a playback error rather than here.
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
            setProgressTitle(mPlayerSettings.getCurrMedia());
        }
    }

    /**
     * 视频播放统计上报
     */
    public void pushData() {

        // Without a current media nothing is reported.
        MediaBean mediaBean = mPlayerSettings.getCurrMedia();
        if (mediaBean == null) {
            return;
        }

        String[] strings = null;
        // Tags come from the asset at the playing position as a comma list; for example "a,b"
        // becomes ["a","b"], and missing tags or an out-of-range position leave the array null.
        int index = 0;
        index = mPlayerSettings.getPlayIndex();
        if (assetList != null && assetList.size() > 0 && assetList.size() > index) {
            VideoAsset videoAsset = assetList.get(index);
            String tags = videoAsset.getTags();
            if (tags != null) {
                strings = tags.split(",");
            }
        }

        CircleDataBean circleDataBean = new CircleDataBean();
        circleDataBean.setVideo_name(mediaBean.name);
        circleDataBean.setVideo_id(mediaBean.videoId);
        circleDataBean.setVideo_source("视频圈子");
        circleDataBean.setVideo_type(circleStyle);
        // The session runs from startTime, set when the video was switched to, until now.
        circleDataBean.setVideo_start_time(startTime);
        circleDataBean.setVideo_end_time(DateUtils.getNowTime());
        circleDataBean.setVideo_tag(strings);
        // The join state is reported as a boolean, and the like flag is always reported as false.
        if (isAttention == 1) {
            circleDataBean.setAttent(true);
        } else {
            circleDataBean.setAttent(false);
        }
        circleDataBean.setLike(false);
        circleDataBean.setCircleid(communityId);
        circleDataBean.setCirclename(title);
        circleDataBean.setCirclestyle(circleStyle);
        circleDataBean.setCircletag(circleTags);

        OrganizeStatistic.getInstance().setVideoPlay(circleDataBean, 0);

    }

    /**
     * 视频打点
     *
     * @param position
     */
    private void setExposuresAccess(int position) {
        if (assetList != null && assetList.size() > 0 && assetList.size() > position) {
            VideoAsset videoAsset = assetList.get(position);
            String[] monitorCodes = videoAsset.getMonitorCodes();
            if (monitorCodes != null && monitorCodes.length > 0) {
                RealLog.i(TAG, "access_activity:" + Arrays.toString(monitorCodes));
                ExposureReportUtil.report(monitorCodes, getActivity());
            }
        }
    }

    @Override
    public void onPrepared(EduIVideoView videoView) {
        // Every prepared video is written to local history before the controller is hidden.
        Log.d(TAG, "onPrepared...");
        // 保存到本地历史列表
        addHistoryToDB();
        if (mMediaController != null) {
            mMediaController.hide();
        }
    }

    @Override
    public void onCompletion(EduIVideoView videoView) {
        Log.d(TAG, "onCompletion...");

        // The finished video's position must not be used by a later network retry.
        seekToPosition_qian = 0;

        mLoadingView.setVisibility(View.GONE);

        if (mMediaController != null) {
            mMediaController.hidePlayList();
            // If a post-roll ad is due for this position and duration, the ad takes over and this
            // call returns; the statistics and the move to the next video below do not run in this
            // call.
            if (HuanAdHelper.getInstance().isNeedGetAd(
                    mPlayerSettings.isFirstIndex(),
                    totalTime)) {
                HuanAdHelper.getInstance().adPostVideo(
                        mVideoView,
                        mMediaController);
                return;
            }
        }
        if (assetList != null) {
            pushData();
        }
        // The old position is read before getNextMedia so its row can be redrawn; index is then
        // re-read from the settings for the new video.
        final int last = mPlayerSettings.getPlayIndex();
        setVideoEvent();
        MediaBean mediaBean = mPlayerSettings.getNextMedia();
        //没有下一个视频时显示推荐圈子
        if (mediaBean == null) {
            setCompletionCountDown();
        }
        // With a next video, the session is restarted, a pending like is flushed for the old index
        // and playback of the next entry starts; both rows are redrawn.
        if (mediaBean != null) {
            startTime = DateUtils.getNowTime();
            setProgressTitle(mediaBean);
            reportImmediately();
            index = mPlayerSettings.getPlayIndex();
            AsynchronousPlayUtil.play(getContext(), mediaBean, mVideoView, mLoadingView, new AsynchronousPlayUtil.VideoLoader<VideoAsset>() {
                @Override
                public void callBack(VideoAsset obj) {
                    if (obj != null) {
                        ExposureReportUtil.report(obj.getMonitorCodes(), getContext());
                        if (assetList != null) {

                            setListData(index, obj.getLikes());
                            setVideoPoints(index, obj.getPoints());
                            setLikes(obj.getLikes());
                        }
                    }
                }
            });
            dynamicUserInfo(index);
            mCommunityVideoAdapter.setList(assetList, index);
            mCommunityVideoAdapter.notifyItemChanged(last);
            mCommunityVideoAdapter.notifyItemChanged(index);
            // The list follows playback only when the user has not selected a row in the last 5 s.
            if (isToPlaying) {
                RealLog.v(TAG, "isToPlaying:" + isToPlaying);
                mRecyclerView.scrollToPosition(index);
                mRecyclerView.setItemActivated(index);
                mRecyclerView.setPreSelectedPosition(index);


                // Selection moves only when the list already holds focus; otherwise only the
                // scroll, activated and pre-selected marks change.
                if (mRecyclerView.hasFocus()) {
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.setSelection(index);
                        }
                    });
                }

            }
        } else {
            // With no next video, the recommendation countdown is started just above and the host
            // is also told that playback finished.
            if (mOnFinishListener != null) {
                mOnFinishListener.onFinish(false);
            }
        }
    }

    private void addHistoryToDB() {

        // Records the current media in local history using its id, name, image and play url;
        // nothing is written when there is no current media.
        if (mPlayerSettings != null) {
            MediaBean currMedia = mPlayerSettings.getCurrMedia();
            if (currMedia != null) {
                DetailsHistoryDao.getInstance(getActivity()).addHistoryToDB(currMedia.videoId, currMedia.name,
                        currMedia.imageUrl, currMedia.imageUrl, 1, 1, "", currMedia.playUrl);
            }
        }

    }

    private void setCompletionCountDown() {
        // Fewer than three recommendations means the overlay is not shown at all.
        if (recoCommunities != null && recoCommunities.size() > 2) {
            IndexMetadata metadata0 = recoCommunities.get(0);
            IndexMetadata metadata1 = recoCommunities.get(1);
            IndexMetadata metadata2 = recoCommunities.get(2);

            // The overlay is brought to the front and the first tile takes focus so the remote
            // lands on it.
            mRlCRecom.setVisibility(View.VISIBLE);
            mRlCRecom.bringToFront();
            rl_image_f.requestFocus();

            tv_desc_f.setText(HtmlUtil.htmlDecode(metadata0.getTitle()));
            tv_desc_s.setText(HtmlUtil.htmlDecode(metadata1.getTitle()));
            tv_desc_t.setText(HtmlUtil.htmlDecode(metadata2.getTitle()));

            Glide.with(App.getContext()).load(metadata0.getCoverImage()).into(iv_poster_f);
            Glide.with(App.getContext()).load(metadata1.getCoverImage()).into(iv_poster_s);
            Glide.with(App.getContext()).load(metadata2.getCoverImage()).into(iv_poster_t);

            // After a 5 s countdown that names the first recommendation, clickOnReco(0) opens that
            // recommended community unless the user picks a tile first.
            countDownTimer = new CountDownTimer();
            countDownTimer
                    .setTextView(tv_countdown)
                    .setText(String.format(getString(R.string.circle_countdown_text), HtmlUtil.htmlDecode(metadata0.getTitle())))
                    .setTextColor(getResources().getColor(R.color.all_category_tag))
                    .setSeconds(5)
                    .setCountDownCallBack(new CountDownTimer.CountDownCallBack() {
                        @Override
                        public void callback() {
                            clickOnReco(0);
                        }
                    }).start();


        }

    }

    @Override
    public void onSeekStart(EduIVideoView videoView) {
        // A seek shows the same loading overlay as buffering; onInfo hides it again when buffering
        // ends.
        Log.d(TAG, "onSeekStart...");
        onBufferingStart(videoView);
    }

    @Override
    public void onSeekComplete(EduIVideoView videoView) {
        Log.d(TAG, "onSeekComplete...");
    }

    /**
     * Code of the last player error, kept as text and sent with the play-error report.
     */
    String errorCode;

    @Override
    public boolean onError(EduIVideoView videoView, int what, int extra) {
        Log.d(TAG, "onError...what=" + what + ", extra=" + extra);
        errorCode = what + "";
        // The -10000 case is the one this fragment treats as a network interruption: it sets
        // isNetInterrupt and keeps the last reported position so playback can resume there.
        if (what == -10000) {
            isNetInterrupt = true;
            seekToPosition = seekToPosition_qian;
        }
        // The loading overlay is shown with a zero speed while the error is handled.
        mLoadingView.setVisibility(View.VISIBLE);
        mNetSp.setText("0kb/s");

        Common common = new BaseCommon();
        MediaBean mediaBean = null;
        if (mPlayerSettings != null) {
            mediaBean = mPlayerSettings.getCurrMedia();
        }
        // Every error with a current media is reported, and the -10000 case also replays the same
        // media right away; the TagListMessageEvent handler can retry again later.
        if (mediaBean != null) {
            // 上报播放失败
            common.setPlayError(App.getContext(), mediaBean.videoId, mediaBean.name, DateUtils.getNowTime(), errorCode);
            if (what == -10000) {
                AsynchronousPlayUtil.play(getContext(), mediaBean, mVideoView, mLoadingView, new AsynchronousPlayUtil.VideoLoader<VideoAsset>() {
                    @Override
                    public void callBack(VideoAsset obj) {
                        if (obj != null) {
                            ExposureReportUtil.report(obj.getMonitorCodes(), getContext());
                        }
                    }
                });
            }
        }
        // Only a network interruption is retried here. Returning false lets the player continue
        // its own error handling: it stops and shows its error dialog.
        return false;
    }

    @Override
    public boolean onInfo(EduIVideoView videoView, int what, int extra) {
        Log.d(TAG, "onInfo...what=" + what + ", extra=" + extra);
        // The listed codes are grouped only by what they trigger: 3, 702 and 1003 end buffering,
        // and 701 and 710 start it; any other code is just logged, and true is returned for all of
        // them.
        switch (what) {
            case 3:
            case 702:
            case 1003:
                onBufferingEnd(videoView);
                break;
            case 701:
            case 710:
                onBufferingStart(videoView);
                break;
        }

        return true;
    }

    private void showErrorDialog(String toast) {
        // The dialog is built once and reused, so its message stays the text given on the first
        // call; it cannot be cancelled, and its button hides the controller and tells the host to
        // finish.
        if (mErrorDialog == null) {
            mErrorDialog = EPUtils.createCommonDialog(getActivity(),
                    getString(R.string.edu_tvplayer_load_media_error), toast,
                    getString(R.string.edu_tvplayer_ok_btn), "",
                    new DialogInterface.OnClickListener() {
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

    @Override
    public void onNoPermission(EduIVideoView videoView, MediaBean mediaBean) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagListMessageEvent event) {
        // Only tag id 2 is acted on, and only while a network interruption is pending.
        if (event.getTagId() == 2) {
            if (isNetInterrupt) {
                // The replay waits 5 s; mVideoView is checked again because onDestroy may have set
                // it to null in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mVideoView == null) {
                            return;
                        }
                        isNetInterrupt = false;
                        MediaBean mediaBean = mPlayerSettings.getCurrMedia();
                        if (mediaBean != null) {
                            // isNetOK makes goneProgressBar seek back to the saved position once
                            // the replayed media starts.
                            isNetOK = true;
                            setProgressTitle(mediaBean);
                            AsynchronousPlayUtil.play(getContext(), mediaBean, mVideoView, mLoadingView, new AsynchronousPlayUtil.VideoLoader<VideoAsset>() {
                                @Override
                                public void callBack(VideoAsset obj) {
                                    if (obj != null) {
                                        ExposureReportUtil.report(obj.getMonitorCodes(), getContext());
                                    }
                                }
                            });
                        }
                    }
                }, 5000);
            }
        }
    }

    @Override
    public void onBufferingUpdate(EduIVideoView videoView, int percent) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MideaMessage msg) {
        // For "popList" messages, the outgoing video's statistics are flushed, the start tips and
        // publisher panel are switched to the message's media and position, and a new session
        // start is recorded.
        if (msg.getName().equals("popList")) {
            // The old resume position is dropped so a later retry does not seek the newly chosen
            // video.
            seekToPosition_qian = 0;
            int position = msg.getPosition();

            setVideoEvent();
            pushData();
            setProgressTitle(msg.getValues());
            dynamicUserInfo(position);

            startTime = DateUtils.getNowTime();
            // Exposure codes come with the message rather than from assetList.
            ExposureReportUtil.report(msg.getMonitorCodes(), getContext());
            Log.i(TAG, "MideaMessage onMessageEvent:" + position);
        }
    }

    /**
     * 只需要加载视频列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoadMoreMessage data) {
        Log.i(TAG, "onMessageEvent,LoadMoreMessage:");
        // Only the asset list and adapter grow here; unlike addMore, playList and the settings'
        // media list are not extended.
        if (data.getName().equals("loadmore")) {
            addMoreFromFullScreen(data.getStart(), data.getVideoAssets());
        }
    }

    private void onBufferingStart(EduIVideoView videoView) {

        // Clears the speed text while the loading overlay is visible.
        mLoadingView.setVisibility(View.VISIBLE);
        mNetSp.setText("");
    }

    /**
     * Last duration reported by seekTime; onCompletion uses it to decide whether a post-roll ad is
     * due.
     */
    private int totalTime;
    /**
     * Last seekTo position reported by the player; onError copies it into seekToPosition when the
     * connection drops.
     */
    private int seekToPosition_qian;

    @Override
    public void seekTime(int seekTo, int timeTo, int duration) {
        // Called repeatedly during playback with the current time and duration in milliseconds.
        totalTime = duration;
        seekToPosition_qian = seekTo;
        if (communityVideosSeek != null) {
            if (duration > 0) {
                // The product uses long arithmetic because timeTo of 3,000,000 ms times 1000
                // already exceeds the int range; for example 30,000 of 120,000 ms gives 250,
                // clamped to the seek bar maximum.
                long pos = 1000L * timeTo / duration;
                pos = Math.min(pos, communityVideosSeek.getMax());
                communityVideosSeek.setProgress((int) pos);
            }
        }
        // Point ads are checked only in full screen.
        if (isFullScreen) {

            int playIndex = mPlayerSettings.getPlayIndex();
            // Stops when there are no assets or the play index has moved past the loaded list.
            if (assetList == null || assetList.size() == 0 || playIndex >= assetList.size())
                return;
            VideoAsset videoAsset = assetList.get(playIndex);
            List<VideoAssetPoint> points = videoAsset.getPoints();
            if (points != null) {
                boolean matched = false;
                int size = points.size();
                for (int i = 0; i < size; i++) {
                    VideoAssetPoint videoAssetPoint = points.get(i);
                    // A null point ends the scan for this tick without changing the latch.
                    if (videoAssetPoint == null) {
                        return;
                    }
                    int time = videoAssetPoint.getPointTime();
                    //图片广告
                    String url = videoAssetPoint.getContent();
                    //广告id
                    String id = videoAssetPoint.getAdvertId();

                    int duration2 = videoAssetPoint.getDuration();

                    // Point times are in whole seconds, so 65,400 ms matches a point at 65.
                    int currTime = timeTo / 1000;
                    Log.d(TAG, "---huan_update_seek_pop:currTime:" + currTime + ",time:" + time + ",url:" + url + ",adId:" + id);

                    // seekTime fires several times within one second, so isPoint acts as a latch:
                    // the ad shows once on entering the matching second and is re-armed only when
                    // a second matching no point is seen.
                    if (currTime == time) {
                        Log.d(TAG, "isPoint:" + isPoint + "|mPlayerSettings.isForward():" + mPlayerSettings.isForward());
                        // The ad is shown only when the latch is open and the settings do not
                        // report forward mode; the latch closes on every matching tick either way.
                        if (isPoint && !mPlayerSettings.isForward()) {
                            Log.d(TAG, "---huan_update_seek_pop:ok ok ok ok !!!!!!");

                            // The ad request carries the community id as channel code and the
                            // community type id.
                            MessBody messBody = new MessBody();
                            messBody.setChannelCode(communityId);
                            messBody.setChannelName("Q视界apk");
                            messBody.setTypeId(circleTypeId);

                            HuanAdHelper.getInstance().showADViewbyId(
                                    getActivity(),
                                    id,
                                    url,
                                    "" + videoAsset.getId(),
                                    messBody,
                                    duration2
                            );
                        }
                        isPoint = false;
                        matched = true;
                    }
                }
                // A tick with no matching point re-opens the latch, so each point fires at most
                // once each time playback reaches its second.
                if (!matched) {
                    isPoint = true;
                }
            }
        }
    }

    private void onBufferingEnd(EduIVideoView videoView) {
        // Buffering end hides the loading view, the cover and the start tips, and starts the
        // player if it is not running yet, so it also serves as the start trigger for a newly
        // loaded video.
        mLoadingView.setVisibility(View.GONE);
        mCorverView.setVisibility(View.GONE);
        goneProgressBar();
        if (!videoView.isPlaying()) {
            videoView.start();
        }
        if (mMediaController != null) {
            mMediaController.hide();
        }
    }

    private void setFullVideo() {
        // Runs only from windowed mode, so the saved sizes are never overwritten with full-screen
        // ones.
        if (!isFullScreen) {
            hideVpTips();
            communityVideosSeekTitle.setVisibility(View.GONE);
            // The windowed sizes are saved before the views are resized so quitFullScreen can put
            // them back.
            VideoLeftWidth = communityVideoLeft.getWidth();
            VideoLeftHeight = communityVideoLeft.getHeight();
            VideoLeftPaddingLeft = communityVideoLeft.getPaddingLeft();
            VideoLeftPaddingTop = communityVideoLeft.getPaddingTop();
            VideoLargeWidth = communityVideoLargeLinear.getWidth();
            VideoLargeHeight = communityVideoLargeLinear.getHeight();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int ScreenWidth = dm.widthPixels;
            int ScreeHeight = dm.heightPixels;
            // Both the left panel and the video frame are sized to the full display, and the
            // panel's padding is set to zero.
            setLayoutParams(communityVideoLeft, ScreenWidth, ScreeHeight, 0, 0, true);
            setLayoutParams(communityVideoLargeLinear, ScreenWidth, ScreeHeight, 0, 0, false);

            communityVideoLargeLinear.setBackgroundResource(R.drawable.video_focus);
            // The heart button and the list leave focus navigation while the video is enlarged.
            communityVideoHeartAll.setFocusable(false);
            mRecyclerView.setFocusable(false);
            isFullScreen = true;
            videoSmallImg.setVisibility(View.GONE);
            // A paused, idle player shows the controller until dismissed, a playing one shows it
            // for 3 s, and nothing is shown while loading or after a network interruption.
            if (!mVideoView.isPlaying() && !isLoadding && !isNetInterrupt) {
                mMediaController.show();
            } else {
                if (!isLoadding && !isNetInterrupt) {
                    mMediaController.show(3000);
                }
            }
            mMediaController.setIsFull(true);//全屏切换的提示
            MediaBean mediaBean = mPlayerSettings.getCurrMedia();
            Log.i(TAG, "current videoid:" + mediaBean.videoId);
            // Sends the full-screen statistic each time full screen is entered.
            new BaseCommon().setCommunityFullScreen(getContext());
        }
    }


    /**
     * 点赞
     * 延时2S后发送后台
     */
    private void delayReportLike() {
        // Each tap cancels the pending report and schedules a new one, so only one report goes
        // out, 2 s after the last tap; for example taps at 0, 0.5 and 1.2 s send a single report
        // with count 3 at 3.2 s.
        if (mLikeHandler.hasMessages(0)) {
            mLikeHandler.removeMessages(0);
        }
        // The report carries the id of the asset at index, so index must point at the playing row
        // when the tap happens.
        VideoAsset videoAsset = assetList.get(index);
        Message message = new Message();
        message.what = 0;
        message.obj = videoAsset.getId() + "";
        mLikeHandler.sendMessageDelayed(message, DELAY);
    }

    private Handler mLikeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The tap count is read when the message is handled, so taps added before it fires are
            // included in the same report.
            String likeCode = (String) msg.obj;
            reportLikeToServer(likeCode, mClickCount);
            //点赞后清空计数器
            mClickCount = 0;
            super.handleMessage(msg);
        }
    };

    /**
     * 点赞上报接口
     */
    private void reportLikeToServer(String likeCode, int count) {
        RealLog.v(TAG, "reportLikeToServer count:" + count);
        // Nothing is sent when no assets are loaded.
        if (assetList == null || assetList.size() <= 0) return;
        String tags = "";
        // The like statistic is sent only when contentBaiduCommon is set; the server call below is
        // made either way.
        if (contentBaiduCommon != null) {
            if (contentBaiduCommon.getVideoTags() != null) {
                tags = contentBaiduCommon.getVideoTags().toString();
            }
            new BaseCommon().setLikeNum(App.getContext(), communityId, baiduCommonVideoAsset.getAssetName(), tags, circleStyle);
        }
        // The server gets the asset id and the number of taps as text; the result is only logged,
        // and the local count already shown is not changed.
        HuanApi.getInstance().addLikes(likeCode, count + "", 0, 20, new HuanApi.Callback<ResponseEntity>() {
            @Override
            public void onCompleted(ResponseEntity data) {
                RealLog.v(TAG, "reportLikeToServer onCompleted:" + data.getMessage());
            }

            @Override
            public void onError(int code, String msg) {
                RealLog.v(TAG, "reportLikeToServer onError:" + msg);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circle_community_video_follow:
                // The label, icon and isAttention are switched before the request, and the request
                // callbacks do not change them back.
                if (isAttention == 0) {
                    communityVideoFollowTag.setText(getResources().getString(R.string.have_joined));
                    communityVideoFollowHeart.setImageResource(R.mipmap.details_already_join_heart);
                    isAttention = 1;
                } else {
                    communityVideoFollowTag.setText(getResources().getString(R.string.join));
                    communityVideoFollowHeart.setImageResource(R.mipmap.details_join_heart);
                    isAttention = 0;
                }
                if (isAttention == 1) {
                    addFavourites();
                } else {
                    deleteFavourites();
                }

                break;
            case R.id.community_video_heart_all:
                // Each tap adds a floating heart; a tap within 2 s of the previous one adds to
                // mClickCount, and a later tap starts the count again at 1.
                heartLayout.addHeart(Color.rgb(222, 118, 42));
                mCurTime = System.currentTimeMillis();
                if (mCurTime - mLastTime < DELAY) {
                    mClickCount++;
                } else {
                    mClickCount = 1;
                }
                VideoAsset videoAsset = assetList.get(index);
                if (videoAsset != null) {
                    // The like count of the playing asset goes up locally at once, before the
                    // server hears about it.
                    videoAsset.setLikes(videoAsset.getLikes() + 1);
                    setLikes(videoAsset.getLikes());
                }

                delayReportLike();
                // The next tap's gap is measured from this tap.
                mLastTime = mCurTime;
                break;
            case R.id.community_video_large_linear:
                setFullVideo();
                break;
            case R.id.re_loadding:
                // Retry reloads the first page, which rebuilds the whole screen.
                fetchCommunity(0);
                break;
            // The three tiles open recommendations 0, 1 and 2, the same indices the countdown
            // uses.
            case R.id.rl_image_f:
                clickOnReco(0);
                break;
            case R.id.rl_image_s:
                clickOnReco(1);
                break;
            case R.id.rl_image_t:
                clickOnReco(2);
                break;
            case R.id.tv_launch:
                // Launch and pre-order both use the deeplink of the community loaded by
                // fetchCommunity.
                CommunityLaunchApp.launchApp(getContext(), mReceiver, community.getDeeplink());
                break;
            case R.id.tv_preorder:
                CommunityLaunchApp.preOrder(getContext(), community.getDeeplink());
                break;
        }
    }

    private void clickOnReco(int i) {
        // Hides the overlay and stops the countdown, then asks the host, which must be a
        // CommunityDetailActivity, to swap in a fragment for the chosen community with an empty
        // relation id.
        mRlCRecom.setVisibility(View.GONE);
        countDownTimer.stop();
        if (recoCommunities != null) {
            IndexMetadata metadata = recoCommunities.get(i);
            ((CommunityDetailActivity) getActivity()).replaceFragment("" + metadata.getCid(), "");
        }
    }

    /**
     * 收藏功能
     */
    private void addFavourites() {


        // The attention statistic goes out before the request; on success a reset message is
        // posted on the bus, and failures are ignored.
        new BaseCommon().setAttent(App.getContext(), communityId, title, circleStyle);
        HuanApi.getInstance().addFavourites(0, 20, generateFavoritesList(), new HuanApi.Callback<ResponseEntity>() {
            @Override
            public void onCompleted(ResponseEntity data) {
                //上报:圈子收藏功能
                new BaseCommon().setCommunityFavourites(App.getContext(), communityId);
                EventBus.getDefault().post(new UserCommunityMessage("reset"));
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * 取消收藏功能
     */
    private void deleteFavourites() {
        // Sends the same single-entry list as addFavourites; on success it posts the same reset
        // message.
        HuanApi.getInstance().deleteFavourites(0, 20, generateFavoritesList(), new HuanApi.Callback<ResponseEntity>() {
            @Override
            public void onCompleted(ResponseEntity data) {
                EventBus.getDefault().post(new UserCommunityMessage("reset"));
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }


    private List<UserFavorite> generateFavoritesList() {
        // Builds a list with one favourite entry holding the device number and the community id,
        // converted by ConvertUtil.NVL with 0 as its fallback argument.
        List<UserFavorite> userFavoriteList = new ArrayList<>();
        UserFavorite userFavorite = new UserFavorite(0L, getDnum(), 1, ConvertUtil.NVL(communityId, 0));
        userFavoriteList.add(userFavorite);
        return userFavoriteList;
    }

    private String getDnum() {
        // Reads the stored device number, with an empty string as the default.
        return SharedPreferencesUtils.getString("device_num", "");
    }

    private void setLayoutParams(View view, int width, int height, int paddingLeft, int paddingTop, boolean padding) {
        // Assumes the view sits in a RelativeLayout; right and bottom padding are set to zero
        // whenever padding is applied.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        if (padding) {
            view.setPadding(paddingLeft, paddingTop, 0, 0);
        }
        view.setLayoutParams(lp);
    }

    private void quitFullScreen() {
        // Puts back the sizes saved by setFullVideo and makes the heart button and the list
        // focusable again.
        if (isFullScreen) {
            communityVideosSeekTitle.setVisibility(View.VISIBLE);
            setLayoutParams(communityVideoLeft, VideoLeftWidth, VideoLeftHeight, VideoLeftPaddingLeft, VideoLeftPaddingTop, true);
            setLayoutParams(communityVideoLargeLinear, VideoLargeWidth, VideoLargeHeight, 0, 0, false);

            communityVideoLargeLinear.setBackgroundResource(R.drawable.video_list_selector);
            isFullScreen = false;
            communityVideoHeartAll.setFocusable(true);
            mRecyclerView.setFocusable(true);
            mRecyclerView.setFocusableInTouchMode(true);

            mMediaController.setIsFull(false);//小屏幕切换全屏的提示
            if (!mVideoView.isPlaying()) {
                videoSmallImg.setVisibility(View.GONE);
            } else {
                videoSmallImg.setVisibility(View.GONE);
            }
            mMediaController.hide();

            // Playback may have moved on while enlarged, so index is re-read from the settings and
            // the panel, adapter and scroll position are rebuilt for it.
            index = mPlayerSettings.getPlayIndex();
            dynamicUserInfo(index);
            mCommunityVideoAdapter.setList(assetList, index);
            mCommunityVideoAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPositionWithOffsetStart(index);
            mRecyclerView.setPreSelectedPosition(index);
            // Focus returns to the video frame only after the list has been laid out at its new
            // position.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {

                    communityVideoLargeLinear.requestFocus();

                }
            });
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        RealLog.v(TAG, "onKey");
        // Only key-down events on the video frame are handled; everything else returns false and
        // goes on to normal handling.
        if (v == communityVideoLargeLinear && event.getAction() == KeyEvent.ACTION_DOWN) {
            RealLog.v(TAG, "v == communityVideoLargeLinear");
            // In full screen, the D-pad and enter keys go to the controller; returning false while
            // loading, or for left/right during an interruption, lets the key go on to normal
            // handling.
            if (isFullScreen) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        quitFullScreen();
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (!isLoadding && !isNetInterrupt) {
                            mMediaController.keyLeftAndRight(keyCode);
                        } else {
                            return false;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if (!isLoadding) {
                            mMediaController.keyEnter();
                        } else {
                            return false;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (!isLoadding) {
                            mMediaController.keyDown();
                        } else {
                            return false;
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            } else {
                // In windowed mode, Back goes to the activity, and any other key clears the
                // forward state and is passed on so focus can move.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().onBackPressed();
                    return true;
                } else {
                    if (mPlayerSettings != null) {
                        mPlayerSettings.setForwardsate(false);
                    }
                }
            }
        }
        return false;
    }

    private void setVideoEvent() {

        // Reads the total and current duration and the tags of the playing video; the values are
        // only written to the debug log, and nothing is stored or returned.
        if (mPlayerSettings != null && mMediaController != null) {

            MediaBean mediaBean = mPlayerSettings.getCurrMedia();
            Log.d(TAG, "video_umeng_ mediaBean" + mediaBean);
            if (mediaBean == null) return;
            int totalDuration = mMediaController.getTotalDuration();
            int currentDuration = mMediaController.getCurrentDuration();
            String video_duration = totalDuration + "";
            String video_time = currentDuration + "";

            int index = mPlayerSettings.getPlayIndex();
            String[] strings = null;
            if (assetList != null && assetList.size() > 0 && assetList.size() > index) {

                VideoAsset videoAsset = assetList.get(index);
                if (videoAsset != null) {
                    String tags = videoAsset.getTags();
                    if (!TextUtils.isEmpty(tags)) {
                        strings = tags.split(",");
                    }
                }
            }
            Log.d(TAG, "video_umeng_ totalDuration:" + totalDuration + ",currentDuration:" + currentDuration + ",tags:" + Arrays.toString(strings));
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            // The follow button's label and heart always match isAttention; focus selects between
            // the focused backgrounds for each state and the shared unfocused background.
            case R.id.circle_community_video_follow:
                if (hasFocus) {
                    if (isAttention == 0) {
                        //未关注
                        communityVideoFollowTag.setText(getResources().getString(R.string.join));
                        communityVideoFollow.setBackgroundResource(R.mipmap.details_join_focus);
                        communityVideoFollowHeart.setImageResource(R.mipmap.details_join_heart);
                    } else {
                        //已关注
                        communityVideoFollowTag.setText(getResources().getString(R.string.have_joined));
                        communityVideoFollow.setBackgroundResource(R.mipmap.details_already_join_focus);
                        communityVideoFollowHeart.setImageResource(R.mipmap.details_already_join_heart);
                    }
                } else {
                    if (isAttention == 0) {
                        //未关注
                        communityVideoFollowTag.setText(getResources().getString(R.string.join));
                        communityVideoFollow.setBackgroundResource(R.mipmap.details_join_unfocus);
                        communityVideoFollowHeart.setImageResource(R.mipmap.details_join_heart);
                    } else {
                        //已关注
                        communityVideoFollowTag.setText(getResources().getString(R.string.have_joined));
                        communityVideoFollow.setBackgroundResource(R.mipmap.details_join_unfocus);
                        communityVideoFollowHeart.setImageResource(R.mipmap.details_already_join_heart);
                    }
                }
                break;
            case R.id.community_video_large_linear:
                if (!isFullScreen) {
                    if (hasFocus) {
                        communityVideoLargeLinear.setBackgroundResource(R.drawable.video_list_selector);
                    } else {
                        communityVideoLargeLinear.setBackgroundResource(R.drawable.video_list_selector);
                    }
                }
                break;
        }
    }

    public void sendKeyCode(final int keyCode) {
        // Instrumentation.sendKeyDownUpSync may not be called from the main thread, so the key is
        // injected from a new thread and errors are only printed.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).start();
    }

    private void fetchCommunity(final int start) {
        // A call made while a request is pending is dropped, including retry and load-more.
        if (loading) {
            return;
        }

        // Only the first page shows the loading view and clears old error views; later pages load
        // without any visible state.
        if (start == 0) {
            communityVideoLodding.setVisibility(View.VISIBLE);
            communityVideoNodata.setVisibility(View.GONE);
            errorNodata.setVisibility(View.GONE);
        }
        loading = true;
        HuanApi.getInstance().fetchCommunityDetail(communityId, start, rows, new HuanApi.Callback<ResponseEntity<Community>>() {
            @Override
            public void onCompleted(ResponseEntity<Community> response) {
                // loading is cleared before any other check so the next request is never blocked,
                // whatever this response held.
                loading = false;
                communityVideoLodding.setVisibility(View.GONE);
                RealLog.v(TAG, "onCompleted!");
                // For the first page, a missing response shows the empty view without the error
                // text and puts focus on retry; for later pages it is ignored.
                if (response == null) {
                    if (start == 0) {
                        communityVideoNodata.setVisibility(View.VISIBLE);
                        reLoadding.requestFocus();
                    }
                    return;
                }
                if (response.getData() == null) {
                    if (start == 0) {
                        communityVideoNodata.setVisibility(View.VISIBLE);
                        errorNodata.setVisibility(View.VISIBLE);
                        reLoadding.requestFocus();
                    }
                    return;
                }
                community = response.getData();
                //没有视频数据
                if (community.getAssets() == null || community.getAssets().size() <= 0) {
                    if (start == 0) {
                        ShowToastUtil.showToast(getContext(), "该圈子没有视频!", 0);
                        communityVideoNodata.setVisibility(View.VISIBLE);
                        errorNodata.setVisibility(View.VISIBLE);
                        reLoadding.requestFocus();
                    }
                    return;
                }
                // A non-empty later page is only appended; the code below runs for the first page
                // only.
                if (start > 0) {
                    addMore(start, community.getAssets());
                    return;
                }

                // Tells the controller what kind of content it plays and which community it
                // belongs to.
                mMediaController.setContentType(1);
                mMediaController.setContentId(communityId);
                title = community.getCommunityName();

                new BaseCommon().setCommunityClick(App.getContext(), communityId);
                Log.d(TAG, "圈子展示百度友盟统计上报:" + title);

                //页面跳转
                int style = communityStyle = community.getStyle();
                // openStyle decides where focus goes once playback starts: 0 enlarges the video, 1
                // selects the list row.
                int openStyle = community.getOpenStyle();
                // Style 1 may show the app launch row instead of the intro and heart; other styles
                // show the intro and heart.
                if (style == 1) {
                    showLaunchLayout();
                } else {
                    hideLaunchLayout();
                    setUserLayoutVisible(View.VISIBLE);
                }
                // Must follow the style assignment above, since the list layout depends on
                // communityStyle.
                setRecyclerViewHeight();
                String bigpic = community.getBackground();
                communityVideosTitle.setText(HtmlUtil.htmlDecode(title));

                // The response list becomes assetList itself, so later appends grow this same
                // list.
                assetList = community.getAssets();

                if (assetList == null || assetList.size() == 0) {
                    communityVideoNodata.setVisibility(View.VISIBLE);
                    errorNodata.setVisibility(View.VISIBLE);
                    return;


                }

                loaddingTips.setVisibility(View.GONE);
                communityVideoNodata.setVisibility(View.GONE);
                communityVideoBigpic.setVisibility(View.VISIBLE);

                Glide.with(App.getContext())
                        .load(bigpic)
                        .crossFade()
                        .into(communityVideoBigpic);

                //关注
                isAttention = community.getIsFavorite();

                if (isAttention == 0) {
                    //未关注
                    communityVideoFollowTag.setText(getResources().getString(R.string.join));
                    communityVideoFollowHeart.setImageResource(R.mipmap.details_join_heart);
                } else {
                    //已关注
                    communityVideoFollowTag.setText(getResources().getString(R.string.have_joined));
                    communityVideoFollowHeart.setImageResource(R.mipmap.details_already_join_heart);
                }
                // playList is rebuilt in asset order, so playList.get(i) and assetList.get(i)
                // always describe the same video; an asset with id 57 gives a MediaBean whose
                // videoId is "57".
                if (playList != null) {
                    playList.clear();
                }
                for (VideoAsset asset : assetList) {
                    playList.add(getList("" + asset.getId(), asset.getSourceUrl(), asset.getCover(),
                            asset.getAssetName(), "0", (int) asset.getDuration()));
                }

                // play(1) stores playList in the settings and starts the player setup; the
                // controller's list is read from the settings only afterwards.
                play(1);
                mMediaController.setPlayList(mPlayerSettings.getMediaList());

                videoSmallImg.setVisibility(View.GONE);
                // The panel first shows the first asset and is switched below if the start
                // position differs.
                dynamicUserInfo(0);


                // relationId comes from the fragment arguments; without it defaultPosition stays 0.
                if (relationId != null && !relationId.equals("")) {
                    // The first asset whose id matches relationId becomes the start position; for
                    // example relationId "57" with ids 12, 57, 90 gives 1.
                    int size1 = assetList.size();
                    for (int i = 0; i < size1; i++) {
                        VideoAsset asset = assetList.get(i);
                        String videoId = "" + asset.getId();
                        Log.d(TAG, "--huan_details_video_Id:" + videoId);
                        if (relationId.equals(videoId)) {
                            defaultPosition = i;
                            Log.d(TAG, "--huan_details_video_position:" + defaultPosition);
                            break;
                        }
                    }
                }

                mCommunityVideoAdapter.setStyle(communityStyle);
                mCommunityVideoAdapter.setList(assetList, defaultPosition);
                mCommunityVideoAdapter.notifyDataSetChanged();
                // Starts the chosen entry; when its details arrive, openStyle 0 enlarges the video
                // and focuses it, and the likes and points are stored for that row.
                AsynchronousPlayUtil.play(getContext(), playList.get(defaultPosition), mVideoView, mLoadingView, new AsynchronousPlayUtil.VideoLoader<VideoAsset>() {
                    @Override
                    public void callBack(VideoAsset obj) {
                        if (obj != null) {
                            if (openStyle == 0) {
                                setFullVideo();
                                communityVideoLargeLinear.requestFocus();
                            }

                            ExposureReportUtil.report(obj.getMonitorCodes(), getContext());
                            if (assetList != null) {
                                setListData(defaultPosition, obj.getLikes());
                                setVideoPoints(defaultPosition, obj.getPoints());
                                setLikes(obj.getLikes());
                            }
                        }
                    }
                });
                // The play index is set after playback has been requested, but before the
                // asynchronous callback runs.
                mPlayerSettings.setPlayIndex(defaultPosition);
                index = defaultPosition;
                // A start past the first row shows the start tips and scrolls the list to it; with
                // openStyle 1 that row is selected and, after layout, marked.
                if (defaultPosition > 0) {
                    Log.d(TAG, "--huan_details_video_defaultPosition:" + defaultPosition);
                    setProgressTitle(playList.get(defaultPosition));
                    dynamicUserInfo(defaultPosition);
                    videoSmallImg.setVisibility(View.GONE);

                    mRecyclerView.scrollToPosition(defaultPosition);
                    mRecyclerView.scrollToPositionWithOffsetStart(defaultPosition);
                    if (openStyle == 1) {
                        mRecyclerView.setSelection(defaultPosition);
                    }

                    mRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (openStyle == 1) {
                                    View view = mRecyclerView.getFocusedChild();
                                    View cVideo = mRecyclerView.getChildAt(defaultPosition);
                                    setItemActivated(view);
                                    communityVideoLodding.setVisibility(View.GONE);

                                } else {
                                    communityVideoLargeLinear.requestFocus();
                                }
                            }
                        }
                    );
                } else {
                    // Starting at row 0 hides the loading view at once; with openStyle 1 the first
                    // child is marked after layout, otherwise the video frame takes focus.
                    communityVideoLodding.setVisibility(View.GONE);

                    if (openStyle == 1) {
                        mRecyclerView.setSelection(0);
                    }

                    mRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (openStyle == 1) {
                                    View cVideo = mRecyclerView.getChildAt(0);
                                    setItemActivated(cVideo);
                                } else {
                                    communityVideoLargeLinear.requestFocus();
                                }
                            }
                        }
                    );
                }


                //请求推荐圈子数据
                fetchRecoCommunities();
                //视频 圈子打点
                String[] accessUrls = community.getMonitorCodes();
                // The community's own exposure codes are reported once per successful first page.
                if (accessUrls != null && accessUrls.length > 0) {
                    ExposureReportUtil.report(accessUrls, getActivity());
                }

            }


            @Override
            public void onError(int code, String msg) {
                // Errors on later pages are ignored except for clearing the loading flag; a
                // first-page error shows the empty view and focuses retry.
                loading = false;
                if (start == 0) {
                    communityVideoNodata.setVisibility(View.VISIBLE);
                    communityVideoLodding.setVisibility(View.GONE);
                    reLoadding.requestFocus();
                }
            }
        });
    }

    private void addMore(int start, List<VideoAsset> items) {
        // Does nothing before the first page has set assetList.
        if (assetList != null) {
            assetList.addAll(items);
            // Rows are inserted from the page offset; for example start 20 with 20 items inserts
            // rows 20 to 39.
            mCommunityVideoAdapter.notifyItemRangeInserted(start, items.size());
            for (VideoAsset asset : items) {
                // playList gets the new entries in the same order, then the settings' media list
                // and the controller are refreshed so completion can move into the new page.
                playList.add(getList("" + asset.getId(), asset.getSourceUrl(), asset.getCover(),
                        asset.getAssetName(), "0", (int) asset.getDuration()));
            }
            mPlayerSettings.setMediaList(playList);
            mMediaController.setPlayList(mPlayerSettings.getMediaList());
        }
    }


    private void addMoreFromFullScreen(int start, List<VideoAsset> items) {
        // Only the visible list grows; playList is left as it is.
        if (assetList != null) {
            assetList.addAll(items);
            mCommunityVideoAdapter.notifyItemRangeInserted(start, items.size());
        }
    }

    /**
     * 推荐圈子
     */
    private void fetchRecoCommunities() {
        // The recommendation list is replaced only when the response carries data, and errors keep
        // the previous list.
        HuanApi.getInstance().fetchRecoCommunities(0, 20, 3, communityId, new HuanApi.Callback<ResponseEntity<List<IndexMetadata>>>() {
            @Override
            public void onCompleted(ResponseEntity<List<IndexMetadata>> data) {
                if (data.getData() != null) {
                    recoCommunities = data.getData();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    public static MediaBean getList(String id, String playUrl, String imageUrl, String name, String isBuy, int duration) {

        // Fills the MediaBean id with a random number from 1000 to 9999, so two entries may get
        // the same value; the real asset id is stored as videoId.
        String videoId = String.valueOf(new Random().nextInt(9000) + 1000);

        return get(videoId, id, playUrl, imageUrl, name, isBuy, duration);
    }

    public static MediaBean get(String videoId, String id, String playUrl, String imageUrl, String name, String isBuy, int duration) {
        // The parameter named videoId goes into ep.id and the parameter named id into ep.videoId.
        MediaBean ep = new MediaBean();
        ep.id = videoId;
        ep.videoId = id;
        ep.name = name;
        ep.imageUrl = imageUrl;
        ep.playUrl = playUrl;
        ep.isBuy = isBuy;
        ep.duration = duration;
        return ep;
    }

    private static int hitLike;//是否点赞，0未点赞，1已点赞

    /**
     * Like count of the asset shown in the panel; static, so it is shared by all instances, set by
     * dynamicUserInfo and changed by LoadHitLike.
     */
    private static long likeNum;

    /**
     * Sends a like (type 1) or an unlike (type 2) for the id in strings[0] off the main thread;
     * any other type returns null, so nothing changes on screen.
     */
    class LoadHitLike extends AsyncTask<String, Void, DataBean> {


        int type;
        int index1;

        public LoadHitLike(int type, int index) {
            this.type = type;
            this.index1 = index;
        }

        @Override
        protected DataBean doInBackground(String... strings) {
            HuanApi api = null;
            if (type == 1) {
                if (contentBaiduCommon != null) {
                    String tags = "";
                    if (contentBaiduCommon.getVideoTags() != null) {
                        tags = contentBaiduCommon.getVideoTags().toString();
                    }
                    //点赞上报
                    new BaseCommon().setLikeNum(App.getContext(), communityId, baiduCommonVideoAsset.getAssetName(), tags, circleStyle);
                }
                api = HuanApi.getInstance();
                return api.setHitLike(3, strings[0]);
            } else {
                if (type == 2) {
                    api = HuanApi.getInstance();
                    return api.cancelHitLike(3, strings[0]);
                }
                return null;
            }
        }

        @Override
        protected void onPostExecute(DataBean dataBean) {
            // A null result or a result without an error object changes nothing; code 0 applies
            // the change, and any other code shows the server's message.
            if (dataBean != null && dataBean.getError() != null) {
                tv.huan.unity.api.bean.response.Error error = dataBean.getError();
                if (error.getCode() == 0) {
                    if (type == 1) {
                        hitLike = 1;
                        ++likeNum;
                        communityVideoHeart.setImageDrawable(getResources().getDrawable(R.mipmap.heart_red));

                        // The count is shown as "9999+" above 9999, so 10000 shows "9999+"; after
                        // an unlike a count of 0 or less shows the placeholder text.
                        if (likeNum > 9999) {

                            communityVideoFabulous.setText("9999+");
                        } else {

                            communityVideoFabulous.setText("" + likeNum);
                        }
                        heartLayout.addHeart(Color.rgb(222, 118, 42));
                        setListData(index1, likeNum);
                    } else {
                        hitLike = 0;
                        --likeNum;
                        communityVideoHeart.setImageDrawable(getResources().getDrawable(R.mipmap.heart_white));
                        if (likeNum <= 0) {

                            communityVideoFabulous.setText(getString(R.string.fabulous));
                        } else if (likeNum > 9999) {

                            communityVideoFabulous.setText("9999+");
                        } else {
                            communityVideoFabulous.setText("" + likeNum);
                        }
                        setListData(index1, likeNum);
                    }
                } else {
                    MyToast.show(App.getContext(), error.getInfo());
                }
            }
        }
    }

    /**
     * 更改列表数据
     *
     * @param position 视频位置
     * @param likeNum  点赞数据
     */
    private void setListData(int position, long likeNum) {
        // Writes the count into the asset in place; position must be a valid index, and set only
        // stores the same object back.
        VideoAsset videoAsset = assetList.get(position);
        videoAsset.setLikes(likeNum);
        assetList.set(position, videoAsset);
    }

    /**
     * 切换视频时立即上报尚未发送的点赞
     */
    private void reportImmediately() {
        // Only acts when a delayed like is pending; it is sent now with the id at the current
        // index, so callers run it before index moves to another video.
        if (mLikeHandler.hasMessages(0)) {
            mLikeHandler.removeMessages(0);
            VideoAsset videoAsset = assetList.get(index);
            Message message = new Message();
            message.what = 0;
            message.obj = videoAsset.getId() + "";
            mLikeHandler.sendMessage(message);
        }
    }

    private void setVideoPoints(int position, List<VideoAssetPoint> videoAssetPoints) {
        RealLog.v(TAG, "setVideoPoints");

        // Points are stored on the asset so seekTime can find them in full screen, and the tip is
        // shown whenever the list is non-empty.
        if (assetList != null && assetList.size() > position) {
            VideoAsset videoAsset = assetList.get(position);
            videoAsset.setPoints(videoAssetPoints);
            assetList.set(position, videoAsset);
        }
        if (videoAssetPoints != null && videoAssetPoints.size() > 0) {
            showVpTips();
        } else {
            hideVpTips();
        }
    }

    /**
     * In full screen the pause flag from the event goes to the controller; in windowed mode the
     * event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayerMessEvent event) {
        Log.d(TAG, "---huan_event_message_player------");
        if (event != null) {
            boolean pause = event.isPause();
            Log.d(TAG, "---huan_event_message_player--isPause:" + pause);
            if (mMediaController != null && isFullScreen) {
                mMediaController.startAndPause(pause);
            }
        }
    }

    /**
     * Every call in this fragment passes false.
     */
    public interface OnFinishListener {
        void onFinish(boolean killProgress);
    }

    private void showVpTips() {
        RealLog.v(TAG, "showVpTips");
        // The tip is shown only in windowed mode and hides itself 5 s later; a new call restarts
        // that delay.
        if (!isFullScreen) {
            RealLog.v(TAG, "!isFullScreen");
            tv_videopoint_tips.setVisibility(View.VISIBLE);
            if (vpTipsHandler.hasMessages(0)) {
                vpTipsHandler.removeMessages(0);
            }
            vpTipsHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    private void hideVpTips() {
        tv_videopoint_tips.setVisibility(View.GONE);
    }

    /**
     * Any message hides the tip; showVpTips only ever sends code 0.
     */
    private Handler vpTipsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideVpTips();
        }
    };

    private void setUserLayoutVisible(int visible) {
        // Shows or hides the video intro and the heart button together.
        real_specials_videos_intro.setVisibility(visible);
        communityVideoHeartAll.setVisibility(visible);
    }

    private void setRecyclerViewHeight() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // Style 0 puts the list below the follow button with a fixed width; other styles give it a
        // fixed height and a top margin.
        if (communityStyle == 0) {
            lp.addRule(RelativeLayout.BELOW, R.id.circle_community_video_follow);
            lp.width = getResources().getDimensionPixelSize(R.dimen.new_special_video_recycle_width);
        } else {
            lp.height = getResources().getDimensionPixelSize(R.dimen.new_special_video_large_linear_height);
            lp.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.new_special_video_left_paddingtop), 0, 0);
        }
    }

    private void dynamicUserInfo(final int position) {
        // Updates the intro panel for one row: the asset name, a white heart, the static like
        // count and the publisher block.
        RealLog.v(TAG, "assetList.size():" + assetList.size() + "|position:" + position);
        if (assetList != null && assetList.size() > position) {
            VideoAsset videoAsset = assetList.get(position);
            // The shown asset is kept for the like statistics, and its id for currVideoAssetId.
            baiduCommonVideoAsset = videoAsset;
            if (baiduCommonVideoAsset == null) return;

            currVideoAssetId = baiduCommonVideoAsset.getId() + "";

            communityVideoIntroduce.setText(HtmlUtil.htmlDecode(videoAsset.getAssetName()));
            //喜欢数
            likeNum = videoAsset.getLikes();
            communityVideoHeart.setImageDrawable(getResources().getDrawable(R.mipmap.heart_white));

            String publisher = videoAsset.getCpPublisherName();
            // Without a publisher name, the avatar, name and date are all hidden.
            if (TextUtils.isEmpty(publisher)) {
                setUserVisible(View.GONE);
            } else {
                setUserVisible(View.VISIBLE);
                String imageUrl = videoAsset.getCpPublisherImage();
                Glide.with(App.getContext())
                        .load(imageUrl)
                        .placeholder(R.color.new_home_half_transparence)
                        .error(R.color.new_home_half_transparence)
                        .dontAnimate()
                        .into(communityVideoCircleImage);
                communityVideoCircleName.setText(publisher);
                // If the online date cannot be formatted, the date is left blank.
                try {
                    String date = DateUtils.milliToYYMMDD(videoAsset.getOnlinedateMS());
                    communityVideoDate.setText(date);
                } catch (Exception e) {
                    e.printStackTrace();
                    communityVideoDate.setText("");
                }
            }
        }
    }


    private void setLikes(long likeNum) {
        // 12345 shows "9999+", 42 shows "42", and 0 or less shows the placeholder text.
        if (likeNum > 0) {
            if (likeNum > 9999) {
                communityVideoFabulous.setText("9999+");
            } else {
                communityVideoFabulous.setText(likeNum + "");
            }
        } else {
            communityVideoFabulous.setText(getString(R.string.fabulous));
        }
    }

    private void setUserVisible(int visible) {
        // Shows or hides the publisher avatar, name and date together with their container.
        communityVideosNameTimeView.setVisibility(visible);
        communityVideoCircleImage.setVisibility(visible);
        communityVideoCircleName.setVisibility(visible);
        communityVideoDate.setVisibility(visible);
    }

    private void showLaunchLayout() {
        Deeplink deeplink = community.getDeeplink();
        // Without a deeplink, the normal intro and heart are shown.
        if (deeplink != null) {
            int hasComplete = deeplink.getHasComplete();//0 没有 1有
            int hasAppointment = deeplink.getHasAppointment();//0 没有 1有
            // Either flag set to 1 shows the launch row and hides the intro and heart, and each
            // button appears only for its own flag.
            if (hasComplete == 1 || hasAppointment == 1) {
                ll_launch.setVisibility(View.VISIBLE);
                setUserLayoutVisible(View.GONE);

            } else {
                hideLaunchLayout();
                setUserLayoutVisible(View.VISIBLE);
            }
            if (hasComplete == 1) {
                tv_launch.setVisibility(View.VISIBLE);
            } else {
                tv_launch.setVisibility(View.GONE);
            }
            if (hasAppointment == 1) {
                tv_preorder.setVisibility(View.VISIBLE);
            } else {
                tv_preorder.setVisibility(View.GONE);
            }
            String buttonText = deeplink.getButtonText();
            String buttonColor = deeplink.getButtonColor();
            // Color.parseColor throws on text it cannot parse, such as "orange1", so the server
            // must send a valid color such as "#FF8800"; an empty value keeps the button's default
            // look.
            if (!TextUtils.isEmpty(buttonColor)) {
                int color = Color.parseColor(buttonColor);
                Drawable drawable = DrawableHelper.Builder
                        .getInstance()
                        .solidColor(new int[]{color}) // 用纯色方式
                        .shape(GradientDrawable.RECTANGLE) // 形状：矩形
                        .radius(20.0F)
                        .strokeColor(new String[]{"#FFFFFFFF", "#FFFFFF"})
                        .strokeWidth(0, 2)
                        .build()
                        .generateDrawable(getContext());
                tv_launch.setBackgroundDrawable(drawable);

            }
            if (!TextUtils.isEmpty(buttonText)) {
                tv_launch.setText(buttonText);
            }
            String appointmentButtonText = deeplink.getAppointmentButtonText();
            String appointmentButtonColor = deeplink.getAppointmentButtonColor();
            if (!TextUtils.isEmpty(appointmentButtonColor)) {
                int color = Color.parseColor(appointmentButtonColor);
                Drawable drawable = DrawableHelper.Builder
                        .getInstance()
                        .solidColor(new int[]{color}) // 用纯色方式
                        .shape(GradientDrawable.RECTANGLE) // 形状：矩形
                        .radius(20.0F)
                        .strokeColor(new String[]{"#FFFFFFFF", "#FFFFFF"})
                        .strokeWidth(0, 2)
                        .build()
                        .generateDrawable(getContext());
                tv_preorder.setBackgroundDrawable(drawable);
            }
            if (!TextUtils.isEmpty(appointmentButtonText)) {
                tv_preorder.setText(appointmentButtonText);
            }
        } else {
            hideLaunchLayout();
            setUserLayoutVisible(View.VISIBLE);
        }
    }

    private void hideLaunchLayout() {
        ll_launch.setVisibility(View.GONE);
    }

    /**
     * 配置播放器：0 系统播放器，1 软解，2 硬解
     */
    private void play(int decodeType) {
        // Applies the base settings to the PlayerSettings instance, including this fragment's
        // playList as the media list that getCurrMedia and getNextMedia read; the switch then
        // adjusts the player type and decoder, and initPlayer runs last so it sees the final
        // player type.
        PlayerSettings.getInstance(getActivity())
                .setUsingHardwareDecoder(false)
                .setMediaCodecHandleResolutionChange(false)
                .setPlayerType(2)
                .setPlayIndex(mPosition)
                .setMediaList(playList);
        switch (decodeType) {
            case 0:
                PlayerSettings.getInstance(App.getContext()).setPlayerType(1);
                break;
            case 1:
                PlayerSettings.getInstance(App.getContext()).setUsingHardwareDecoder(false).setPlayerType(2);
                break;
            case 2:
                PlayerSettings.getInstance(App.getContext()).setUsingHardwareDecoder(true).setPlayerType(2);
                break;
            default:
                break;
        }
        initPlayer();
    }
}
