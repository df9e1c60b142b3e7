/*
 * Shows one special topic on a TV screen. It fetches the topic detail, builds a play list shared
 * with the parent activity, and plays that list in an embedded video view that can switch to full
 * screen. It also fills the side sections: welfare links, photo atlas, per-community or program
 * tabs and end-of-play recommendations. Detail data flows from fetchSpecialTopicDetail into
 * parentActivity.playList and videoPoints, which are appended in step so one index addresses the
 * same video in both, while PlayerSettings holds the current play index. Player callbacks,
 * remote-key handling and EventBus events switch videos, resume after a network interruption and
 * send play statistics. The host must be SpecialTopicComprehensiveActivity, and bus delivery only
 * runs between onResume and onPause.
 */
package tv.huan.unity.ui.fragment;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvirel.edu.tvplayer.PlayerSettings;
import com.lorvirel.edu.tvplayer.bean.MediaBean;
import com.lorvirel.edu.tvplayer.bean.MideaMessage;
import com.lorvirel.edu.tvplayer.utils.EPUtils;
import com.lorvirel.edu.tvplayer.utils.NetWorkSpeedUtils;
import com.lorvirel.edu.tvplayer.utils.ShowToastUtil;
import com.lorvirel.edu.tvplayer.widget.CenterTextView;
import com.lorvirel.edu.tvplayer.widget.EduIMediaController;
import com.lorvirel.edu.tvplayer.widget.EduIVideoView;
import com.owen.tvrecyclerview.widget.TVRecyclerOnScrollListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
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
import tv.huan.unity.api.bean.asset.Community;
import tv.huan.unity.api.bean.asset.Deeplink;
import tv.huan.unity.api.bean.asset.IndexMetadata;
import tv.huan.unity.api.bean.asset.VideoAsset;
import tv.huan.unity.api.bean.asset.VideoAssetPoint;
import tv.huan.unity.api.bean.asset.WebAsset;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.api.bean.response.Like;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.api.bean.response.Topic;
import tv.huan.unity.api.bean.special.ProgramAsset;
import tv.huan.unity.api.bean.special.Special;
import tv.huan.unity.api.bean.special.SpecialPhotos;
import tv.huan.unity.db.dao.DetailsHistoryDao;
import tv.huan.unity.entity.MessBody;
import tv.huan.unity.entity.PlayerMessEvent;
import tv.huan.unity.receiver.DownLoadReceiver;
import tv.huan.unity.statistic.CircleDataBean;
import tv.huan.unity.statistic.OrganizeStatistic;
import tv.huan.unity.ui.activity.AtlasActivity;
import tv.huan.unity.ui.activity.CircleInfoActivity;
import tv.huan.unity.ui.activity.SpecialTopicComprehensiveActivity;
import tv.huan.unity.ui.activity.SpecialVideosActivity;
import tv.huan.unity.ui.activity.TopicActivity;
import tv.huan.unity.ui.activity.WebViewActivity;
import tv.huan.unity.ui.adapter.CircleDetailsInfoAdapter;
import tv.huan.unity.ui.adapter.CircleDetailsLikeAdapter;
import tv.huan.unity.ui.adapter.SpecialTopicComPhotosAdapter;
import tv.huan.unity.ui.adapter.SpecialTopicMultiComNameAdapter;
import tv.huan.unity.ui.adapter.SpecialTopicSingleComAdapter;
import tv.huan.unity.ui.common.BaseCommon;
import tv.huan.unity.ui.common.Common;
import tv.huan.unity.ui.view.DetailsScrollView;
import tv.huan.unity.ui.view.MyToast;
import tv.huan.unity.ui.view.ScrollForeverTextView;
import tv.huan.unity.util.AccessThread;
import tv.huan.unity.util.AsynchronousPlayUtil;
import tv.huan.unity.util.CommunityLaunchApp;
import tv.huan.unity.util.ConvertUtil;
import tv.huan.unity.util.CountDownTimer;
import tv.huan.unity.util.DateUtils;
import tv.huan.unity.util.DetailsTagMessageEvent;
import tv.huan.unity.util.DrawableHelper;
import tv.huan.unity.util.ExposureReportUtil;
import tv.huan.unity.util.HtmlUtil;
import tv.huan.unity.util.LoadMoreListener;
import tv.huan.unity.util.LoadMoreMessageEvent;
import tv.huan.unity.util.Log;
import tv.huan.unity.util.MobClickAgentWrapper;
import tv.huan.unity.util.OpenActivityUtil;
import tv.huan.unity.util.RealLog;
import tv.huan.unity.util.TagListMessageEvent;

/**
 * One instance acts as the video view's media listener and as the focus, click and key listener
 * for its own views, so player callbacks and remote input both land in the same object and share
 * the fields below.
 */
public class SpecialTopicComprehensiveFragment extends Fragment
    implements EduIVideoView.OnEduMediaListener, View.OnFocusChangeListener, View.OnClickListener, View.OnKeyListener {

    private static final String TAG = "SpecialTopicComprehensiveFragment";

    /**
     * Bundle key shared by the factory arguments and by saved instance state for whether the media
     * controller accepts input; a missing key reads as true.
     */
    private static final String KEY_CONTROLLER_ENABLED = "key_controller_enabled";

    private ViewGroup mLoadingView;
    private TextView mNetSp;
    private EduIVideoView mVideoView;
    private EduIMediaController mMediaController;
    private ImageView mCorverView;
    private DetailsScrollView detailsScrollview;
    /**
     * What-code posted on mHandler. When it fires, the no-tag list follows playback again after
     * the user stopped moving through it.
     */
    private static final int MSG_TIMT_TO_PLAYING = 0;
    private String startTime;
    private String startTimeReport;//上报时间戳
    private LoadAttentionAsync mLoadAttentionAsync;
    private RelativeLayout detailsTopLinear;
    private RelativeLayout detailsFollow;
    private TextView detailsFollowTag;
    private ImageView detailsFollowHeart;
    private RelativeLayout loaddingTips;
    private LinearLayout loaddingView;
    private RelativeLayout nodataView;
    private TextView errorNodata;
    private TextView reLoadding;
    private TextView detailsTitle;
    private ImageView detailsbgPic;
    private LinearLayout detailScollLnear;
    private LinearLayout detailsPlaySeekTitle;
    private SeekBar detailsPlaySeek;
    private LinearLayout detailsVideoTips;
    private LinearLayout detailsWelfareLinear;
    private LinearLayout detailsAtlasLinear;
    private TvRecyclerView detailsAtlasRecycleView;
    private LinearLayout detailsInfoLinear;
    private TvRecyclerView detailsInfoRecycleView;
    private LinearLayout detailsLikeLinear;
    private TvRecyclerView detailsLikeRecycleView;
    private RelativeLayout detailsPlayerReal;
    private FrameLayout detailsPlayerLinear;
    private RelativeLayout circleDetailsPlayerReal;
    private RelativeLayout detailsListVideosHastag;
    private TvRecyclerView detailsTagRecycleView;//有标签标签
    private LinearLayout detailsTypeLinear;
    private CenterTextView mStartTipsTitle;
    private AnimationDrawable animationDrawable;
    private ImageView pb_horizontal;
    private TextView mStartTipsNetSpeed;
    private RelativeLayout mRlCRecom;
    private RelativeLayout rl_image_f, rl_image_s, rl_image_t;
    private ImageView iv_poster_f, iv_poster_s, iv_poster_t;
    private TextView tv_desc_f, tv_desc_s, tv_desc_t;
    private CountDownTimer countDownTimer;
    private TextView tv_countdown;
    private LinearLayout mStartTips;
    private FrameLayout detailsVideoList;//视频列表
    private String poster;//海报
    private boolean isFullVideo;//全屏
    private OnFinishListener mOnFinishListener;
    /**
     * Set only on the path that restarts playback after a network interruption; goneProgressBar
     * then seeks back to seekToPosition after buffering ends and clears the flag.
     */
    private boolean isNetOK = false;

    public interface OnFinishListener {
        void onFinish(boolean status);
    }

    /**
     * Windowed width, height and padding of the player containers. setFullScreen captures them and
     * quitFullScreen writes them back; they stay zero until the first full-screen switch.
     */
    int detailsPlayerRealWidth, detailsPlayerRealHeight, detailsPlayerRealPaddingLeft, detailsPlayerRealPaddingRight, detailsPlayerRealPaddingTop, detailsPlayerLinearWidth, detailsPlayerLinearHeight;
    //无标签
    private boolean hasTag = true;//是否播放有标签视频
    private TvRecyclerView detailsNoTagRecycleView;//无标签标签
    private TextView lastTagView;
    private LinearLayout detailsListVideosNotag;
    /**
     * Last highlighted row of the no-tag list, kept so both the old row and the new row are
     * redrawn when the highlight moves.
     */
    private int preNoTagIndex = 0;
    /**
     * Play index saved in onPause and written back into PlayerSettings in onResume.
     */
    private int tagListIndex = 0;
    /**
     * Row in the single-community list whose asset id equals relationId; 0 means playback starts
     * at the first video and no jump is made.
     */
    private int noTagVideoPisition = 0;
    private int tagItemPosition;
    /**
     * Guards fetchCommunity so only one page request is in flight; both callbacks clear it.
     */
    private boolean singleCommunityLoading = false;
    /**
     * Page size sent with each single-community page request.
     */
    private int rows = 10;

    private PlayerSettings mPlayerSettings;
    private boolean mEnabled = true;
    private List<VideoAsset> singleCommunityVideoAssets;
    private Community singleCommunity;
    ScrollForeverTextView detailsLikeName;

    /**
     * Assets kept parallel to parentActivity.playList. Each path shown here that appends a
     * MediaBean also appends its VideoAsset here, so an index from PlayerSettings finds the
     * asset's tags, monitor codes and ad points.
     */
    private List<VideoAsset> videoPoints = new ArrayList<>();
    private TextView tv_videopoint_tips;

    /**
     * Any message hides the ad-point tip; showVpTips posts what 0 with a 5000 ms delay.
     */
    private Handler vpTipsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideVpTips();
        }
    };

    /**
     * Handed to NetWorkSpeedUtils; a message with what 100 carries the speed text shown in the
     * loading tips.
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

    private boolean isLoadding = false;


    /**
     * Only the MSG_TIMT_TO_PLAYING code is acted on; it re-enables list following, which
     * onItemSelected of the no-tag list turned off.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIMT_TO_PLAYING) {
                isToPlaying = true;
            }
        }
    };

    private boolean isToPlaying = true;//列表选择停下后才让选中项跟随播放位置
    NetWorkSpeedUtils mNetWorkSpeedUtils;
    private boolean isNetInterrupt = false;
    /**
     * Position restored after a network interruption. onError copies it from seekToPosition_qian
     * when it sees -10000, and goneProgressBar seeks to it and resets it to 0.
     */
    private int seekToPosition = 0;
    /**
     * Latest position reported by seekTime. It is reset to 0 whenever another video is chosen or
     * one completes, so a resume never jumps into the previous video's time.
     */
    private int seekToPosition_qian = 0;

    private LinearLayout ll_launch;
    private TextView tv_launch;
    private TextView tv_preorder;
    private View lastView;

    /**
     * One lazily created content fragment per community tab. The array is sized to listTag when
     * the detail loads, and a slot is filled the first time that tab is shown.
     */
    private SpecialTopicMultiComContentFragment[] tagFragment;
    private CircleDetailsProgramFragment tagFragmentLive;
    private CircleDetailsProgramFragment tagPpliveFragment;
    private int relationType;//	关联的类型：0:无关联 1：专辑 2：视屏 3：节目/频道
    private String relationId;
    /**
     * Stays -1 until setTagIsVisible finds the asset whose id equals relationId; it then holds
     * that asset's play-list index, with relationTagId holding the tab it belongs to.
     */
    private int relationIndex = -1;
    private int relationTagId = 0;
    private List<SpecialPhotos> photosList;
    private SpecialTopicComPhotosAdapter mSpecialTopicComPhotosAdapter;
    private CircleDetailsLikeAdapter mCircleDetailsLikeAdapter;
    private List<Like> likeList;
    private CircleDetailsInfoAdapter mCircleDetailsInfoAdapter;
    private SpecialTopicMultiComNameAdapter mSpecialTopicMultiComNameAdapter;
    private List<Topic> topicList;
    private SpecialTopicSingleComAdapter mSpecialTopicSingleComAdapter;
    private DownLoadReceiver mReceiver;

    private List<IndexMetadata> recoCommunities;
    /**
     * Tab whose fragment is currently shown. It is seeded from the intent extra "tag" (default -1)
     * and compared in setShowFragment so a tab already shown is not replaced again.
     */
    private int fraTag = -1;
    /**
     * 0 means not followed and any other value means followed. A click flips it locally before the
     * follow request runs.
     */
    private int isAttention;
    private Special special;
    /**
     * Tab labels, one per kept community in tagList order, with the program tab appended last once
     * programs load.
     */
    List<String> listTag = new ArrayList<>();
    private Dialog mErrorDialog;
    private Dialog mNoPermissionDialog;
    private int totalTime;
    String errorCode;
    private String circleTypeId;
    private int type;
    private String circleStyle;
    private String[] circleTags;
    private String title;
    private SpecialTopicComprehensiveActivity parentActivity;
    private CircleDetailsTeleplayFragment mCircleDetailsTeleplayFragment;
    private String contentWikiId;
    private String toPage;
    private String contentId;
    private String fromPage;
    private int contentType;
    private AccessThread accessThread;
    private int mPosition;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used as the source page name in every access-path statistic this fragment sends.
        fromPage = getClass().getSimpleName();
        if (getActivity() instanceof OnFinishListener) {
            mOnFinishListener = (OnFinishListener) getActivity();
        }

        // The cast throws ClassCastException unless the host is SpecialTopicComprehensiveActivity.
        // The shared lists are cleared and playList is replaced, so each attach starts from an
        // empty play list before the detail request refills it.
        parentActivity = (SpecialTopicComprehensiveActivity) getActivity();
        if (parentActivity.playList != null) {
            parentActivity.playList.clear();
        }
        if (parentActivity.tagProgramList != null) {
            parentActivity.tagProgramList.clear();
        }
        parentActivity.playList = new ArrayList<>();

        Bundle args = getArguments();
        // Only the controller flag and contentId are read from the arguments here; contentId is
        // the id later sent with the detail, follow and statistics requests.
        if (args != null) {
            mEnabled = args.getBoolean(KEY_CONTROLLER_ENABLED, true);
            contentId = args.getString("contentId");

        }
        Log.d("SpecialTopicComprehensiveFragment", "--huan_details_circle--onAttach:" + parentActivity.playList);
    }

    /**
     * Create a new instance with the player controller enabled.
     */
    public static SpecialTopicComprehensiveFragment create(Context context,
                                                           boolean hasTag,
                                                           String contentId,
                                                           String relationId,
                                                           String poster) {
        // Delegates to the full factory with the media controller enabled.
        return create(context, true, hasTag, contentId, relationId, poster);
    }

    public static SpecialTopicComprehensiveFragment create(Context context, boolean enableController,
                                                           boolean hasTag,
                                                           String contentId,
                                                           String relationId,
                                                           String poster) {

        // Arguments travel through Fragment.instantiate so the platform can recreate the fragment
        // with the same Bundle.
        Bundle args = new Bundle();
        args.putBoolean(KEY_CONTROLLER_ENABLED, enableController);
        args.putBoolean("hasTag", hasTag);
        args.putString("contentId", contentId);
        args.putString("relationId", relationId);
        args.putString("poster", poster);
        return (SpecialTopicComprehensiveFragment) Fragment.instantiate(context, SpecialTopicComprehensiveFragment.class.getName(), args);
    }

    @Override
    public void onPause() {
        RealLog.v(TAG, "--------------------onPause-----------");
        super.onPause();
        // The current video is reported before it is paused, so its play segment ends at the
        // moment the page is left.
        setVideoEvent();
        pushData();
        // Open error or permission dialogs are cancelled so none is left attached to a paused
        // page.
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            mErrorDialog.cancel();
        }

        if (mNoPermissionDialog != null && mNoPermissionDialog.isShowing()) {
            mNoPermissionDialog.cancel();
        }

        if (mVideoView != null) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }
        }
        // Bus events only reach the fragment between onResume and onPause; onResume registers
        // again.
        EventBus.getDefault().unregister(this);
        // Remembered so onResume can put the same index back into PlayerSettings.
        tagListIndex = mPlayerSettings.getPlayIndex();
        MobclickAgent.onPageEnd("CircleDetailsFragment");
        Log.d("SpecialTopicComprehensiveFragment", "--huan_details_circle--playlist:" + parentActivity.playList);
        Log.d("SpecialTopicComprehensiveFragment", "--huan_details_circle--setting:" + mPlayerSettings);

    }

    @Override
    public void onResume() {
        super.onResume();

        startTimeReport = DateUtils.getNowTime();

        // EventBus throws if an already registered subscriber registers again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Only a view already in a playback state is restarted; before the first prepare there is
        // nothing to resume.
        if (mVideoView != null && mVideoView.isInPlaybackState()) {
            mVideoView.start();

        }

        // The activity's current play list and the saved index are pushed back into the settings
        // and the controller on every resume.
        if (mPlayerSettings != null) {
            mPlayerSettings.setMediaList(parentActivity.playList);
            mPlayerSettings.setPlayIndex(tagListIndex);
            mMediaController.setPlayList(mPlayerSettings.getMediaList());
        }

        // With an empty play list, the view is paused and handed a null bean so it has no media
        // left to show.
        if ((parentActivity.playList == null || parentActivity.playList.size() == 0) && mVideoView != null && mVideoView.isInPlaybackState()) {
            mVideoView.pause();
            mVideoView.playVideoWithBean(null);
        }
        MobclickAgent.onPageStart("CircleDetailsFragment");

    }

    @Override
    public void onStop() {
        RealLog.v(TAG, "--------------------onStop-----------");
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            mErrorDialog.cancel();
        }

        if (mNoPermissionDialog != null && mNoPermissionDialog.isShowing()) {
            mNoPermissionDialog.cancel();
        }

        if (mVideoView != null) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }
        }
        // A follow request still pending or running is cancelled with interruption; a finished
        // task is left alone.
        if (mLoadAttentionAsync != null) {
            if (!(AsyncTask.Status.FINISHED == (mLoadAttentionAsync.getStatus()))) {
                mLoadAttentionAsync.cancel(true);
                mLoadAttentionAsync = null;
            }
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {

        RealLog.v(TAG, "--------------------onDestroy-----------");
        // Controller and view are released and the references cleared. Later callbacks that test
        // for null, such as the delayed network retry, then do nothing.
        if (mMediaController != null) {
            mMediaController.setIsFull(false);
            mMediaController.release();
            mMediaController = null;
        }
        if (mVideoView != null) {
            mVideoView.releaseBack();
            mVideoView = null;
        }

        // Stops a recommendation countdown that may still be running, so its callback does not
        // open another page after destroy.
        if(countDownTimer!=null){
            countDownTimer.stop();
        }
        mErrorDialog = null;
        mNoPermissionDialog = null;
        mOnFinishListener = null;
        if (mNetWorkSpeedUtils != null) {
            mNetWorkSpeedUtils.cancleShowNetSpeed();
        }
        EventBus.getDefault().unregister(this);
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // the catch absorbs that case.
        if (mReceiver != null) {
            try {
                getContext().unregisterReceiver(mReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    @Nullable
    public View onCreateView(
        LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.activity_circle_details, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mReceiver = new DownLoadReceiver();
        // Settings must exist before initView, which hands their media list to the controller.
        mPlayerSettings = PlayerSettings.getInstance(getContext());
        // On recreation, the controller flag and the player state saved in onSaveInstanceState are
        // restored before the views are built.
        if (savedInstanceState != null) {
            mEnabled = savedInstanceState.getBoolean(KEY_CONTROLLER_ENABLED, true);
            if (mPlayerSettings != null) {
                mPlayerSettings.restoreState(savedInstanceState);
            }
        }


        initView(view);

        // The fetch runs after initView because its callback fills the views found there.
        initIntent();
        fetchSpecialTopicDetail();


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Mirrors the restore in onViewCreated, so the controller flag and player state survive
        // recreation.
        outState.putBoolean(KEY_CONTROLLER_ENABLED, mEnabled);
        if (mPlayerSettings != null) {
            mPlayerSettings.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DetailsTagMessageEvent message) {
        mPlayerSettings.getCurrMedia();
        int position = message.getPosition();
        int index = mPlayerSettings.getPlayIndex();

        Log.d(TAG, "---HUAN-DETAILS-setFullScreen-CLICK-position:" + position + " index:" + index);
        // Refreshes the tab colors so the active community tab stays marked while the user picks a
        // video.
        setTagRecycleColor(parentActivity.detailsTagFragment);
        // Choosing the video that is already playing opens full screen instead of restarting it.
        if (position == index) {
            detailsPlayerLinear.requestFocus();
            Log.d(TAG, "---HUAN-DETAILS-setFullScreen-CLICK--");
            setFullScreen();

        } else {
            // The current video is paused and reported before the index changes, so pushData still
            // reads the outgoing video.
            if (mVideoView != null && mVideoView.isPlaying()) {
                mVideoView.pause();
            }
            // Clearing the resume position and the reconnect flag keeps a pending interruption
            // recovery from seeking inside the newly chosen video.
            seekToPosition_qian = 0;
            isNetOK = false;

            setVideoEvent();
            pushData();
            startTime = DateUtils.getNowTime();
            mPlayerSettings.setPlayIndex(position);
            // The position indexes parentActivity.playList directly, so it must be a play-list
            // index, not a row inside one tab.
            final MediaBean mediaBean = parentActivity.playList.get(position);
            setProgressTitle(mediaBean);
            // Playback starts asynchronously; once the asset arrives, its exposure codes are
            // reported and its ad points are stored at the same position.
            AsynchronousPlayUtil.play(getContext(), parentActivity.playList.get(position), mVideoView, mLoadingView, new AsynchronousPlayUtil.VideoLoader<VideoAsset>() {
                @Override
                public void callBack(final VideoAsset asset) {
                    if (asset != null) {
                        ExposureReportUtil.report(asset.getMonitorCodes(), getContext());
                        setVideoPoints(position, asset.getPoints());
                    }
                }
            });
        }

    }

    private void setVideoPoints(int position, List<VideoAssetPoint> points) {
        // Points are stored only when videoPoints reaches the index. For example, two points for
        // position 3 of a five-asset list update asset 3 and show the tip, while an empty or null
        // list hides it.
        if (videoPoints != null && videoPoints.size() > position) {
            VideoAsset asset = videoPoints.get(position);
            asset.setPoints(points);
            videoPoints.set(position, asset);
        }
        if (points != null && points.size() > 0) {
            showVpTips();
        } else {
            hideVpTips();
        }
    }

    private void showVpTips() {
        RealLog.v(TAG, "showVpTips");
        // The tip is shown only in windowed mode; in full screen the ads are shown from seekTime
        // instead.
        if (!isFullVideo) {
            RealLog.v(TAG, "!isFullScreen");
            tv_videopoint_tips.setVisibility(View.VISIBLE);
            // Any pending hide is removed first, so each call restarts the full 5-second display.
            if (vpTipsHandler.hasMessages(0)) {
                vpTipsHandler.removeMessages(0);
            }
            vpTipsHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    private void hideVpTips() {
        tv_videopoint_tips.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadMoreMessageEvent message) {
        RealLog.v(TAG, "onEvent LoadMoreMessageEvent!");
        // Type 0 rebuilds the whole play list from every tab in tagList order. For example, tabs
        // of 3 and 2 assets give play indices 0 to 2 for the first tab and 3 to 4 for the second.
        if (message.getType() == 0) {
            message.getTag();
            message.getCommunity();
            if (parentActivity.playList != null) {
                parentActivity.playList.clear();
            }
            // videoPoints is cleared and refilled together with the play list to keep the two
            // aligned by index.
            if (videoPoints != null) {
                videoPoints.clear();
            }
            List<VideoAsset>[] assetsList = parentActivity.tagList;
            for (List<VideoAsset> assets : assetsList) {
                for (VideoAsset asset : assets) {
                    String id = "" + asset.getId();
                    String sourceUrl = asset.getSourceUrl();
                    String cover = asset.getCover();
                    String name = asset.getAssetName();


                    videoPoints.add(asset);
                    parentActivity.playList.add(getList(
                        id,
                        sourceUrl,
                        cover,
                        name,
                        "0",
                        (int) (asset.getDuration())));
                }

            }
            RealLog.v(TAG, "parentActivity.playList.size():" + parentActivity.playList.size());
            // Settings and controller receive the rebuilt list; the play index is not changed
            // here.
            mPlayerSettings.setMediaList(parentActivity.playList);
            mMediaController.setPlayList(parentActivity.playList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerMessEvent message) {
        Log.d(TAG, "---huan_event_message_player------");
        if (message != null) {
            boolean isPause = message.isPause();
            Log.d(TAG, "---huan_event_message_player--isPause:" + isPause);
            // Play or pause requests from the bus apply only in full screen, where the controller
            // is visible.
            if (mMediaController != null && isFullVideo) {
                mMediaController.startAndPause(isPause);
            }
        }
    }

    // 初始化view
    private void initView(View view) {
        // All views are looked up here before the detail request runs, because its callback writes
        // into them directly.
        initTitleView(view);//标题view
        initTagView(view);//tag view
        initVideoView(view);//视频view
        initWelfareView(view);//福利view
        initAtlasView(view);//相关图集
        initLikeView(view);//喜欢的圈子
        initInfoView(view);//圈子介绍
        initCompletionRecView(view);//播放完毕推荐
        initLaunchApp(view);
    }

    private void initLaunchApp(View view) {
        // Launch and pre-order buttons; their visibility and style come from the deeplink in
        // showLaunchLayout.
        ll_launch = (LinearLayout) view.findViewById(R.id.ll_launch);
        tv_launch = (TextView) view.findViewById(R.id.tv_launch);
        tv_launch.setOnClickListener(this);
        tv_preorder = (TextView) view.findViewById(R.id.tv_preorder);
        tv_preorder.setOnClickListener(this);
    }

    private void initCompletionRecView(View view) {
        // The three recommendation tiles all route through onClick to clickOnReco with positions
        // 0, 1 and 2.
        mRlCRecom = (RelativeLayout) view.findViewById(R.id.completion_recommedation);
        rl_image_f = (RelativeLayout) view.findViewById(R.id.rl_image_f);
        rl_image_f.setOnClickListener(this);
        rl_image_s = (RelativeLayout) view.findViewById(R.id.rl_image_s);
        rl_image_s.setOnClickListener(this);
        rl_image_t = (RelativeLayout) view.findViewById(R.id.rl_image_t);
        rl_image_t.setOnClickListener(this);
        iv_poster_f = (ImageView) view.findViewById(R.id.iv_poster_f);
        iv_poster_s = (ImageView) view.findViewById(R.id.iv_poster_s);
        iv_poster_t = (ImageView) view.findViewById(R.id.iv_poster_t);
        tv_desc_f = (TextView) view.findViewById(R.id.tv_desc_f);
        tv_desc_s = (TextView) view.findViewById(R.id.tv_desc_s);
        tv_desc_t = (TextView) view.findViewById(R.id.tv_desc_t);
        tv_countdown = (TextView) view.findViewById(R.id.tv_countdown);
    }

    // 初始化标题View
    private void initTitleView(View view) {
        // Loading, no-data and retry views; the retry text calls fetchSpecialTopicDetail again
        // through onClick.
        loaddingTips = (RelativeLayout) view.findViewById(R.id.loadding_tips);
        loaddingView = (LinearLayout) view.findViewById(R.id.loadding_view);
        nodataView = (RelativeLayout) view.findViewById(R.id.nodata);
        errorNodata = (TextView) view.findViewById(R.id.error_nodata);
        reLoadding = (TextView) view.findViewById(R.id.re_loadding);
        reLoadding.setOnClickListener(this);

        detailsScrollview = (DetailsScrollView) view.findViewById(R.id.details_scrollview_layout);
        detailsTopLinear = (RelativeLayout) view.findViewById(R.id.circle_details_top_linear);
        detailsFollow = (RelativeLayout) view.findViewById(R.id.circle_details_follow);
        detailsFollowTag = (TextView) view.findViewById(R.id.circle_details_follow_tag);
        detailsFollowHeart = (ImageView) view.findViewById(R.id.circle_details_follow_heart);
        detailsTitle = (TextView) view.findViewById(R.id.circle_details_protitle);
        detailsbgPic = (ImageView) view.findViewById(R.id.circle_details_bg_pic);

        // The follow button redraws on focus and toggles the follow state on click.
        detailsFollow.setOnFocusChangeListener(this);
        detailsFollow.setOnClickListener(this);
    }

    private void initVideoView(View view) {
        tv_videopoint_tips = (TextView) view.findViewById(R.id.tv_videopoint_tips);
        detailScollLnear = (LinearLayout) view.findViewById(R.id.details_scoll_linear);//整个view
        detailsPlayerReal = (RelativeLayout) view.findViewById(R.id.details_palyer_rela);//player rela
        detailsPlayerLinear = (FrameLayout) view.findViewById(R.id.details_palyer_linear);
        circleDetailsPlayerReal = (RelativeLayout) view.findViewById(R.id.circle_details_palyer_real);

        // The player container is the focus target that opens full screen on click, and it is the
        // only view that gets this key listener.
        detailsPlayerLinear.setOnClickListener(this);
        detailsPlayerLinear.setOnFocusChangeListener(this);
        detailsPlayerLinear.setOnKeyListener(this);

        detailsPlaySeekTitle = (LinearLayout) view.findViewById(R.id.circle_details_seekandtitle);//播放seek和title
        detailsPlaySeek = (SeekBar) view.findViewById(R.id.circle_details_seek);
        detailsVideoTips = (LinearLayout) view.findViewById(R.id.circle_details_videotips);

        detailsVideoTips.setVisibility(View.GONE);
        mStartTips = (LinearLayout) view.findViewById(R.id.edu_tvplayer_start_tips);
        mStartTipsTitle = (CenterTextView) view.findViewById(R.id.edu_tvplayer_start_tips_title);
        pb_horizontal = (ImageView) view.findViewById(R.id.pb_horizontal);
        mStartTipsNetSpeed = (TextView) view.findViewById(R.id.tv_player_tips_networkspeed);

        // The progress image must hold an AnimationDrawable, since the cast follows and
        // setProgressTitle and goneProgressBar start and stop it.
        pb_horizontal.setImageResource(R.drawable.custom_progressbar_bg);
        animationDrawable = (AnimationDrawable) pb_horizontal.getDrawable();
        //播放器
        // 预览图
        mCorverView = (ImageView) view.findViewById(R.id.edu_tvplayer_cover);
        mCorverView.setVisibility(View.VISIBLE);

        // loading view
        mLoadingView = (ViewGroup) view.findViewById(R.id.edu_tvplayer_loading);

        mNetSp = (TextView) view.findViewById(R.id.edu_tvplayer_netsp);

        // The controller gets the window and the current play list from settings, and starts in
        // windowed mode.
        mMediaController = (EduIMediaController) view.findViewById(R.id.edu_tvplayer_controller);
        mMediaController.setWindow(getActivity().getWindow());
        mMediaController.setPlayList(mPlayerSettings.getMediaList());
        mMediaController.setEnabled(mEnabled);
        mMediaController.setIsFull(false);

        // video view
        mVideoView = (EduIVideoView) view.findViewById(R.id.video_view);
        // The view drives this controller, so controller state follows playback.
        mVideoView.setEduMediaController(mMediaController);
    }

    //设置播放缓冲title
    private void setProgressTitle(MediaBean bean) {
        // While isLoadding is true, setFullScreen does not show the controller and onKey ignores
        // seek and down keys.
        isLoadding = true;
        if (mMediaController != null) {
            mMediaController.hidePlayList();
        }
        mStartTips.setVisibility(View.VISIBLE);
        // Progress is reset and the windowed seek bar hidden until buffering ends.
        detailsPlaySeek.setProgress(0);
        detailsPlaySeekTitle.setVisibility(View.GONE);
        mStartTipsTitle.setText("");
        if (bean != null) {
            // Names may hold HTML entities, so they are decoded before display.
            mStartTipsTitle.setText(HtmlUtil.htmlDecode(bean.name));
        }
        // The speed reporter is created once and reused; each call restarts its reporting into
        // mHnadler.
        if (mNetWorkSpeedUtils == null) {
            mNetWorkSpeedUtils = new NetWorkSpeedUtils(getActivity(), mHnadler);
        }
        mNetWorkSpeedUtils.startShowNetSpeed();

        animationDrawable.start();
    }

    //隐藏缓冲title
    private void goneProgressBar() {
        isLoadding = false;

        // Only the reconnect path sets isNetOK. The seek is delayed by 100 ms after buffering
        // ends, then the stored position is reset to 0.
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

        // The windowed seek bar comes back only outside full screen, where it would otherwise
        // overlay the picture.
        if (!isFullVideo) {
            detailsPlaySeekTitle.setVisibility(View.VISIBLE);
        }
        mStartTips.setVisibility(View.GONE);
        animationDrawable.stop();
        if (mNetWorkSpeedUtils != null) {
            mNetWorkSpeedUtils.cancleShowNetSpeed();
        }
    }


    /*
     * 初始化播放器
     */
    private void initPlayer() {

        // Marks the start of the first play segment reported by pushData.
        startTime = DateUtils.getNowTime();
        mVideoView.setOnEduMediaListener(this);
        // Native player libraries are loaded only when the settings do not select the platform
        // player. Link or security errors are printed and swallowed, so a failed load does not
        // stop this method.
        if (!mPlayerSettings.isAndroidPlayer()) {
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
        }
    }

    /*
 * 设置播放器类型
 * 要在setSource之前
 */
    private void play(int type) {
        //close hardware
        PlayerSettings.getInstance(getActivity())
                .setUsingHardwareDecoder(false)
                .setMediaCodecHandleResolutionChange(false)
                .setPlayerType(2)
                .setPlayIndex(mPosition)
                .setMediaList(parentActivity.playList);
        // Type 0 selects player type 1, type 1 software decoding with player type 2, and type 2
        // hardware decoding with player type 2. Any other value keeps the defaults set just above.
        switch (type) {
            case 0:
                // android
                PlayerSettings.getInstance(App.getContext()).setPlayerType(1);
                break;
            case 1:
                //ff
                PlayerSettings.getInstance(App.getContext())
                        .setUsingHardwareDecoder(false)
                        .setPlayerType(2);
                break;
            case 2:
                //hard ff
                PlayerSettings.getInstance(App.getContext())
                        .setUsingHardwareDecoder(true)
                        .setPlayerType(2);
                break;
        }

        // Listener and libraries are set up after the settings so initPlayer reads the chosen
        // player type.
        initPlayer();

    }

    //初始化福利View
    private void initWelfareView(View view) {
        detailsWelfareLinear = (LinearLayout) view.findViewById(R.id.circle_details_welfare_linear);
    }

    private void addWelfareView(List<WebAsset> webAssets) {
        // A null or empty list leaves the section unchanged; otherwise old tiles are removed first
        // so a reload does not duplicate them.
        if (webAssets != null && webAssets.size() > 0) {
            detailsWelfareLinear.removeAllViews();
            for (int i = 0, len = webAssets.size(); i < len; i++) {
                View view1 = LayoutInflater.from(App.getContext()).inflate(R.layout.activity_detais_welfare, null);
                RelativeLayout rela = (RelativeLayout) view1.findViewById(R.id.circle_details_welf_linear);
                ImageView img = (ImageView) view1.findViewById(R.id.circle_details_welf_img);

                // Each tile gets weight 1 and 5-pixel side margins, so tiles share the row width
                // equally.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.leftMargin = 5;
                params.rightMargin = 5;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.weight = 1;

                rela.setLayoutParams(params);
                rela.setBackgroundResource(R.drawable.video_list_selector);
                final WebAsset webAsset = webAssets.get(i);
                String cover = webAsset.getCover();
                final String url = webAsset.getUrl();

                // Cover failures fall back to the same half-transparent color used as the
                // placeholder.
                Glide.with(App.getContext()).load(cover)
                    .placeholder(R.color.new_home_half_transparence)
                    .error(R.color.new_home_half_transparence)
                    .crossFade()
                    .into(img);

                rela.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a non-empty url opens the web page, and the asset's monitor codes
                        // travel with it.
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent();
                            intent.putExtra("url", url);
                            intent.putExtra("access", webAsset.getMonitorCodes());
                            intent.setClass(getActivity(), WebViewActivity.class);
                            startActivity(intent);
                            OrganizeStatistic.getInstance().setAccessPath("", fromPage, WebViewActivity.class.getSimpleName(), startTimeReport, DateUtils.getNowTime(), 0);
                        }
                    }
                });
                detailsWelfareLinear.addView(rela);
            }
        }
    }

    //相关图集
    private void initAtlasView(View view) {
        detailsAtlasLinear = (LinearLayout) view.findViewById(R.id.circle_details_atlas_linear);
        detailsAtlasRecycleView = (TvRecyclerView) view.findViewById(R.id.circle_details_atlas_recycleview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        detailsAtlasRecycleView.setLayoutManager(linearLayoutManager);
        detailsAtlasRecycleView.setSelectedItemAtCentered(true);
        detailsAtlasRecycleView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View view, int position) {

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The whole photo list and the clicked index are passed so the atlas opens at that
                // picture.
                Intent intent = new Intent(getActivity(), AtlasActivity.class);
                intent.putExtra("imagesList", (Serializable) photosList);
                intent.putExtra("pictureIndex", position);
                startActivity(intent);
                OrganizeStatistic.getInstance().setAccessPath("", fromPage, AtlasActivity.class.getSimpleName(), startTimeReport, DateUtils.getNowTime(), 0);
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {

            }
        });

        detailsAtlasRecycleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        mSpecialTopicComPhotosAdapter = new SpecialTopicComPhotosAdapter();
        detailsAtlasRecycleView.setAdapter(mSpecialTopicComPhotosAdapter);
    }

    //喜欢的圈子
    private void initLikeView(View view) {
        detailsLikeLinear = (LinearLayout) view.findViewById(R.id.circle_details_like_linear);
        detailsLikeRecycleView = (TvRecyclerView) view.findViewById(R.id.circle_details_like_recycleview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        detailsLikeRecycleView.setLayoutManager(linearLayoutManager);
        detailsLikeRecycleView.setSelectedItemAtCentered(true);
        detailsLikeRecycleView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(final TvRecyclerView parent, View view, final int position) {
                // Leaving an item resets its border and stops the name from scrolling.
                RelativeLayout itemLayout = (RelativeLayout) view.findViewById(R.id.circlr_details_like_item_rela);
                itemLayout.setBackgroundResource(R.drawable.select_border_unfocus);
                if (detailsLikeName != null) {
                    detailsLikeName.setFocusable(false);
                }

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                RelativeLayout itemLayout = (RelativeLayout) itemView.findViewById(R.id.circlr_details_like_item_rela);
                itemLayout.setBackgroundResource(R.drawable.select_border_focus);
                // The name view of the selected item is kept so the next pre-select can turn its
                // scrolling off.
                detailsLikeName = (ScrollForeverTextView) itemView.findViewById(R.id.circlr_details_like_item_name);
                detailsLikeName.setFocusable(true);
            }

            @Override
            public void onItemClick(TvRecyclerView recyclerView, View view, int position) {
                Like like = likeList.get(position);
                String contentId = like.getContentId();
                String contentTitle = like.getContentTitle();
                String pic = like.getPic();
                int contentType = like.getContentType();
                Intent intent = new Intent();
                // The click on a liked circle is reported before the page opens.
                BaseCommon common = new BaseCommon();
                common.setCircleClick(App.getContext(), contentId, contentTitle, (contentType
                        + ""));
                // Content type picks the page: 1 and 2 open a special topic with hasTag true and
                // false, 3 opens the video list, and 4 or any other value opens the circle info
                // page.
                if (contentType == 1) {
                    toPage = SpecialTopicComprehensiveActivity.class.getSimpleName();
                    intent.setClass(getActivity(), SpecialTopicComprehensiveActivity.class);
                    intent.putExtra("contentId", contentId);
                    intent.putExtra("poster", pic);
                    intent.putExtra("hasTag", true);
                } else if (contentType == 2) {
                    toPage = SpecialTopicComprehensiveActivity.class.getSimpleName();
                    intent.setClass(getActivity(), SpecialTopicComprehensiveActivity.class);
                    intent.putExtra("contentId", contentId);
                    intent.putExtra("poster", pic);
                    intent.putExtra("hasTag", false);
                } else if (contentType == 3) {
                    toPage = SpecialVideosActivity.class.getSimpleName();
                    intent.setClass(getActivity(), SpecialVideosActivity.class);
                    intent.putExtra("contentId", contentId);
                    intent.putExtra("poster", pic);

                } else if (contentType == 4) {
                    toPage = CircleInfoActivity.class.getSimpleName();
                    intent.setClass(getActivity(), CircleInfoActivity.class);
                    intent.putExtra("contentId", contentId);
                    intent.putExtra("poster", pic);
                } else {
                    toPage = CircleInfoActivity.class.getSimpleName();
                    intent.setClass(getActivity(), CircleInfoActivity.class);
                    intent.putExtra("contentId", contentId);
                    intent.putExtra("poster", pic);
                }

                startActivity(intent);
                OrganizeStatistic.getInstance().setAccessPath("", fromPage, toPage, startTimeReport, DateUtils.getNowTime(), 0);
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {

            }
        });
        detailsLikeRecycleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        mCircleDetailsLikeAdapter = new CircleDetailsLikeAdapter();
        detailsLikeRecycleView.setAdapter(mCircleDetailsLikeAdapter);

    }

    //圈子介绍
    private void initInfoView(View view) {
        detailsInfoLinear = (LinearLayout) view.findViewById(R.id.circle_details_info_linear);
        detailsInfoRecycleView = (TvRecyclerView) view.findViewById(R.id.circle_details_info_recycleview);

        // Two columns, laid out vertically.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2);
        linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        detailsInfoRecycleView.setLayoutManager(linearLayoutManager);
        detailsInfoRecycleView.setSelectedItemAtCentered(true);
        detailsInfoRecycleView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View view, int position) {

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The full topic list and the clicked index are passed so the topic page can page
                // through all topics.
                Intent intent = new Intent(getActivity(), TopicActivity.class);
                intent.putExtra("topicsList", (Serializable) topicList);
                intent.putExtra("topicsPosition", position);
                startActivity(intent);
                OrganizeStatistic.getInstance().setAccessPath("", fromPage, TopicActivity.class.getSimpleName(), startTimeReport, DateUtils.getNowTime(), 0);
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {

            }

        });

        detailsInfoRecycleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        mCircleDetailsInfoAdapter = new CircleDetailsInfoAdapter();
        detailsInfoRecycleView.setAdapter(mCircleDetailsInfoAdapter);
    }

    //初始化Tag
    private void initTagView(View view) {
        detailsListVideosNotag = (LinearLayout) view.findViewById(R.id.details_list_videos_notag);
        detailsNoTagRecycleView = (TvRecyclerView) view.findViewById(R.id.circle_details_notag_recycleview);
        //播放列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        detailsNoTagRecycleView.setLayoutManager(linearLayoutManager);
        detailsNoTagRecycleView.setSelectedItemAtCentered(true);
        mSpecialTopicSingleComAdapter = new SpecialTopicSingleComAdapter();
        // The adapter requests more rows with a start offset, which fetchCommunity uses as the
        // page start.
        mSpecialTopicSingleComAdapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void loadMore(int start) {
                fetchCommunity(start);
            }
        });
        detailsNoTagRecycleView.setAdapter(mSpecialTopicSingleComAdapter);
        detailsNoTagRecycleView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View view, int position) {

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemVide, int position) {
                // Moving through the list stops list-follows-playback for 5 seconds; each move
                // restarts the timer.
                mHandler.removeMessages(MSG_TIMT_TO_PLAYING);
                isToPlaying = false;
                mHandler.sendEmptyMessageDelayed(MSG_TIMT_TO_PLAYING, 5000);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, final int position) {
                // Clicking the playing row goes full screen; any other row reports the current
                // video and then switches.
                if (position == mPlayerSettings.getPlayIndex()) {
                    detailsPlayerLinear.requestFocus();
                    setFullScreen();

                } else {

                    seekToPosition_qian = 0;
                    isNetOK = false;

                    setVideoEvent();
                    pushData();
                    startTime = DateUtils.getNowTime();
                    setNoTagListVideo(position);
                }
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {

            }
        });
        detailsNoTagRecycleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        //播放列表+视频+标题
        detailsListVideosHastag = (RelativeLayout) view.findViewById(R.id.details_list_videos_hastag);
        //播放列表
        detailsVideoList = (FrameLayout) view.findViewById(R.id.video_fragment);

        detailsTypeLinear = (LinearLayout) view.findViewById(R.id.circle_details_type);
        detailsTagRecycleView = (TvRecyclerView) view.findViewById(R.id.circle_details_tag_recycleview);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        detailsTagRecycleView.setLayoutManager(linearLayoutManager2);
        detailsTagRecycleView.setSelectedItemAtCentered(true);
        mSpecialTopicMultiComNameAdapter = new SpecialTopicMultiComNameAdapter();
        detailsTagRecycleView.setAdapter(mSpecialTopicMultiComNameAdapter);

        //标签
        detailsTagRecycleView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View view, int position) {
                // The previous tab label goes back to white as focus moves on.
                if (lastTagView != null) {
                    lastTagView.setTextColor(getResources().getColor(R.color.white));
                }

                // The tab holding the playing video keeps a tinted background when focus leaves
                // it.
                if (position == parentActivity.detailsTagFragment) {
                    view.setBackgroundColor(getResources().getColor(R.color.all_category_tag_per30));

                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemVide, final int position) {
                // Kept so onLoadFocus can tell whether the selected tab differs from the tab
                // holding the playing video.
                tagItemPosition = position;
                itemVide.setBackgroundResource(R.drawable.detailsa_tag_border_selector);
                if (lastTagView != null) {
                    Log.d(TAG, "----huan_tag_rel_clorlastViewintem:" + lastView);
                    lastTagView.setTextColor(getResources().getColor(R.color.white));
                }
                TextView textView = (TextView) itemVide.findViewById(R.id.details_video_tag_item);
                textView.setTextColor(getResources().getColor(R.color.white));
                lastTagView = textView;
                // The label chooses the fragment: the program label opens the live list, the
                // teleplay label opens the teleplay list, and any other label opens that
                // community's content fragment.
                String Tag = listTag.get(position);
                if (Tag.equals(getResources().getString(R.string.details_prolist))) {
                    fraTag = position;
                    showLiveFragment();
                    hideLaunchLayout();

                } else if (Tag.equals(getResources().getString(R.string.details_teleplay))) {
                    fraTag = position;
                    showTeleplayFragment();
                    hideLaunchLayout();
                } else {
                    setShowFragment(position);
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {

            }
        });
        detailsTagRecycleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the list loses focus, the last selected label takes the tag color so it
                // stays visible.
                if (!hasFocus) {
                    if (lastTagView != null) {
                        try {
                            lastTagView.setTextColor(getResources().getColor(R.color.all_category_tag));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
        detailsTagRecycleView.addOnScrollListener(new TVRecyclerOnScrollListener() {

            @Override
            public void onLoadFocus() {
                // Child index is the tab position minus the first visible position. For example,
                // tab 5 with tab 3 first on screen is child 2; an off-screen tab yields null and
                // is skipped.
                if (tagItemPosition != parentActivity.detailsTagFragment) {
                    View view = detailsTagRecycleView.getChildAt(parentActivity.detailsTagFragment - detailsTagRecycleView
                        .getFirstVisiblePosition());
                    if (view != null) {
                        view.setBackgroundColor(getResources().getColor(R.color.all_category_tag_per30));
                    }
                }
            }
        });

        // Initial layout uses the default hasTag; fetchSpecialTopicDetail sets both panels again
        // once the real mode is known.
        if (hasTag) {
            detailsListVideosHastag.setVisibility(View.VISIBLE);
            detailsListVideosNotag.setVisibility(View.GONE);
        } else {
            detailsListVideosHastag.setVisibility(View.GONE);
            detailsListVideosNotag.setVisibility(View.VISIBLE);

        }

    }

    private void setNoTagListVideo(final int position) {
        // The index is set before play so the callback's position and later reports refer to the
        // new video.
        mPlayerSettings.setPlayIndex(position);

        MediaBean mediaBean = parentActivity.playList.get(position);
        setProgressTitle(mediaBean);
        AsynchronousPlayUtil.play(getContext(), mediaBean, mVideoView, mLoadingView, new AsynchronousPlayUtil.VideoLoader<VideoAsset>() {
            @Override
            public void callBack(VideoAsset asset) {
                if (asset != null) {
                    ExposureReportUtil.report(asset.getMonitorCodes(), getContext());
                    setVideoPoints(position, asset.getPoints());
                }
            }
        });
        // Old and new rows are both redrawn, then the list scrolls to and activates the new row.
        mSpecialTopicSingleComAdapter.setIndex(position);
        mSpecialTopicSingleComAdapter.notifyItemChanged(position);
        mSpecialTopicSingleComAdapter.notifyItemChanged(preNoTagIndex);
        preNoTagIndex = position;
        detailsNoTagRecycleView.scrollToPosition(position);
        detailsNoTagRecycleView.setItemActivated(position);
        detailsNoTagRecycleView.setPreSelectedPosition(position);
    }

    private void initIntent() {
        // A missing extra yields -1, which matches no tab, so the first setShowFragment call
        // always runs.
        fraTag = getActivity().getIntent().getIntExtra("tag", -1);
    }

    private void setArgument(android.app.Fragment fragment, int position) {
        // These tab fragments are platform fragments and receive their tab index under the key
        // "tag".
        Bundle bundle = new Bundle();
        bundle.putInt("tag", position);
        fragment.setArguments(bundle);

    }

    private void hideOrShowLaunchLayout(int index) {
        // 按当前圈子的 deeplink 显示或隐藏启动/预约按钮
        if (parentActivity.communityList != null && parentActivity.communityList.size() > 0 && parentActivity.communityList.size() > index) {
            // The index must fall inside communityList; otherwise the layout is left as it is.
            Community community = parentActivity.communityList.get(index);
            hideOrShowLaunchLayout(community);
        }
    }

    private void hideOrShowLaunchLayout(Community community) {
        // A null community changes nothing, a null deeplink hides the layout, and either flag
        // equal to 1 shows it.
        if (community != null) {
            Deeplink deeplink = community.getDeeplink();
            if (deeplink != null) {
                int completion = deeplink.getHasComplete();
                int appointment = deeplink.getHasAppointment();
                if (completion == 1 || appointment == 1) {
                    showLaunchLayout(deeplink);
                } else {
                    hideLaunchLayout();
                }
            } else {
                hideLaunchLayout();
            }
        }
    }

    private void showLaunchLayout(Deeplink deeplink) {
        // Each button is shown only when its own flag is 1, so one may appear without the other.
        ll_launch.setVisibility(View.VISIBLE);
        if (deeplink != null) {

            int completion = deeplink.getHasComplete();
            int appointment = deeplink.getHasAppointment();
            if (completion == 1) {
                tv_launch.setVisibility(View.VISIBLE);
            } else {
                tv_launch.setVisibility(View.GONE);
            }
            if (appointment == 1) {
                tv_preorder.setVisibility(View.VISIBLE);
            } else {
                tv_preorder.setVisibility(View.GONE);
            }

            String buttonText = deeplink.getButtonText();
            String buttonColor = deeplink.getButtonColor();
            // A color string is applied only when non-empty; parseColor accepts forms such as
            // #RRGGBB and throws IllegalArgumentException otherwise.
            if (!TextUtils.isEmpty(buttonColor)) {
                int color = Color.parseColor(buttonColor);
                Drawable drawable = DrawableHelper.Builder.getInstance().solidColor(new int[]{color}).shape(0)
                    .radius(20).strokeColor(new String[]{"#FFFFFFFF", "#FFFFFF"}).strokeWidth(0, 2).build()
                    .generateDrawable
                        (getContext());
                tv_launch.setBackgroundDrawable(drawable);
            }
            // An empty text keeps the button's current label.
            if (!TextUtils.isEmpty(buttonText)) {
                tv_launch.setText(buttonText);
            }

            String AppointmentButtonText = deeplink.getAppointmentButtonText();
            String AppointmentButtonColor = deeplink.getAppointmentButtonColor();
            if (!TextUtils.isEmpty(AppointmentButtonColor)) {
                int color = Color.parseColor(AppointmentButtonColor);
                Drawable drawable = DrawableHelper.Builder.getInstance().solidColor(new int[]{color}).shape(0)
                    .radius(20).strokeColor(new String[]{"#FFFFFFFF", "#FFFFFF"}).strokeWidth(0, 2).build()
                    .generateDrawable
                        (getContext());
                tv_preorder.setBackgroundDrawable(drawable);
            }
            if (!TextUtils.isEmpty(AppointmentButtonText)) {
                tv_preorder.setText(AppointmentButtonText);
            }
        } else {
            hideLaunchLayout();
        }
    }

    private void hideLaunchLayout() {
        ll_launch.setVisibility(View.GONE);
    }

    private void setShowFragment(int position) {
        // Reselecting the shown tab is ignored, so focus moves within the list do not replace the
        // fragment.
        if (fraTag == position) {
            return;
        }
        fraTag = position;
        showFragment(position);

    }

    private void showFragment(int position) {
        Log.d(TAG, "-----huan_fragment_tag:" + position);
        // The community's exposure is reported only when the position lies inside communityList.
        if (parentActivity.communityList != null && position < parentActivity.communityList.size()) {
            Community community = parentActivity.communityList.get(position);
            ExposureReportUtil.report(community.getMonitorCodes(), getActivity());
        }

        // The platform FragmentManager of the activity is used because the tab fragments are
        // platform fragments.
        FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
        // Each tab fragment is built once with its index and reused on later visits.
        if (tagFragment[position] == null) {
            tagFragment[position] = new SpecialTopicMultiComContentFragment();//标签下的所有信息
            setArgument(tagFragment[position], position);//传递index
            Log.d(TAG, "-----huan_fragment_tag传递:" + position);
        }
        fragmentTransaction.replace(R.id.video_fragment, tagFragment[position]);
        fragmentTransaction.commit();

        // Launch buttons follow the deeplink of the tab's community.
        hideOrShowLaunchLayout(position);
    }

    private void showLiveFragment() {
        FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
        // Created once; its "tag" argument carries the relation type, not a tab index.
        if (tagFragmentLive == null) {
            tagFragmentLive = new CircleDetailsProgramFragment();//直播
            setArgument(tagFragmentLive, relationType);//传递关联类型
        }
        fragmentTransaction.replace(R.id.video_fragment, tagFragmentLive);
        fragmentTransaction.commit();
    }

    private void showTeleplayFragment() {
        FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
        // Created once with the wiki id; later visits reuse the same fragment.
        if (mCircleDetailsTeleplayFragment == null) {
            mCircleDetailsTeleplayFragment = new CircleDetailsTeleplayFragment();//电视剧
            Bundle bundle = new Bundle();
            bundle.putString("contentWikiId", contentWikiId);
            mCircleDetailsTeleplayFragment.setArguments(bundle);
        }
        fragmentTransaction.replace(R.id.video_fragment, mCircleDetailsTeleplayFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.circle_details_follow) {
            if (hasFocus) {
                detailsFollow.setBackgroundResource(R.mipmap.details_join_focus);
                // Focused and unfocused states use different artwork, and isAttention decides
                // which label and heart are shown.
                if (isAttention == 0) {
                    detailsFollowTag.setText(getResources().getString(R.string.join));
                    detailsFollow.setBackgroundResource(R.mipmap.details_join_focus);
                    detailsFollowHeart.setImageResource(R.mipmap.details_join_heart);
                } else {
                    detailsFollowTag.setText(getResources().getString(R.string.have_joined));
                    detailsFollow.setBackgroundResource(R.mipmap.details_already_join_focus);
                    detailsFollowHeart.setImageResource(R.mipmap.details_already_join_heart);
                }


                // With no tabs, or no videos in single mode, down focus goes straight to the
                // player so it does not land on an empty list.
                if (hasTag) {
                    if (parentActivity.tagList == null || parentActivity.tagList.length == 0) {
                        detailsFollow.setNextFocusDownId(detailsPlayerLinear.getId());
                    }

                } else {
                    if (parentActivity.playList == null || parentActivity.playList.size() == 0) {
                        detailsFollow.setNextFocusDownId(detailsPlayerLinear.getId());
                    }
                }
            } else {
                if (isAttention == 0) {
                    detailsFollowTag.setText(getResources().getString(R.string.join));
                    detailsFollow.setBackgroundResource(R.mipmap.details_join_unfocus);
                    detailsFollowHeart.setImageResource(R.mipmap.details_join_heart);
                } else {
                    detailsFollowTag.setText(getResources().getString(R.string.have_joined));
                    detailsFollow.setBackgroundResource(R.mipmap.details_join_unfocus);
                    detailsFollowHeart.setImageResource(R.mipmap.details_already_join_heart);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.circle_details_follow:
                // 切换关注状态
                if (isAttention == 0) {
                    detailsFollowTag.setText(getResources().getString(R.string.have_joined));
                    detailsFollowHeart.setImageResource(R.mipmap.details_already_join_heart);
                    isAttention = 1;
                } else {
                    detailsFollowTag.setText(getResources().getString(R.string.join));
                    detailsFollowHeart.setImageResource(R.mipmap.details_join_heart);
                    isAttention = 0;
                }

                // A new task is started on each click; it reads isAttention when it runs, so it
                // sends the state just set above.
                mLoadAttentionAsync = new LoadAttentionAsync();
                mLoadAttentionAsync.execute(new String[0]);

                break;
            case R.id.details_palyer_linear:
                // Full screen is entered only from windowed mode and only when there is something
                // to play.
                if (!isFullVideo) {
                    if (parentActivity.playList != null && parentActivity.playList.size() != 0) {
                        setFullScreen();
                    } else {
                        MyToast.show(getActivity(), "暂无视频播放");
                    }
                }

                break;
            case R.id.re_loadding:
                fetchSpecialTopicDetail();
                break;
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
                // In tab mode the community of the shown tab, fraTag, supplies the deeplink; in
                // single mode the only community does.
                if (hasTag) {
                    if (parentActivity.communityList != null && parentActivity.communityList.size() > fraTag) {
                        Community community = parentActivity.communityList.get(fraTag);
                        CommunityLaunchApp.launchApp(getContext(), mReceiver, community.getDeeplink());
                    }
                } else {
                    if (singleCommunity != null) {
                        CommunityLaunchApp.launchApp(getContext(), mReceiver, singleCommunity.getDeeplink());
                    }
                }
                break;
            case R.id.tv_preorder:
                // Pre-order follows the same community choice as launch.
                if (hasTag) {
                    if (parentActivity.communityList != null && parentActivity.communityList.size() > fraTag) {
                        Community community = parentActivity.communityList.get(fraTag);
                        CommunityLaunchApp.preOrder(getContext(), community.getDeeplink());
                    }
                } else {
                    if (singleCommunity != null) {
                        CommunityLaunchApp.preOrder(getContext(), singleCommunity.getDeeplink());
                    }
                }
                break;
            default:
                break;
        }

    }

    private void setFullScreen() {
        hideVpTips();
        detailsPlaySeekTitle.setVisibility(View.GONE);

        // Windowed sizes and paddings are captured just before resizing, so quitFullScreen can
        // restore them.
        detailsPlayerRealWidth = detailsPlayerReal.getWidth();
        detailsPlayerRealHeight = detailsPlayerReal.getHeight();
        detailsPlayerRealPaddingLeft = detailsPlayerReal.getPaddingLeft();
        detailsPlayerRealPaddingRight = detailsPlayerReal.getPaddingRight();
        detailsPlayerRealPaddingTop = detailsPlayerReal.getPaddingTop();
        detailsPlayerLinearWidth = detailsPlayerLinear.getWidth();
        detailsPlayerLinearHeight = detailsPlayerLinear.getHeight();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        detailsTopLinear.setVisibility(View.GONE);

        //改变父布局的宽度和高度
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) detailsPlayerReal.getLayoutParams();
        // Both containers are set to the display's pixel size and padding is removed.
        layoutParams2.width = screenWidth;
        layoutParams2.height = screenHeight;
        detailsPlayerReal.setPadding(0, 0, 0, 0);
        detailsPlayerReal.setLayoutParams(layoutParams2);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailsPlayerLinear.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        detailsPlayerLinear.setLayoutParams(layoutParams);
        detailsPlayerLinear.setBackgroundResource(R.drawable.video_focus);

        // A stopped player shows the controller without a timeout, a playing one shows it for 3000
        // ms, and nothing is shown while loading or after a network interruption.
        if (!mVideoView.isPlaying() && !isLoadding && !isNetInterrupt) {
            mMediaController.show();
        } else {
            if (!isLoadding && !isNetInterrupt) {
                mMediaController.show(3000);
            }
        }
        // The controller switches mode before isFullVideo is set, and the selection is reported as
        // a full-screen event.
        mMediaController.setIsFull(true);
        isFullVideo = true;
        Log.i(TAG, "current videoid:" + mPlayerSettings.getCurrMedia().videoId);
        BaseCommon common = new BaseCommon();
        common.setSpecialTopicFullScreen(getContext());
    }

    private void quitFullScreen() {
        // Does nothing outside full screen, so a second back press cannot apply the saved sizes
        // twice.
        if (isFullVideo) {
            detailsPlaySeekTitle.setVisibility(View.VISIBLE);
            detailsTopLinear.setVisibility(View.VISIBLE);
            mMediaController.hideProgress();
            //恢复父布局的宽度和高度
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) detailsPlayerReal.getLayoutParams();
            layoutParams2.width = detailsPlayerRealWidth;
            layoutParams2.height = detailsPlayerRealHeight;

            // Bottom padding comes back as 0 because only left, right and top were saved.
            detailsPlayerReal.setPadding(detailsPlayerRealPaddingLeft, detailsPlayerRealPaddingTop, detailsPlayerRealPaddingRight, 0);
            detailsPlayerReal.setLayoutParams(layoutParams2);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailsPlayerLinear.getLayoutParams();
            layoutParams.width = detailsPlayerLinearWidth;
            layoutParams.height = detailsPlayerLinearHeight;
            detailsPlayerLinear.setLayoutParams(layoutParams);
            detailsPlayerLinear.setBackgroundResource(R.drawable.video_list_selector);
            isFullVideo = false;
            mMediaController.setIsFull(false);
            // After leaving full screen, the lists are moved to the video now playing, which may
            // have advanced meanwhile.
            setNoTagItem(mPlayerSettings.getPlayIndex(), true);
            setHasTagItem();
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only key-down events on the player container are handled; every other action clears the
        // forward state in settings.
        if (event.getAction() == KeyEvent.ACTION_DOWN && v == detailsPlayerLinear) {
            if (keyCode == KeyEvent.KEYCODE_BACK && isFullVideo) {
                quitFullScreen();
                return true;
            }
            // Back in windowed mode leaves the page through the activity.
            if (keyCode == KeyEvent.KEYCODE_BACK && !isFullVideo) {
                getActivity().onBackPressed();
                return true;
            }
            // Left and right are always consumed in full screen, but they seek only when neither
            // loading nor interrupted.
            if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && isFullVideo) {
                if (!isLoadding && !isNetInterrupt) {
                    mMediaController.keyLeftAndRight(keyCode);
                }


                return true;
            }
            // Enter goes to the controller but returns false, so default handling continues;
            // onClick ignores the player container while in full screen.
            if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && isFullVideo && !isLoadding) {
                mMediaController.keyEnter();
                return false;
            }
            // Down is consumed in full screen even while loading, so focus does not leave the
            // player.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && isFullVideo) {
                if (!isLoadding) mMediaController.keyDown();
                return true;
            }

        } else {
            if (mPlayerSettings != null)
                mPlayerSettings.setForwardsate(false);

        }

        return false;
    }

    // ======================================================视频播放======================================================

    @Override
    public void onPrepared(EduIVideoView eduIVideoView) {
        Log.d(TAG, "onPrepared...");
        // History is written at prepare time, so only videos that reached playback are recorded.
        addHistoryToDB();

        mLoadingView.setVisibility(View.GONE);

        if (mMediaController != null) {
            mMediaController.hide();
        }

    }

    /*
    * 添加历史
    * */
    private void addHistoryToDB() {
        if (mPlayerSettings != null) {
            // Reads the current media from settings, so the index must already point at the
            // prepared video.
            MediaBean bean = mPlayerSettings.getCurrMedia();
            DetailsHistoryDao.getInstance(getActivity()).addHistoryToDB(bean.videoId, bean.name, bean.imageUrl, bean.imageUrl, 1, 1, "", bean.playUrl);
        }
    }

    private void setVideoEvent() {
        // Durations and tags are gathered from the controller and the matching asset, then only
        // written to the log.
        if (mPlayerSettings != null && mMediaController != null) {
            MediaBean bean = mPlayerSettings.getCurrMedia();
            if(bean==null){
                return;
            }
            int totalDuration = mMediaController.getTotalDuration();
            int currentDuration = mMediaController.getCurrentDuration();
            String tempTime = totalDuration + "";
            String ceurrentTime = currentDuration + "";
            int playIndex = mPlayerSettings.getPlayIndex();
            String[] tags = null;
            // Tags are read only when videoPoints reaches the play index; otherwise they stay
            // null.
            if (videoPoints != null && videoPoints.size() > 0 && videoPoints.size() > playIndex) {
                VideoAsset videoAsset = videoPoints.get(playIndex);
                if (videoAsset != null) {
                    String tag = videoAsset.getTags();
                    if (tag != null) {
                        tags = tag.split(",");
                    }
                }
            }


            Log.d(TAG, "video_umeng_ totalDuration:" + totalDuration + ",currentDuration:" + currentDuration + ",name:" + bean.name + ",tags:" + Arrays.toString(tags));
        }
    }

    public void pushData() {
        // No current media means nothing is reported.
        MediaBean bean = mPlayerSettings.getCurrMedia();
        if(bean==null){
            return;
        }
        int playIndex = mPlayerSettings.getPlayIndex();
        String[] tags = null;
        // Tags are split on commas, so "a,b" becomes ["a","b"].
        if (videoPoints != null && videoPoints.size() > 0 && videoPoints.size() > playIndex) {
            VideoAsset videoAsset = videoPoints.get(playIndex);
            String tag = videoAsset.getTags();
            if (tag != null) {
                tags = tag.split(",");
            }
        }


        // The segment runs from startTime to now; every switch resets startTime right after this
        // report.
        CircleDataBean bean1 = new CircleDataBean();
        bean1.setVideo_name(bean.name);
        bean1.setVideo_id(bean.videoId);
        bean1.setVideo_source("综合专题");
        bean1.setVideo_type(circleStyle);
        bean1.setVideo_start_time(startTime);
        bean1.setVideo_end_time(DateUtils.getNowTime());
        bean1.setVideo_tag(tags);

        bean1.setCircleid(contentId);
        // Any non-zero attention value reports the circle as followed.
        bean1.setAttent(isAttention != 0);
        bean1.setCirclename(title);
        bean1.setCirclestyle(circleStyle);
        bean1.setCircletag(circleTags);

        OrganizeStatistic.getInstance().setVideoPlay(bean1,0);
    }

    private void setExposuresAccess(int position) {
        // Exposure codes are sent only when videoPoints covers the position and the codes are
        // non-empty.
        if (videoPoints != null && videoPoints.size() > 0 && videoPoints.size() > position) {
            VideoAsset videoAsset = videoPoints.get(position);
            String[] codes = videoAsset.getMonitorCodes();
            if (codes != null && codes.length > 0) {
                ExposureReportUtil.report(codes, getActivity());
            }
        }
    }


    @Override
    public void onCompletion(EduIVideoView eduIVideoView) {

        Log.d(TAG, "onCompletion...");
        // A finished video leaves no position to resume from.
        seekToPosition_qian = 0;

        mLoadingView.setVisibility(View.GONE);
        if (mMediaController != null) {
            mMediaController.hidePlayList();
            // If an ad should play after this video, the ad takes over and the advance to the next
            // video is skipped.
            if(HuanAdHelper.getInstance().isNeedGetAd(mPlayerSettings.isFirstIndex(),totalTime)){
                HuanAdHelper.getInstance().adPostVideo(mVideoView,mMediaController);
                return;
            }
        }


        // The finished video is reported before getNextMedia moves the index.
        if (videoPoints != null) {
            pushData();
        }
        setVideoEvent();

        // A null next media means the list is exhausted, which starts the recommendation
        // countdown.
        MediaBean bean = mPlayerSettings.getNextMedia();

        if (bean == null) {
            setCompletionCountDown();
        }

        if (bean != null) {

            startTime = DateUtils.getNowTime();
            setProgressTitle(bean);

            AsynchronousPlayUtil.play(getContext(), bean, mVideoView, mLoadingView,new AsynchronousPlayUtil.VideoLoader<VideoAsset>() {
                @Override
                public void callBack(VideoAsset asset) {
                    if (asset != null) {
                        ExposureReportUtil.report(asset.getMonitorCodes(), getContext());
                        setVideoPoints(mPlayerSettings.getPlayIndex(), asset.getPoints());
                    }
                }
            });

            // Event 0 with the video id lets tab fragments highlight the new video; this class
            // only acts on tags 1 and 2.
            EventBus.getDefault().post(new TagListMessageEvent(0, bean.videoId));
            // The list moves to the new video only when the user is not browsing it, which
            // isToPlaying tracks.
            setNoTagItem(mPlayerSettings.getPlayIndex(), isToPlaying);
            int playIndex = mPlayerSettings.getPlayIndex();
        }
    }

    private void setCompletionCountDown() {
        // All three tiles are filled, so fewer than three recommendations skips the countdown
        // entirely.
        if (recoCommunities != null && recoCommunities.size() > 2) {
            IndexMetadata metadata = recoCommunities.get(0);
            IndexMetadata metadata1 = recoCommunities.get(1);
            IndexMetadata metadata2 = recoCommunities.get(2);
            mRlCRecom.setVisibility(View.VISIBLE);
            mRlCRecom.bringToFront();
            // The first tile takes focus so a single press opens it.
            rl_image_f.requestFocus();
            tv_desc_f.setText(HtmlUtil.htmlDecode(metadata.getTitle()));
            tv_desc_s.setText(HtmlUtil.htmlDecode(metadata1.getTitle()));
            tv_desc_t.setText(HtmlUtil.htmlDecode(metadata2.getTitle()));
            Glide.with(getContext()).load(metadata.getCoverImage()).into(iv_poster_f);
            Glide.with(getContext()).load(metadata1.getCoverImage()).into(iv_poster_s);
            Glide.with(getContext()).load(metadata2.getCoverImage()).into(iv_poster_t);
            countDownTimer = new CountDownTimer();
            // After 5 seconds the first recommendation opens as if clicked; its title fills the
            // countdown text.
            countDownTimer.setTextView(tv_countdown).setText(String.format(getString(R.string.circle_countdown_text), HtmlUtil.htmlDecode(metadata.getTitle()))).setTextColor(getResources().getColor(R.color.all_category_tag)).setSeconds(5).setCountDownCallBack(new CountDownTimer.CountDownCallBack() {
                @Override
                public void callback() {
                    clickOnReco(0);
                }
            }).start();
        }
    }

    private void clickOnReco(int position) {
        // The overlay is hidden and the countdown stopped before the page opens and the activity
        // finishes.
        mRlCRecom.setVisibility(View.GONE);
        countDownTimer.stop();
        if (recoCommunities != null) {
            IndexMetadata metadata = recoCommunities.get(position);
            OpenActivityUtil.open(getContext(), metadata);
            getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagListMessageEvent messageEvent) {
        int tag = messageEvent.getTagId();
        // Tag 1 re-shows the active tab's fragment and colors; tag 2 starts interruption recovery.
        if (tag == 1) {
            Log.d(TAG, "---huan_tag_fra_event_detailstag:" + parentActivity.detailsTagFragment);
            setShowFragment(parentActivity.detailsTagFragment);
            setTagRecycleColor(parentActivity.detailsTagFragment);
            if (hasTag) {
                detailsTagRecycleView.setPreSelectedPosition(parentActivity.detailsTagFragment);
            }

        } else if (tag == 2) {
            // Recovery runs only after an interruption and waits 5 seconds. It restarts the
            // current media with isNetOK set, so goneProgressBar seeks back afterwards.
            if (isNetInterrupt) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been released in onDestroy during the delay.
                        if (mVideoView == null) {
                            return;
                        }
                        isNetInterrupt = false;
                        MediaBean mediaBean = mPlayerSettings.getCurrMedia();
                        if (mediaBean != null) {
                            isNetOK = true;
                            setProgressTitle(mediaBean);
                            AsynchronousPlayUtil.play(getContext(), mediaBean, mVideoView, mLoadingView, new AsynchronousPlayUtil.VideoLoader<VideoAsset>() {
                                @Override
                                public void callBack(final VideoAsset asset) {
                                    if (asset != null) {
                                        ExposureReportUtil.report(asset.getMonitorCodes(), getContext());
                                        setVideoPoints(mPlayerSettings.getPlayIndex(), asset.getPoints());
                                    }
                                }
                            });
                        }
                    }
                }, 5000);
            }
        }
    }

    private void setHasTagItem() {
        // Runs only in tab mode with tabs present. It resyncs the tab fragments to the current
        // video and scrolls to the active tab.
        if (hasTag) {
            if (parentActivity.tagList == null || parentActivity.tagList.length == 0) {
                return;
            }

            Log.d(TAG, "---huan_tag_fra_detailstag:" + parentActivity.detailsTagFragment);

            MediaBean mediaBean = mPlayerSettings.getCurrMedia();
            if (mediaBean != null) {
                EventBus.getDefault().post(new TagListMessageEvent(0, mediaBean.videoId));
            }
            detailsTagRecycleView.scrollToPosition(parentActivity.detailsTagFragment);
            detailsTagRecycleView.scrollToPositionWithOffsetStart(parentActivity.detailsTagFragment);


        }

    }


    private void setNoTagItem(final int position, final boolean isMove) {
        // Single-community mode only: the highlight moves, and the list scrolls only when isMove
        // is set and the player is windowed.
        if (!hasTag) {
            mSpecialTopicSingleComAdapter.setIndex(position);
            mSpecialTopicSingleComAdapter.notifyItemChanged(preNoTagIndex);
            mSpecialTopicSingleComAdapter.notifyItemChanged(position);
            preNoTagIndex = position;
            if (!isFullVideo && isMove) {
                // If the list holds focus, focus goes to the player first. The selection is posted
                // so it applies after the scroll has laid the rows out.
                if (detailsNoTagRecycleView.hasFocus()) {
                    detailsPlayerLinear.requestFocus();

                    detailsNoTagRecycleView.scrollToPosition(position);
                    detailsNoTagRecycleView.setItemActivated(position);
                    detailsNoTagRecycleView.setPreSelectedPosition(position);
                    detailsNoTagRecycleView.post(new Runnable() {
                        @Override
                        public void run() {
                            detailsNoTagRecycleView.setSelection(position);
                        }
                    });

                } else {
                    detailsNoTagRecycleView.scrollToPosition(position);
                    detailsNoTagRecycleView.setItemActivated(position);
                    detailsNoTagRecycleView.setPreSelectedPosition(position);
                }
            }
        }
    }

    @Override
    public void onBufferingUpdate(EduIVideoView eduIVideoView, int i) {

    }

    @Override
    public void onSeekStart(EduIVideoView eduIVideoView) {
        Log.d(TAG, "onSeekStart...");
        // A seek shows the loading view the same way buffering does.
        onBufferingStart(eduIVideoView);
    }

    @Override
    public void onSeekComplete(EduIVideoView eduIVideoView) {
        Log.d(TAG, "onSeekComplete...");
    }

    @Override
    public boolean onError(EduIVideoView eduIVideoView, int i, int i1) {
        Log.d(TAG, "onError...what=" + i + ", extra=" + i1);

        errorCode = i + "";
        // -10000 is treated as a network interruption: the last position reported by seekTime is
        // kept for the resume.
        if (i == -10000) {
            isNetInterrupt = true;
            seekToPosition = seekToPosition_qian;
        }

        // Loading stays visible with a zero speed until playback resumes.
        mLoadingView.setVisibility(View.VISIBLE);
        mNetSp.setText("0kb/s");

        Common common = new BaseCommon();
        MediaBean bean = null;
        if(mPlayerSettings!=null){
            bean = mPlayerSettings.getCurrMedia();
        }
        if (bean != null) {
            // The error is reported with the current video and its code before any retry starts.
            common.setPlayError(App.getContext(), bean.videoId, bean.name, DateUtils.getNowTime(), errorCode);

            if (i == -10000) {
                AsynchronousPlayUtil.play(getContext(), bean, mVideoView, mLoadingView, new AsynchronousPlayUtil.VideoLoader<VideoAsset>() {
                    @Override
                    public void callBack(VideoAsset asset) {
                        if (asset != null) {
                            ExposureReportUtil.report(asset.getMonitorCodes(), getContext());
                            setVideoPoints(mPlayerSettings.getPlayIndex(), asset.getPoints());
                        }
                    }
                });
            }
        }
        // After reporting the error, a network interruption requests the same media again; any
        // other error is left to the video view, which stops and shows its error dialog.
        return false;
    }

    @Override
    public void seekTime(int seekToPosition, int currTime, int totalTime) {
        // The total is kept so onCompletion can ask the ad helper whether a post-roll ad applies.
        this.totalTime = totalTime;
        seekToPosition_qian = seekToPosition;
        Log.d(TAG, "---huan_update_seek_pop:currTime:" + currTime + ",totalTime:" + totalTime);
        Log.d(TAG, "huan_video_seektime:转换后currTime=" + EPUtils.stringForTime((int) currTime) + ", totalTime=" + EPUtils.stringForTime((int) totalTime));
        // Display the progress
        if (detailsPlaySeek != null) {
            // Progress is in thousandths of the duration, capped at the bar's max. For example,
            // 30000 of 120000 gives 250, and a zero total leaves the bar unchanged.
            if (totalTime > 0) {
                long pos = 1000L * currTime / totalTime;
                detailsPlaySeek.setProgress((int) Math.min(pos, detailsPlaySeek.getMax()));
            }
        }


        // Ad points are checked only in full screen and only when videoPoints has entries.
        if (isFullVideo) {
            int index = mPlayerSettings.getPlayIndex();
            if (videoPoints == null || videoPoints.size() == 0) {
                return;
            }

            // Relies on videoPoints matching the play list, so the index finds the playing asset.
            VideoAsset videoAsset = videoPoints.get(index);
            List<VideoAssetPoint> list = videoAsset.getPoints();
            if (list != null) {
                int vpListSize = list.size();
                boolean pointMatched = false;
                for (int i = 0; i < vpListSize; i++) {
                    VideoAssetPoint videoAssetPoint = list.get(i);
                    if (videoAssetPoint == null) {
                        return;
                    }
                    int time = videoAssetPoint.getPointTime();
                    String url = videoAssetPoint.getContent();
                    String adId = videoAssetPoint.getAdvertId();
                    int showTime = videoAssetPoint.getDuration();
                    // Positions are compared in whole seconds, so 42900 becomes 42 and matches a
                    // point at 42.
                    int currtime = (int) (currTime / 1000);
                    Log.d(TAG, "---huan_update_seek_pop:currTime:" + currtime + ",time:" + time + ",url:" + url
                        + ",adId:"+adId);
                    // isPoint is a one-shot latch. The ad shows only on the first tick whose
                    // second equals a point time, and it re-arms once a tick falls on a second
                    // that matches no point.
                    if (currtime == time) {
                        pointMatched = true;

                        // No ad is shown while settings report a forward seek in progress.
                        if (isPoint&&!mPlayerSettings.isForward()) {
                            Log.d(TAG, "---huan_update_seek_pop:oktime:" + time + ",url:" + url);
                            MessBody body = new MessBody();
                            body.setChannelCode(contentId);
                            body.setChannelName("Q视界apk");
                            body.setTypeId(circleTypeId);

                            HuanAdHelper.getInstance().showADViewbyId(getActivity(), adId, url, videoAsset.getId() + "", body, showTime);
                        }
                        isPoint = false;
                    }
                }
                if (!pointMatched) {
                    isPoint = true;
                }
            }
        }
    }

    /**
     * Latch used by seekTime, see the comment there.
     */
    private boolean isPoint = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MideaMessage event) {
        String key = event.getName();
        // Only "popList" is handled: a pick from the controller's play list reports the old video,
        // resets the resume position and start time, and reports the pick's exposure codes.
        if (key.equals("popList")) {
            seekToPosition_qian = 0;

            setVideoEvent();
            pushData();
            startTime = DateUtils.getNowTime();
            int position = event.getPosition();

            ExposureReportUtil.report(event.getMonitorCodes(), getContext());


            Log.i(TAG, "onMessageEvent..." + position);
        }

    }

    @Override
    public boolean onInfo(EduIVideoView eduIVideoView, int what, int extra) {
        Log.d(TAG, "onInfo...what=" + what + ", extra=" + extra);
        // 3, 701 and 702 match the platform MediaPlayer's render-start, buffering-start and
        // buffering-end codes; 710 and 1003 are grouped with them as the switch shows.
        switch (what) {
            // 开始渲染 / 缓冲结束
            case 3:
            case 702:
            case 1003:
                onBufferingEnd(eduIVideoView);
                break;
            // 缓冲开始
            case 701:
            case 710:
                onBufferingStart(eduIVideoView);
                break;
            default:
                break;
        }
        // Returns true for every code, handled or not.
        return true;
    }

    // 播放错误
    private void showErrorDialog(String message) {
        // Built once and reused. It cannot be dismissed without the button, which hides the
        // controller and reports failure to the host.
        if (mErrorDialog == null) {
            mErrorDialog = EPUtils.createCommonDialog(getActivity(), getString(R.string.edu_tvplayer_load_media_error), message, getString(R.string.edu_tvplayer_ok_btn), "", new DialogInterface.OnClickListener() {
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

    // 缓冲开始
    private void onBufferingStart(EduIVideoView eduIVideoView) {
        // The speed text is cleared so the view does not show an old value.
        mLoadingView.setVisibility(View.VISIBLE);
        mNetSp.setText("");
    }

    // 缓冲结束
    private void onBufferingEnd(EduIVideoView eduIVideoView) {
        // The first buffering end also hides the cover image and the loading tips.
        mLoadingView.setVisibility(View.GONE);
        mCorverView.setVisibility(View.GONE);
        goneProgressBar();

        // Playback is started if buffering ended while paused, and the controller is hidden.
        if (!eduIVideoView.isPlaying()) {
            eduIVideoView.start();
        }
        if (mMediaController != null) {
            mMediaController.hide();
        }
    }

    //请求网络数据
    private void fetchSpecialTopicDetail() {
        // The loading state is shown and the no-data views hidden before each request, including
        // retries.
        loaddingTips.setVisibility(View.VISIBLE);
        loaddingView.setVisibility(View.VISIBLE);
        nodataView.setVisibility(View.GONE);
        errorNodata.setVisibility(View.GONE);
        HuanApi.getInstance().fetchSpecialTopicDetailById(contentId, 0, 20, new HuanApi.Callback<ResponseEntity<Special>>() {

            @Override
            public void onCompleted(ResponseEntity<Special> responseEntity) {
                loaddingView.setVisibility(View.GONE);
                // A null response only hides the spinner; the tips layer stays up.
                if (responseEntity != null) {
                    // No data shows the no-data message and stops before any view is filled.
                    if (responseEntity.getData() == null) {
                        nodataView.setVisibility(View.VISIBLE);
                        errorNodata.setVisibility(View.VISIBLE);
                        return;
                    }
                    loaddingTips.setVisibility(View.GONE);
                    special = responseEntity.getData();
                    title = special.getSpecialName();
                    MobClickAgentWrapper.onEvent(getContext(), "circle_click_name", title);

                    BaseCommon common = new BaseCommon();
                    common.setSpecialTopicClick(App.getContext(), special.getId() + "");

                    String background = special.getBackground();

                    Glide.with(App.getContext()).load(background).crossFade().into(detailsbgPic);

                    detailsTitle.setText(title);

                    // 初始化关注按钮
                    if (isAttention == 0) {
                        detailsFollowTag.setText(getResources().getString(R.string.join));
                        detailsFollowHeart.setImageResource(R.mipmap.details_join_heart);
                    } else {
                        detailsFollowTag.setText(getResources().getString(R.string.have_joined));
                        detailsFollowHeart.setImageResource(R.mipmap.details_already_join_heart);
                    }
                    List<WebAsset> welfareList = special.getWebAssetList();

                    if (welfareList != null && welfareList.size() > 0) {
                        addWelfareView(welfareList);
                    } else {
                        detailsWelfareLinear.setVisibility(View.GONE);
                    }

                    // The info section is hidden here and stays hidden unless other code shows it.
                    detailsInfoLinear.setVisibility(View.GONE);//先隐藏，没内容

                    // Photos appear only when the topic's flag is 1 and the list is non-empty.
                    if (special.getShowPhotos() == 1) {
                        photosList = special.getPhotosList();
                        if (photosList != null && photosList.size() > 0) {

                            mSpecialTopicComPhotosAdapter.setList(photosList);
                            mSpecialTopicComPhotosAdapter.notifyDataSetChanged();
                        } else {
                            detailsAtlasLinear.setVisibility(View.GONE);
                        }
                    } else {
                        detailsAtlasLinear.setVisibility(View.GONE);
                    }

                    detailsLikeLinear.setVisibility(View.GONE);

                    int communityNumber = special.getCommunityNumber();
                    // A community number of 0 selects the tab layout; any other value selects the
                    // single-community list.
                    hasTag = communityNumber == 0;
                    if (!hasTag) {
                        detailsListVideosHastag.setVisibility(View.GONE);
                        detailsListVideosNotag.setVisibility(View.VISIBLE);

                        // Single mode needs a first community with assets; otherwise a toast and
                        // the no-data view appear and nothing plays.
                        if (special.getCommunityList() == null || special.getCommunityList().size() <= 0 || special.getCommunityList().get
                            (0).getAssets() == null || special.getCommunityList().get(0).getAssets().size() <= 0) {
                            ShowToastUtil.showToast(getContext(), "单圈子专题没有圈子数据", 1);
                            loaddingTips.setVisibility(View.VISIBLE);
                            nodataView.setVisibility(View.VISIBLE);
                            errorNodata.setVisibility(View.VISIBLE);
                            return;
                        }
                        singleCommunity = special.getCommunityList().get(0);
                        hideOrShowLaunchLayout(singleCommunity);

                        // setTagIsVisible fills playList and videoPoints from these assets and
                        // records a related asset if present.
                        singleCommunityVideoAssets = singleCommunity.getAssets();
                        setTagIsVisible("", singleCommunityVideoAssets);
                        mSpecialTopicSingleComAdapter.setList(singleCommunityVideoAssets);
                        mSpecialTopicSingleComAdapter.setIndex(0);
                        mSpecialTopicSingleComAdapter.notifyDataSetChanged();
                        preNoTagIndex = 0;
                        int size = singleCommunityVideoAssets.size();
                        Log.d(TAG, "---HUAN_NOTAG_relationId:" + relationId);
                        // The first asset id equal to relationId decides the start row; without a
                        // match, playback starts at row 0.
                        if (relationId != null) {
                            for (int i = 0; i < size; i++) {
                                String id = "" + singleCommunityVideoAssets.get(i).getId();
                                Log.d(TAG, "---HUAN_NOTAG_Id:" + id);
                                if (relationId.equals(id)) {
                                    noTagVideoPisition = i;
                                    Log.d(TAG, "---HUAN_NOTAG_INDEX:" + i);
                                    break;

                                }
                            }
                        }
                    } else {
                        detailsListVideosHastag.setVisibility(View.VISIBLE);
                        detailsListVideosNotag.setVisibility(View.GONE);
                        List<Community> communityList = special.getCommunityList();
                        if (communityList == null) {
                            communityList = new ArrayList<Community>();
                        }
                        // Communities without assets are dropped, so tab i, tagList[i] and
                        // communityList[i] refer to the same community.
                        List<Community> mcommunityList = new ArrayList<Community>();
                        for (Community community : communityList) {
                            if (community != null && community.getAssets() != null && community.getAssets().size() > 0) {
                                mcommunityList.add(community);
                            }
                        }
                        parentActivity.communityList = mcommunityList;
                        int communityListSize = mcommunityList.size();

                        // One asset list per kept community, with the active tab and item reset to
                        // 0.
                        parentActivity.tagList = new ArrayList[communityListSize];

                        parentActivity.detailsTagFragment = 0;
                        parentActivity.detailsTagItem = 0;
                        // Each community adds its label and its videos, in order, so the play list
                        // is the tabs' videos concatenated.
                        for (int i = 0; i < communityListSize; i++) {//加载标签列表及对应视频
                            Community community = mcommunityList.get(i);
                            String abbreviation = community.getAbbreviation();//优先用简称，没有则用名字
                            String communityName = community.getCommunityName();
                            String tag = ConvertUtil.NVL(abbreviation, communityName);
                            List<VideoAsset> videoAssets = community.getAssets();
                            parentActivity.tagList[i] = videoAssets;
                            setTagIsVisible(tag, videoAssets);
                        }

                        mSpecialTopicMultiComNameAdapter.setList(listTag);
                        mSpecialTopicMultiComNameAdapter.notifyDataSetChanged();

                        // The fragment slots are sized now; the program tab added later goes to
                        // showLiveFragment, not this array.
                        tagFragment = new SpecialTopicMultiComContentFragment[listTag.size()];
                        if (listTag.size() > 0) {
                            setShowFragment(0);
                        }
                    }

                    // Player settings take the filled play list before the first video is
                    // requested.
                    play(1);//开始设置播放器

                    // Plays the current media from settings, which play(1) pointed at index
                    // mPosition.
                    AsynchronousPlayUtil.play(getContext(), mPlayerSettings.getCurrMedia(), mVideoView, mLoadingView, new AsynchronousPlayUtil.VideoLoader<VideoAsset>() {
                        @Override
                        public void callBack(VideoAsset asset) {
                            if (asset != null) {
                                ExposureReportUtil.report(asset.getMonitorCodes(), getContext());
                                setVideoPoints(mPlayerSettings.getPlayIndex(), asset.getPoints());
                            }
                        }
                    });

                    setProgressTitle(mPlayerSettings.getCurrMedia());

                    mMediaController.setPlayList(mPlayerSettings.getMediaList());
                    detailsPlayerLinear.requestFocus();

                    if (hasTag) {
                        // A related asset other than the first video of the first tab triggers a
                        // jump to that video and its tab.
                        if (relationIndex >= 0) {
                            if (relationIndex != 0 || relationTagId != 0) {
                                EventBus.getDefault().post(new DetailsTagMessageEvent(relationIndex));
                                parentActivity.detailsTagFragment = relationTagId;
                                setShowFragment(relationTagId);
                            }
                        }
                    }

                    if (!hasTag) {
                        // In single mode, a related row other than 0 is played directly.
                        if (noTagVideoPisition != 0) {
                            setNoTagListVideo(noTagVideoPisition);
                        }
                    }

                    // Without welfare and photo lists, the page's scroll padding is removed.
                    if (welfareList == null && photosList == null) {
                        detailScollLnear.setPadding(0, 0, 0, 0);
                    }

                    relationType = special.getRelationType();
                    // Programs are fetched only in tab mode and only when a relation exists, with
                    // 0 meaning none.
                    if (hasTag) {
                        if (relationType != 0) {//0:无关联
                            String relationContent = special.getRelationContent();
                            fetchPrograms(relationType, relationContent);
                        }
                    }
                    //获取推荐圈子
                    fetchSpecialRecoCommunities();
                    // Tab colors and pre-selection apply only when there are tabs and videos; with
                    // no tabs, focus goes to the player.
                    if (hasTag) {
                        if (listTag.size() > 0) {
                            if (parentActivity.playList != null && parentActivity.playList.size() != 0) {
                                setTagRecycleColor(parentActivity.detailsTagFragment);//设置默认颜色
                                detailsTagRecycleView.setPreSelectedPosition(parentActivity.detailsTagFragment);
                            }
                        } else {
                            detailsPlayerLinear.requestFocus();
                        }
                    }

                    // 曝光监测
                    String[] codes = special.getMonitorCodes();
                    if (codes != null && codes.length > 0) {
                        ExposureReportUtil.report(codes, getActivity());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                nodataView.setVisibility(View.VISIBLE);
                reLoadding.requestFocus();
            }
        });
    }

    //请求推荐圈子
    private void fetchSpecialRecoCommunities() {

        String typeId = special.getId() + "";

        // Results are stored only; the completion countdown reads them later and needs at least
        // three.
        HuanApi.getInstance().fetchSpecialRecoCommunities(0, 20, 3, typeId, new HuanApi.Callback<ResponseEntity<List<IndexMetadata>>>() {

            @Override
            public void onCompleted(ResponseEntity<List<IndexMetadata>> responseEntity) {
                // A response with null data keeps any earlier list.
                if (responseEntity.getData() != null) {
                    recoCommunities = responseEntity.getData();

                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    //节目列表
    private void fetchPrograms(int type, final String relationContent) {
        HuanApi.getInstance().fetchPrograms(0, 20, type + "", relationContent, new HuanApi.Callback<ResponseEntity<List<ProgramAsset>>>() {
            @Override
            public void onCompleted(ResponseEntity<List<ProgramAsset>> responseEntity) {
                if (responseEntity != null && responseEntity.getData() != null) {
                    List<ProgramAsset> list = responseEntity.getData();
                    // A non-empty program list is shared with the activity, and the follow state
                    // is read from its first program.
                    if (list.size() > 0) {
                        parentActivity.tagProgramList = list;
                        parentActivity.wikiIsAttention = list.get(0).getIsAttention();
                        // Adding the label makes the program list the last tab.
                        listTag.add(getResources().getString(R.string.details_prolist));//标签列表
                        mSpecialTopicMultiComNameAdapter.setList(listTag);
                        mSpecialTopicMultiComNameAdapter.notifyDataSetChanged();
                        //只有节目列表一个标签时默认选中它
                        if (listTag.size() == 1) {
                            detailsTagRecycleView.setSelection(0);
                        }
                    }

                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    private void fetchCommunity(final int start) {
        // Requests are skipped while one is pending or before the single community is known.
        if (singleCommunityLoading) {
            return;
        }

        if (singleCommunity == null) {
            return;
        }

        // Set before the request and cleared in both callbacks.
        singleCommunityLoading = true;
        HuanApi.getInstance().fetchCommunityDetail(singleCommunity.getId() + "", start, rows, new HuanApi.Callback<ResponseEntity<Community>>() {


            @Override
            public void onCompleted(ResponseEntity<Community> responseEntity) {
                singleCommunityLoading = false;
                if (responseEntity != null && responseEntity.getData() != null) {
                    Community community1 = responseEntity.getData();
                    List<VideoAsset> videoAssets = community1.getAssets();
                    // A page is appended only when it has assets and the first page has already
                    // been loaded.
                    if (videoAssets != null && videoAssets.size() > 0 && singleCommunityVideoAssets != null) {
                        singleCommunityVideoAssets.addAll(videoAssets);
                        // start is expected to equal the number of rows already present, since the
                        // new rows are announced as inserted at that position.
                        mSpecialTopicSingleComAdapter.notifyItemRangeInserted(start, videoAssets.size());
                        for (VideoAsset asset : videoAssets) {
                            String id = "" + asset.getId();
                            String sourceUrl = asset.getSourceUrl();
                            String cover = asset.getCover();
                            String name = asset.getAssetName();
                            // New assets extend videoPoints and the play list in step, then
                            // settings and controller get the longer list.
                            videoPoints.add(asset);
                            parentActivity.playList.add(getList(
                                id,
                                sourceUrl,
                                cover,
                                name,
                                "0",
                                (int) (asset.getDuration())));
                        }
                        mPlayerSettings.setMediaList(parentActivity.playList);
                        mMediaController.setPlayList(mPlayerSettings.getMediaList());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                singleCommunityLoading = false;
            }
        });
    }

    /**
     * 设置精彩圈子标签颜色
     *
     * @param position 标签位置
     */
    private void setTagRecycleColor(final int position) {
        Log.d(TAG, "----huan_tag_rel_clor:" + position);
        // Rebinding the list and scrolling come first; the post waits for layout so the child for
        // the position exists.
        mSpecialTopicMultiComNameAdapter.setList(listTag);
        mSpecialTopicMultiComNameAdapter.notifyDataSetChanged();
        detailsTagRecycleView.scrollToPosition(position);
        detailsTagRecycleView.scrollToPositionWithOffsetStart(position);

        detailsTagRecycleView.post(new Runnable() {
            @Override
            public void run() {
                // Same child lookup as onLoadFocus: position minus first visible position, null
                // when off-screen.
                View view = detailsTagRecycleView.getChildAt(position - detailsTagRecycleView.getFirstVisiblePosition());
                if (lastTagView != null) {
                    lastTagView.setTextColor(getResources().getColor(R.color.white));
                }
                if (view != null) {
                    TextView textView = (TextView) view.findViewById(R.id.details_video_tag_item);
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_category_tag));
                    lastTagView = textView;
                    // The active tab gets the tinted background, any other tab the selector
                    // border.
                    if (position == parentActivity.detailsTagFragment) {
                        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.all_category_tag_per30));
                    } else {
                        view.setBackgroundResource(R.drawable.detailsa_tag_border_selector);
                    }

                }
            }
        });
    }

    /**
     * 存放圈子名，并把圈子的视频加入播放列表；
     * 记录关联视频所在的位置
     */
    private void setTagIsVisible(String tag, List<VideoAsset> videoAssets) {
        // The label is added even when the list is null, which keeps listTag indices aligned with
        // tagList.
        listTag.add(tag);
        if (videoAssets == null) {
            return;
        }

        for (int j = 0; j < videoAssets.size(); j++) {
            VideoAsset asset = videoAssets.get(j);
            String id = "" + asset.getId();
            String sourceUrl = asset.getSourceUrl();
            String cover = asset.getCover();
            String name = asset.getAssetName();

            // Asset and MediaBean are appended together, keeping videoPoints and the play list
            // aligned.
            videoPoints.add(asset);
            parentActivity.playList.add(getList(
                id,
                sourceUrl,
                cover,
                name,
                "0",
                (int) (asset.getDuration())));
            // A matching asset records its play-list index, its tab from getTagId and its row
            // within the tab.
            if (relationId != null && id.equals(relationId)) {
                relationIndex = parentActivity.getPlayListIndex(videoAssets, j);
                relationTagId = getTagId(tag);
                if (id.equals(relationId)) {
                    parentActivity.detailsTagItem = j;
                }
            }
        }
    }

    private int getTagId(String tag) {
        // Returns the first label equal to tag, so duplicate labels resolve to the earliest tab;
        // an unknown label yields 0.
        for (int i = 0; i < listTag.size(); i++) {
            if (tag.equals(listTag.get(i))) {
                return i;
            }
        }
        return 0;
    }

    public static MediaBean getList(String videoId, String playUrl, String imageUrl, String name, String type,
        int durantion) {
        // The bean id is random text from 1000 to 9999, e.g. 3057 when nextInt returns 2057, so it
        // is not a stable key.
        return get(
            new Random().nextInt(9000) + 1000 + "",
            videoId,
            playUrl,
            imageUrl,
            name, type, durantion);
    }

    public static MediaBean get(String id, String videoId, String playUrl, String imageUrl,String name, String type,
        int durantion) {
        MediaBean bean = new MediaBean();
        bean.id = id;
        bean.videoId = videoId;
        bean.name=name;
        bean.imageUrl = imageUrl;
        bean.playUrl = playUrl;
        // The type string goes into isBuy; the lists here pass "0".
        bean.isBuy = type;
        bean.duration = durantion;
        return bean;
    }

    // 关注
    class LoadAttentionAsync extends AsyncTask<String, Void, DataBean> {

        @Override
        protected DataBean doInBackground(String... params) {
            // The request follows the state already flipped on the UI thread: 1 follows, anything
            // else unfollows.
            if (isAttention == 1) {
                BaseCommon common = new BaseCommon();
                common.setAttent(App.getContext(), contentId, title, circleStyle);
                return HuanApi.getInstance().setAttentionByUser(1, contentId);
            } else {
                return HuanApi.getInstance().cancelAttentionByUser(1, contentId);
            }
        }

        @Override
        protected void onPostExecute(DataBean result) {
            // The error code is read but nothing is shown or rolled back.
            if (result != null && result.getError() != null) {
                result.getError().getCode();
            }
        }
    }

    /**
     * Left empty, so a no-permission callback from the video view has no effect here.
     */
    @Override
    public void onNoPermission(EduIVideoView eduIVideoView, MediaBean bean) {

    }
}
