/*
 * Shows one circle's detail page: a background task loads the circle from HuanApi and fills the
 * header, welfare, atlas, like and topic rows. It also turns the circle's videos into a playlist
 * played in an embedded EduIVideoView that can go full screen. Videos appear either under tags,
 * where each tag swaps a child fragment into one container, or in a single untagged list. The host
 * CircleDetailActivity holds the shared playList, tagList and current-tag state that this fragment
 * fills. Player callbacks, key presses and EventBus messages move the PlayerSettings play index,
 * keep list highlights in step and report viewing, exposure and error statistics.
 */
package tv.huan.unity.ui.fragment;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvirel.edu.tvplayer.PlayerSettings;
import com.lorvirel.edu.tvplayer.bean.MediaBean;
import com.lorvirel.edu.tvplayer.bean.MideaMessage;
import com.lorvirel.edu.tvplayer.utils.EPUtils;
import com.lorvirel.edu.tvplayer.utils.NetWorkSpeedUtils;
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
import tv.huan.unity.api.bean.response.Activity;
import tv.huan.unity.api.bean.response.Data;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.api.bean.response.Image;
import tv.huan.unity.api.bean.response.Like;
import tv.huan.unity.api.bean.response.ListData;
import tv.huan.unity.api.bean.response.Program;
import tv.huan.unity.api.bean.response.Teleplay;
import tv.huan.unity.api.bean.response.Topic;
import tv.huan.unity.api.bean.response.Video;
import tv.huan.unity.api.bean.response.VideoPointsBean;
import tv.huan.unity.db.dao.DetailsHistoryDao;
import tv.huan.unity.entity.MessBody;
import tv.huan.unity.entity.PlayerMessEvent;
import tv.huan.unity.statistic.CircleDataBean;
import tv.huan.unity.statistic.OrganizeStatistic;
import tv.huan.unity.ui.activity.AtlasActivity;
import tv.huan.unity.ui.activity.CircleDetailActivity;
import tv.huan.unity.ui.activity.CircleInfoActivity;
import tv.huan.unity.ui.activity.SpecialVideosActivity;
import tv.huan.unity.ui.activity.TopicActivity;
import tv.huan.unity.ui.activity.WebViewActivity;
import tv.huan.unity.ui.adapter.CircleDetailsAtlasAdapter;
import tv.huan.unity.ui.adapter.CircleDetailsInfoAdapter;
import tv.huan.unity.ui.adapter.CircleDetailsLikeAdapter;
import tv.huan.unity.ui.adapter.CircleDetailsNoTagAdapter;
import tv.huan.unity.ui.adapter.CircleDetailsTagListAdapter;
import tv.huan.unity.ui.common.BaseCommon;
import tv.huan.unity.ui.common.Common;
import tv.huan.unity.ui.view.DetailsScrollView;
import tv.huan.unity.ui.view.MyToast;
import tv.huan.unity.ui.view.ScrollForeverTextView;
import tv.huan.unity.util.AccessThread;
import tv.huan.unity.util.CountDownTimer;
import tv.huan.unity.util.DateUtils;
import tv.huan.unity.util.DetailsTagMessageEvent;
import tv.huan.unity.util.Log;
import tv.huan.unity.util.MobClickAgentWrapper;
import tv.huan.unity.util.TagListMessageEvent;

/**
 * 圈子专题
 */

public class CircleDetailsFragment extends Fragment implements EduIVideoView.OnEduMediaListener, View.OnFocusChangeListener, View.OnClickListener, View.OnKeyListener {

    private String title;
    private String contentId;
    /**
     * 0 means the user has not joined the circle and any other value means joined; onClick flips
     * it before LoadAttentionAsync sends the new state, and pushData reports it as a boolean.
     */
    private int isAttention;
    /**
     * Circle topic kind read from the server; pushData maps 0 to 3 onto a source label and leaves
     * the label null for any other value.
     */
    private int type;
    private String circleTypeId;
    private String circleStyle;
    private String[] circleTags;
    /**
     * Last player error code as text, set in onError and sent with the play-error report.
     */
    String errorCode;
    private EduIMediaController mMediaController;
    /**
     * Cleared for five seconds whenever the user moves the selection in the untagged list; while
     * false, onCompletion advances playback without dragging that list's scroll and selection to
     * the new item.
     */
    private boolean isToPlaying = true;
    private boolean mEnabled = true;  // 播放控制是否可用
    /**
     * Position of the tag whose content fills the video_fragment container; initIntent seeds it
     * from the intent's "tag" extra, -1 when absent, and setShowFragment does nothing while the
     * requested position equals it.
     */
    private int fraTag = 0;
    /**
     * Chooses the tagged layout (tag column plus child fragment) or the single untagged list; read
     * from the arguments in onAttach, with true as default.
     */
    private boolean hasTag = true;
    /**
     * Row of the untagged list marked as playing before the latest change, kept so both the old
     * and the new row can be redrawn.
     */
    private int preNoTagIndex = 0;
    /**
     * Play index remembered in onPause and written back to PlayerSettings in onResume, so
     * returning to the page continues at the same list position.
     */
    private int tagListIndex = 0;
    private OnFinishListener mOnFinishListener;

    private static final int MSG_TIMT_TO_PLAYING = 0;
    private static final String KEY_CONTROLLER_ENABLED = "key_controller_enabled";
    private static final String TAG = "CircleDetailsFragment";
    private EduIVideoView mVideoView;

    private TvRecyclerView detailsTagRecycleView;
    private TextView lastTagView;

    /**
     * Player frame sizes and paddings captured by setFullScreen just before it enlarges the views;
     * quitFullScreen restores them, so they hold usable values only after a first setFullScreen.
     */
    int detailsPlayerLinearHeight;
    int detailsPlayerLinearWidth;

    int detailsPlayerRealHeight;
    int detailsPlayerRealWidth;
    int detailsPlayerRealPaddingLeft;
    int detailsPlayerRealPaddingRight;
    int detailsPlayerRealPaddingTop;
    private TextView mNetSp;

    private RelativeLayout loaddingTips;
    private LinearLayout loaddingView;
    private RelativeLayout nodataView;
    private TextView errorNodata;
    private TextView reLoadding;

    private CircleDetailsInfoAdapter mCircleDetailsInfoAdapter;
    private CircleDetailsLikeAdapter mCircleDetailsLikeAdapter;
    private CircleDetailsAtlasAdapter mCircleDetailsAtlasAdapter;
    private CircleDetailsTagListAdapter mCircleDetailsTagAdapter;
    private CircleDetailsNoTagAdapter mCircleDetailsNoTagAdapter;
    private CircleDetailsProgramFragment tagPpliveFragment;
    private CircleDetailsProgramFragment tagFragmentLive;
    private CircleDetailsTeleplayFragment mCircleDetailsTeleplayFragment;
    /**
     * One lazily created child fragment per tag position, sized to listTag once the videos are
     * loaded; showFragment fills a slot on its first use.
     */
    private CircleDetailsTagFragment[] tagFragment;
    private CircleDetailActivity parentActivity;
    private RelativeLayout detailsListVideosHastag;
    private LinearLayout detailsListVideosNotag;
    private int tagItemPosition;
    private TvRecyclerView detailsNoTagRecycleView;
    private DetailsScrollView detailsScrollview;
    private LinearLayout detailScollLnear;
    private LinearLayout detailsAtlasLinear;
    private LinearLayout detailsLikeLinear;
    private LinearLayout detailsInfoLinear;
    private RelativeLayout detailsTopLinear;
    private LinearLayout detailsPlaySeekTitle;
    private TvRecyclerView detailsInfoRecycleView;
    private TvRecyclerView detailsLikeRecycleView;
    ScrollForeverTextView detailsLikeName;
    private TvRecyclerView detailsAtlasRecycleView;
    private TextView detailsTitle;
    private RelativeLayout detailsFollow;
    private TextView detailsFollowTag;
    private LinearLayout detailsWelfareLinear;
    private ImageView detailsFollowHeart;
    private ImageView detailsbgPic;
    private FrameLayout detailsVideoList;
    private LinearLayout detailsTypeLinear;
    private FrameLayout detailsPlayerLinear;
    private RelativeLayout detailsPlayerReal;
    private RelativeLayout circleDetailsPlayerReal;
    private SeekBar detailsPlaySeek;
    private LinearLayout detailsVideoTips;
    private RelativeLayout mRlCRecom;
    private RelativeLayout rl_image_f;
    private TextView tv_countdown;


    private List<Image> imageList;
    private List<Like> likeList;
    private List<Topic> topicList;
    /**
     * ListData for each playlist entry, appended by setTagIsVisible in the same order as
     * parentActivity.playList, so a PlayerSettings play index also picks the matching tags,
     * exposure URLs and video points here.
     */
    private List<ListData> videoPointList = new ArrayList<>();
    private PlayerSettings mPlayerSettings;
    private int mPosition;
    private ImageView pb_horizontal;
    private AnimationDrawable animationDrawable;
    private LinearLayout mStartTips;
    private CenterTextView mStartTipsTitle;
    private TextView mStartTipsNetSpeed;


    private View lastView;
    private String relationId;
    private String poster;
    private String fromPage;
    private String toPage;
    private int contentType;
    private String contentWikiId;
    /**
     * Moment the current video started, as DateUtils text; pushData sends it as the start of the
     * viewing record, so it is reset each time a new video begins after the previous one was
     * reported.
     */
    private String startTime;
    /**
     * Moment the page was last resumed, used as the start time of page-to-page access path
     * records.
     */
    private String startTimeReport;

    //网速监听
    private Handler mHnadler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                mStartTipsNetSpeed.setText(msg.obj.toString());
            }
            super.handleMessage(msg);
        }

        ;
    };
    NetWorkSpeedUtils mNetWorkSpeedUtils;
    /**
     * True from setProgressTitle until goneProgressBar; while set, onKey ignores seek, confirm and
     * down keys in full screen and setFullScreen does not show the controller.
     */
    private boolean isLoadding = false;

    /**
     * 列表选中停留后恢复自动跟随播放项
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMT_TO_PLAYING:
                    isToPlaying = true;
                    break;
            }
        }
    };

    /**
     * Set just before replaying after a network interruption so goneProgressBar seeks back to
     * seekToPosition once buffering ends; cleared there or when the user picks another video.
     */
    private boolean isNetOK = false;
    /**
     * Set by onError when it treats the failure as a network interruption and cleared by the
     * delayed reconnect in onEvent(TagListMessageEvent); while set, full-screen seek keys and
     * controller display are suppressed.
     */
    private boolean isNetInterrupt = false;


    /**
     * True between setFullScreen and quitFullScreen; key handling, seek-row visibility and
     * video-point ads all depend on it.
     */
    private boolean isFullVideo;

    /**
     * 存储进度条拖动的时间
     */
    private int seekToPosition;
    /**
     * Latest position reported by seekTime; onError copies it into seekToPosition so a replay
     * after an interruption can resume there, and every switch to another video resets it to 0.
     */
    private int seekToPosition_qian;
    private ViewGroup mLoadingView;
    private ImageView mCorverView;

    private Dialog mErrorDialog;
    private Dialog mNoPermissionDialog;
    /**
     * Total duration from the latest seekTime callback, passed to HuanAdHelper when a video
     * completes.
     */
    private int totalTime;
    private AccessThread accessThread;
    /**
     * Guards video-point ads: cleared once a point matches the current second, so repeated
     * seekTime calls within that second show the ad once, and set again when no point matches.
     */
    private boolean isPoint = true;
    /**
     * Labels of the tag column in display order: one per non-empty video group, then optionally
     * the teleplay label, then optionally the program-list label.
     */
    List<String> listTag = new ArrayList<>();

    /**
     * Set by setTagIsVisible when an item's id equals relationId; stays -1 when no item matches,
     * and onPostExecute then keeps the default start.
     */
    private int relationIndex = -1;
    /**
     * Position in listTag of the tag that holds the relationId item.
     */
    private int relationTagId = 0;
    LoadCircleInfoAsync mLoadCircleInfoAsync;
    private LoadAttentionAsync mLoadAttentionAsync;
    /**
     * Position of the relationId item in the untagged list; 0 when absent, in which case playback
     * simply starts at the first item.
     */
    private int noTagVideoPisition = 0;

    /**
     * Wraps one list item into a MediaBean whose id is a random four-digit string: nextInt(9000)
     * yields 0 to 8999, so adding 1000 gives 1000 to 9999, for example 0 becomes 1000. Two items
     * can receive the same id.
     */
    public static MediaBean getList(String videoId, String videoUrl, String imgUrl, String name, String isBuy) {
        Random random = new Random();
        int nextInt = random.nextInt(9999 - 1000 + 1) + 1000;
        return get(String.valueOf(nextInt), videoId, videoUrl, imgUrl, name, isBuy);
    }

    public static MediaBean get(String id, String videoId, String videoUrl, String imgUrl, String name, String isBuy) {
        MediaBean mediaBean = new MediaBean();
        mediaBean.id = id;

        mediaBean.videoId = videoId;
        mediaBean.name = name;
        mediaBean.imageUrl = imgUrl;
        mediaBean.playUrl = videoUrl;
        mediaBean.isBuy = isBuy;
        return mediaBean;
    }


    /**
     * Builds the fragment with the media controller enabled, delegating to the six-argument
     * overload.
     */
    public static CircleDetailsFragment create(Context context, boolean hasTag,
                                               String circleTag_contentId, String relation_playerId, String poster) {
        return create(context, true, hasTag, circleTag_contentId, relation_playerId, poster);
    }

    /**
     * Packs the controller flag, tag mode, circle id, the id of the item to start from and the
     * poster into arguments that onAttach reads back; arguments set this way survive the system
     * recreating the fragment.
     */
    public static CircleDetailsFragment create(Context context, boolean enabled, boolean hasTag,
                                               String circleTag_contentId, String relation_playerId, String poster) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_CONTROLLER_ENABLED, enabled);
        args.putBoolean("hasTag", hasTag);
        args.putString("contentId", circleTag_contentId);
        args.putString("relationId", relation_playerId);
        args.putString("poster", poster);
        return (CircleDetailsFragment) Fragment.instantiate(context, CircleDetailsFragment.class.getName(), args);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used as the source page name in access path records.
        fromPage = this.getClass().getSimpleName();

        // The host becomes the finish listener only if it implements OnFinishListener; the error
        // dialog calls it.
        if (getActivity() instanceof OnFinishListener) {
            mOnFinishListener = (OnFinishListener) getActivity();
        }
        // The cast requires the host to be CircleDetailActivity. The shared lists are emptied and
        // playList replaced with a fresh list so entries from an earlier page cannot shift this
        // page's play indices.
        parentActivity = (CircleDetailActivity) getActivity();
        if (parentActivity.playList != null) {
            parentActivity.playList.clear();
        }
        if (parentActivity.tagProgramList != null) {
            parentActivity.tagProgramList.clear();
        }
        parentActivity.playList = new ArrayList<>();

        // Arguments override the field defaults; without arguments hasTag stays true and the ids
        // and poster stay null.
        Bundle params = getArguments();
        if (params != null) {
            mEnabled = params.getBoolean(KEY_CONTROLLER_ENABLED, true);
            contentId = params.getString("contentId");
            relationId = params.getString("relationId");
            hasTag = params.getBoolean("hasTag", true);
            poster = params.getString("poster");
        }
        Log.d(TAG, "--huan_details_circle--onAttach:" + parentActivity.playList);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Statistics go out first, while PlayerSettings still points at the current video and
        // startTime still holds its start.
        setVideoEvent();
        pushData();
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            mErrorDialog.cancel();
        }
        if (mNoPermissionDialog != null && mNoPermissionDialog.isShowing()) {
            mNoPermissionDialog.cancel();
        }
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        // Registration is undone here and restored in onResume, so EventBus messages only reach a
        // visible page.
        EventBus.getDefault().unregister(this);
        // Saves the play index for onResume, which writes it back to the shared PlayerSettings.
        tagListIndex = mPlayerSettings.getPlayIndex();
        MobclickAgent.onPageEnd("CircleDetailsFragment");
        Log.d(TAG, "--huan_details_circle--playlist:" + parentActivity.playList);
        Log.d(TAG, "--huan_details_circle--setting:" + mPlayerSettings);
    }

    @Override
    public void onResume() {
        super.onResume();
        startTimeReport = DateUtils.getNowTime();
        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (mVideoView != null && mVideoView.isInPlaybackState()) {
            mVideoView.start();
        }
        // Reattaches this page's playlist and saved index to the shared PlayerSettings and hands
        // the list to the controller.
        if (mPlayerSettings != null) {
            mPlayerSettings.setMediaList(parentActivity.playList);
            mPlayerSettings.setPlayIndex(tagListIndex);
            mMediaController.setPlayList(mPlayerSettings.getMediaList());
        }

        // With nothing to play, the view is paused and given a null bean so no earlier video keeps
        // showing.
        if (parentActivity.playList == null || parentActivity.playList.size() == 0) {
            if (mVideoView != null && mVideoView.isInPlaybackState()) {
                mVideoView.pause();
                mVideoView.playVideoWithBean(null);
            }
        }
        MobclickAgent.onPageStart("CircleDetailsFragment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_circle_details, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // PlayerSettings must be fetched before initView because initVideoView hands its media
        // list to the controller. The load task starts here; onStart starts another only after
        // onStop cancelled and cleared this one.
        mPlayerSettings = PlayerSettings.getInstance(getContext());
        if (savedInstanceState != null) {
            mEnabled = savedInstanceState.getBoolean(KEY_CONTROLLER_ENABLED, true);
            if (null != mPlayerSettings) {
                mPlayerSettings.restoreState(savedInstanceState);
            }
        }


        initView(view);
        initIntent();
        mLoadCircleInfoAsync = new LoadCircleInfoAsync();
        mLoadCircleInfoAsync.execute(contentId);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only true after onStop cancelled an unfinished load, so returning to the page retries
        // it.
        if (null == mLoadCircleInfoAsync) {
            mLoadCircleInfoAsync = new LoadCircleInfoAsync();
            mLoadCircleInfoAsync.execute(contentId);
        }
    }

    @Override
    public void onStop() {
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            mErrorDialog.cancel();
        }
        if (mNoPermissionDialog != null && mNoPermissionDialog.isShowing()) {
            mNoPermissionDialog.cancel();
        }
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        // Unfinished loads are cancelled and their references cleared, which is what makes onStart
        // reload.
        if (null != mLoadCircleInfoAsync && AsyncTask.Status.FINISHED != mLoadCircleInfoAsync.getStatus()) {
            mLoadCircleInfoAsync.cancel(true);
            mLoadCircleInfoAsync = null;
        }
        if (null != mLoadAttentionAsync && AsyncTask.Status.FINISHED != mLoadAttentionAsync.getStatus()) {
            mLoadAttentionAsync.cancel(true);
            mLoadAttentionAsync = null;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mMediaController != null) {
            mMediaController.setIsFull(false);
            mMediaController.release();
            mMediaController = null;
        }

        // The video view is released here only when the platform player is in use.
        if (mVideoView != null&&mPlayerSettings.isAndroidPlayer()) {
            mVideoView.releaseBack();
            mVideoView = null;
        }

        mErrorDialog = null;
        mNoPermissionDialog = null;
        mOnFinishListener = null;
        if (mNetWorkSpeedUtils != null) {
            mNetWorkSpeedUtils.cancleShowNetSpeed();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handles a request, also posted by onPostExecute for the relationId item, to play playList
     * entry position. The entry already playing gets focus and full screen; any other entry first
     * closes the outgoing video's statistics, then moves the play index, reports exposure, shows
     * its loading title and plays it. position must lie within parentActivity.playList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DetailsTagMessageEvent detailsTagMessageEvent) {
        MediaBean currMedia = mPlayerSettings.getCurrMedia();
        int position = detailsTagMessageEvent.getPosition();
        int index = mPlayerSettings.getPlayIndex();
        Log.d(TAG, "---HUAN-DETAILS-setFullScreen-CLICK-position:" + position + " index:" + index);
        // Repaints the tag column around the playing tag before acting on the request.
        setTagRecycleColor(parentActivity.detailsTagFragment);
        if (position == index) {
            detailsPlayerLinear.requestFocus();
            Log.d(TAG, "---HUAN-DETAILS-setFullScreen-CLICK--");
            setFullScreen();
        } else {
            // Resetting these stops a stale resume position from being applied to the new video.
            seekToPosition_qian = 0;
            isNetOK = false;
            //处理数据统计
            setVideoEvent();
            pushData();
            startTime = DateUtils.getNowTime();

            mPlayerSettings.setPlayIndex(position);
            setExposuresAccess(position);
            setProgressTitle(parentActivity.playList.get(position));
            mVideoView.playVideoWithBean(parentActivity.playList.get(position));
        }
    }

    /**
     * Only in full screen, forwards the event's pause or resume request to the controller.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerMessEvent playerMessEvent) {
        Log.d(TAG, "---huan_event_message_player------");
        if (playerMessEvent != null) {
            boolean isPause = playerMessEvent.isPause();
            Log.d(TAG, "---huan_event_message_player--isPause:" + isPause);
            if (mMediaController != null && isFullVideo) {
                mMediaController.startAndPause(isPause);
            }

        }
    }

    /**
     * 对于配置变化，统一调用这个函数保存重要的信息
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onViewCreated together with the PlayerSettings state.
        outState.putBoolean(KEY_CONTROLLER_ENABLED, mEnabled);
        if (null != mPlayerSettings) {
            mPlayerSettings.saveState(outState);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * initTagView reads hasTag from onAttach and initVideoView needs mPlayerSettings from
     * onViewCreated, so both must run after those.
     */
    private void initView(View view) {

        initTitleView(view);
        initTagView(view);
        initVideoView(view);
        initWelfareView(view);
        initAtlasView(view);
        initLikeView(view);
        initInfoView(view);
        initCompletionRecView(view);

    }

    /**
     * Looks up the recommendation overlay and countdown text that setCompletionCountDown shows
     * after the last video.
     */
    private void initCompletionRecView(View view) {
        mRlCRecom = (RelativeLayout) view.findViewById(R.id.completion_recommedation);
        rl_image_f = (RelativeLayout) view.findViewById(R.id.rl_image_f);
        tv_countdown = (TextView) view.findViewById(R.id.tv_countdown);

    }

    private void initTitleView(View view) {
        loaddingTips = (RelativeLayout) view.findViewById(R.id.loadding_tips);
        loaddingView = (LinearLayout) view.findViewById(R.id.loadding_view);
        nodataView = (RelativeLayout) view.findViewById(R.id.nodata);
        errorNodata = (TextView) view.findViewById(R.id.error_nodata);
        reLoadding = (TextView) view.findViewById(R.id.re_loadding);
        // The reload and follow buttons go through this fragment's onClick; the follow button's
        // focused look comes from onFocusChange.
        reLoadding.setOnClickListener(this);

        detailsScrollview = (DetailsScrollView) view.findViewById(R.id.details_scrollview_layout);
        detailsTopLinear = (RelativeLayout) view.findViewById(R.id.circle_details_top_linear);
        detailsFollow = (RelativeLayout) view.findViewById(R.id.circle_details_follow);
        detailsFollowTag = (TextView) view.findViewById(R.id.circle_details_follow_tag);
        detailsFollowHeart = (ImageView) view.findViewById(R.id.circle_details_follow_heart);
        detailsTitle = (TextView) view.findViewById(R.id.circle_details_protitle);
        detailsbgPic = (ImageView) view.findViewById(R.id.circle_details_bg_pic);

        detailsFollow.setOnFocusChangeListener(this);
        detailsFollow.setOnClickListener(this);
    }


    /**
     * Binds the player area: the outer and inner player frames used by full screen, the small seek
     * row, the start tips with their loading animation, cover and loading views, and the media
     * controller tied to the video view.
     */
    private void initVideoView(View view) {
        detailScollLnear = (LinearLayout) view.findViewById(R.id.details_scoll_linear);

        detailsPlayerReal = (RelativeLayout) view.findViewById(R.id.details_palyer_rela);
        detailsPlayerLinear = (FrameLayout) view.findViewById(R.id.details_palyer_linear);

        circleDetailsPlayerReal = (RelativeLayout) view.findViewById(R.id.circle_details_palyer_real);

        // The inner player frame is the focus target: a click goes full screen and its key
        // listener drives the full-screen controls.
        detailsPlayerLinear.setOnClickListener(this);

        detailsPlayerLinear.setOnFocusChangeListener(this);
        detailsPlayerLinear.setOnKeyListener(this);

        detailsPlaySeekTitle = (LinearLayout) view.findViewById(R.id.circle_details_seekandtitle);
        detailsPlaySeek = (SeekBar) view.findViewById(R.id.circle_details_seek);
        detailsVideoTips = (LinearLayout) view.findViewById(R.id.circle_details_videotips);
        detailsVideoTips.setVisibility(View.GONE);
        mStartTips = (LinearLayout) view.findViewById(R.id.edu_tvplayer_start_tips);
        mStartTipsTitle = (CenterTextView) view.findViewById(R.id.edu_tvplayer_start_tips_title);
        pb_horizontal = (ImageView) view.findViewById(R.id.pb_horizontal);
        mStartTipsNetSpeed = (TextView) view.findViewById(R.id.tv_player_tips_networkspeed);
        pb_horizontal.setImageResource(R.drawable.custom_progressbar_bg);
        animationDrawable = (AnimationDrawable) pb_horizontal.getDrawable();
        mCorverView = (ImageView) view.findViewById(R.id.edu_tvplayer_cover);
        mCorverView.setVisibility(View.VISIBLE);
        mLoadingView = (ViewGroup) view.findViewById(R.id.edu_tvplayer_loading);
        mNetSp = (TextView) view.findViewById(R.id.edu_tvplayer_netsp);
        // The controller receives the window, the initial playlist, the enabled flag and windowed
        // mode before the video view is bound to it.
        mMediaController = (EduIMediaController) view.findViewById(R.id.edu_tvplayer_controller);
        mMediaController.setWindow(getActivity().getWindow());
        mMediaController.setPlayList(mPlayerSettings.getMediaList());
        mMediaController.setEnabled(mEnabled);
        mMediaController.setIsFull(false);
        mVideoView = (EduIVideoView) view.findViewById(R.id.video_view);
        mVideoView.setEduMediaController(mMediaController);
    }

    /**
     * Enters the loading state for media: hides the popup playlist, shows the start tips with the
     * title (blank for null), resets and hides the small seek row, and starts network-speed
     * updates and the animation. goneProgressBar undoes each step when buffering ends.
     */
    private void setProgressTitle(MediaBean media) {
        isLoadding = true;
        if (mMediaController != null) {
            mMediaController.hidePlayList();
        }
        mStartTips.setVisibility(View.VISIBLE);
        detailsPlaySeek.setProgress(0);
        detailsPlaySeekTitle.setVisibility(View.GONE);
        mStartTipsTitle.setText("");
        if (media != null) {
            mStartTipsTitle.setText(media.name);
        }
        if (mNetWorkSpeedUtils == null) {
            mNetWorkSpeedUtils = new NetWorkSpeedUtils(getActivity(), mHnadler);
        }
        mNetWorkSpeedUtils.startShowNetSpeed();

        animationDrawable.start();
    }

    /**
     * Leaves the loading state when buffering ends; it is called from onBufferingEnd.
     */
    private void goneProgressBar() {
        isLoadding = false;
        // After a reconnect, waits 100 ms, seeks to the position saved in onError and clears it so
        // the next video starts from the beginning.
        if (isNetOK) {
            isNetOK = false;
            Handler mHnadler = new Handler();
            mHnadler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVideoView.seekTo(seekToPosition);
                    seekToPosition = 0;
                }

            }, 100);

        }
        // The small seek row only belongs to the windowed layout.
        if(!isFullVideo){
            detailsPlaySeekTitle.setVisibility(View.VISIBLE);
        }
        mStartTips.setVisibility(View.GONE);
        animationDrawable.stop();

        if (mNetWorkSpeedUtils != null) {
            mNetWorkSpeedUtils.cancleShowNetSpeed();
        }
    }

    /**
     * Attaches this fragment as the media listener and plays the current media of PlayerSettings.
     */
    private void initPlayer() {
        startTime = DateUtils.getNowTime();
        mVideoView.setOnEduMediaListener(this);
        if (mPlayerSettings.isAndroidPlayer()) {
            mVideoView.playVideoWithBean(mPlayerSettings.getCurrMedia());
        } else {
            // For a non-platform player the native libraries are loaded once first; a loading
            // failure is only printed and playback is still attempted.
            IjkMediaPlayer.loadLibrariesOnce(new IjkLibLoader() {
                @Override
                public void loadLibrary(String libName) {
                    try {
                        System.loadLibrary(libName);
                    } catch (UnsatisfiedLinkError e) {
                        ThrowableExtension.printStackTrace(e);
                    } catch (SecurityException e) {
                        ThrowableExtension.printStackTrace(e);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            });
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            mVideoView.playVideoWithBean(mPlayerSettings.getCurrMedia());
        }

    }

    /**
     * Configures the shared PlayerSettings and starts playback. The play index comes from
     * mPosition and the list from parentActivity.playList; position only picks the decoder: 0 sets
     * player type 1, 1 type 2 with software decoding, 2 type 2 with hardware decoding, any other
     * value keeps the type 2 software setting made just above.
     */
    private void play(int position) {
        PlayerSettings.getInstance(getActivity()).setUsingHardwareDecoder(false)
                .setMediaCodecHandleResolutionChange(false)
                .setPlayerType(2)
                .setPlayIndex(mPosition)
                .setMediaList(parentActivity.playList);
        switch (position) {
            case 0:
                PlayerSettings.getInstance(App.getContext()).setPlayerType(1);
                break;
            case 1:
                PlayerSettings.getInstance(App.getContext()).setUsingHardwareDecoder(false).setPlayerType(2);
                break;
            case 2:
                PlayerSettings.getInstance(App.getContext()).setUsingHardwareDecoder(true).setPlayerType(2);
                break;
        }
        initPlayer();
        if (mVideoView != null && mVideoView.isInPlaybackState()) {
            mVideoView.start();
        }
    }


    private void initWelfareView(View view) {
        detailsWelfareLinear = (LinearLayout) view.findViewById(R.id.circle_details_welfare_linear);
    }


    /**
     * Horizontal atlas row; clicking an image opens AtlasActivity with the whole imageList and the
     * clicked index and logs the page access. imageList is only set when the server sends images,
     * which is also when this row stays visible.
     */
    private void initAtlasView(View view) {
        detailsAtlasLinear = (LinearLayout) view.findViewById(R.id.circle_details_atlas_linear);
        detailsAtlasRecycleView = (TvRecyclerView) view.findViewById(R.id.circle_details_atlas_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        detailsAtlasRecycleView.setLayoutManager(layoutManager);
        detailsAtlasRecycleView.setSelectedItemAtCentered(true);
        detailsAtlasRecycleView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemClick(TvRecyclerView parent, final View itemView, final int position) {
                Intent intent = new Intent(getActivity(), AtlasActivity.class);
                intent.putExtra("imagesList", (Serializable) imageList);
                intent.putExtra("pictureIndex", position);
                startActivity(intent);
                OrganizeStatistic.getInstance().setAccessPath("", fromPage, AtlasActivity.class.getSimpleName(), startTimeReport, DateUtils.getNowTime(), 0);
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView tvRecyclerView, View view, int i) {

            }
        });

        detailsAtlasRecycleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }

        });

        mCircleDetailsAtlasAdapter = new CircleDetailsAtlasAdapter();
        detailsAtlasRecycleView.setAdapter(mCircleDetailsAtlasAdapter);

    }

    /**
     * Horizontal row of related circles; selection draws a focus border and a click opens the page
     * that matches the item's content type.
     */
    private void initLikeView(View view) {
        detailsLikeLinear = (LinearLayout) view.findViewById(R.id.circle_details_like_linear);
        detailsLikeRecycleView = (TvRecyclerView) view.findViewById(R.id.circle_details_like_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        detailsLikeRecycleView.setLayoutManager(layoutManager);
        detailsLikeRecycleView.setSelectedItemAtCentered(true);
        detailsLikeRecycleView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // Selection leaving an item drops its border and makes the remembered name view
                // non-focusable, so only the selected item's name can take focus.
                RelativeLayout detailsLikeItemRela = (RelativeLayout) itemView.findViewById(R.id.circlr_details_like_item_rela);
                detailsLikeItemRela.setBackgroundResource(R.drawable.select_border_unfocus);
                if (null != detailsLikeName) {
                    detailsLikeName.setFocusable(false);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Remembers this item's name view so the next pre-selection can turn its focus off
                // again.
                RelativeLayout detailsLikeItemRela = (RelativeLayout) itemView.findViewById(R.id.circlr_details_like_item_rela);
                detailsLikeItemRela.setBackgroundResource(R.drawable.select_border_focus);
                detailsLikeName = (ScrollForeverTextView) itemView.findViewById(R.id.circlr_details_like_item_name);
                detailsLikeName.setFocusable(true);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, final View itemView, final int position) {
                // contentType 1 and 2 both open CircleDetailActivity, with hasTag true and false
                // respectively; 3 opens SpecialVideosActivity; 4 and any other value open
                // CircleInfoActivity. The click is reported before the activity starts.
                Like like = likeList.get(position);
                String contenId = like.getContentId();
                String contentTitle = like.getContentTitle();
                String pic = like.getPic();
                int contentType = like.getContentType();
                Intent intent = new Intent();
                BaseCommon em = new BaseCommon();
                em.setCircleClick(App.getContext(), contenId, contentTitle, "" + contentType);
                if (contentType == 1) {
                    toPage = CircleDetailActivity.class.getSimpleName();
                    intent.setClass(getActivity(), CircleDetailActivity.class);
                    intent.putExtra("contentId", contenId);
                    intent.putExtra("poster", pic);
                    intent.putExtra("hasTag", true);
                } else if (contentType == 2) {
                    toPage = CircleDetailActivity.class.getSimpleName();
                    intent.setClass(getActivity(), CircleDetailActivity.class);
                    intent.putExtra("contentId", contenId);
                    intent.putExtra("poster", pic);
                    intent.putExtra("hasTag", false);
                } else if (contentType == 3) {
                    toPage = SpecialVideosActivity.class.getSimpleName();
                    intent.setClass(getActivity(), SpecialVideosActivity.class);
                    intent.putExtra("contentId", contenId);
                    intent.putExtra("poster", pic);
                } else if (contentType == 4) {
                    toPage = CircleInfoActivity.class.getSimpleName();
                    intent.setClass(getActivity(), CircleInfoActivity.class);
                    intent.putExtra("contentId", contenId);
                    intent.putExtra("poster", pic);
                } else {
                    toPage = CircleInfoActivity.class.getSimpleName();
                    intent.setClass(getActivity(), CircleInfoActivity.class);
                    intent.putExtra("contentId", contenId);
                    intent.putExtra("poster", pic);
                }
                startActivity(intent);
                OrganizeStatistic.getInstance().setAccessPath("", fromPage, toPage, startTimeReport, DateUtils.getNowTime(), 0);
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView tvRecyclerView, View view, int i) {

            }
        });
        detailsLikeRecycleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }

        });
        mCircleDetailsLikeAdapter = new CircleDetailsLikeAdapter();
        detailsLikeRecycleView.setAdapter(mCircleDetailsLikeAdapter);

    }


    /**
     * Two-column vertical grid of topics; a click passes the full topicList and the clicked
     * position to TopicActivity and logs the access.
     */
    private void initInfoView(View view) {
        detailsInfoLinear = (LinearLayout) view.findViewById(R.id.circle_details_info_linear);
        detailsInfoRecycleView = (TvRecyclerView) view.findViewById(R.id.circle_details_info_recycleview);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        detailsInfoRecycleView.setLayoutManager(layoutManager);
        detailsInfoRecycleView.setSelectedItemAtCentered(true);
        detailsInfoRecycleView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemClick(TvRecyclerView parent, final View itemView, final int position) {
                Intent intent = new Intent(getActivity(), TopicActivity.class);
                intent.putExtra("topicsList", (Serializable) topicList);
                intent.putExtra("topicsPosition", position);
                startActivity(intent);
                OrganizeStatistic.getInstance().setAccessPath("", fromPage, TopicActivity.class.getSimpleName(), startTimeReport, DateUtils.getNowTime(), 0);
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView tvRecyclerView, View view, int i) {

            }
        });
        detailsInfoRecycleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }

        });
        mCircleDetailsInfoAdapter = new CircleDetailsInfoAdapter();
        detailsInfoRecycleView.setAdapter(mCircleDetailsInfoAdapter);
    }

    /**
     * Builds both list layouts and shows the one chosen by hasTag: a single vertical list of
     * videos, or a tag column whose selection swaps the child fragment in video_fragment.
     */
    private void initTagView(View view) {
        detailsListVideosNotag = (LinearLayout) view.findViewById(R.id.details_list_videos_notag);
        detailsNoTagRecycleView = (TvRecyclerView) view.findViewById(R.id.circle_details_notag_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        detailsNoTagRecycleView.setLayoutManager(layoutManager);
        detailsNoTagRecycleView.setSelectedItemAtCentered(true);
        mCircleDetailsNoTagAdapter = new CircleDetailsNoTagAdapter();
        detailsNoTagRecycleView.setAdapter(mCircleDetailsNoTagAdapter);
        detailsNoTagRecycleView.setOnItemListener(new TvRecyclerView.OnItemListener() {

            // Each selection move pauses follow-the-player for five seconds; removing the pending
            // message first restarts the five seconds on every move.
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                mHandler.removeMessages(MSG_TIMT_TO_PLAYING);
                isToPlaying = false;
                mHandler.sendEmptyMessageDelayed(MSG_TIMT_TO_PLAYING, 1000 * 5);
            }

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemClick(TvRecyclerView parent, final View itemView, final int position) {
                // Clicking the item that is already playing goes full screen; any other item
                // closes the outgoing video's statistics and then plays the clicked one.
                if (position == mPlayerSettings.getPlayIndex()) {
                    detailsPlayerLinear.requestFocus();
                    setFullScreen();
                } else {
                    seekToPosition_qian = 0;
                    isNetOK = false;
                    //处理数据统计
                    setVideoEvent();
                    pushData();
                    setExposuresAccess(position);
                    startTime = DateUtils.getNowTime();
                    setNoTagListVideo(position);
                }
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView tvRecyclerView, View view, int i) {

            }
        });

        detailsNoTagRecycleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });


        detailsListVideosHastag = (RelativeLayout) view.findViewById(R.id.details_list_videos_hastag);
        detailsVideoList = (FrameLayout) view.findViewById(R.id.video_fragment);
        detailsTypeLinear = (LinearLayout) view.findViewById(R.id.circle_details_type);
        // Tag column of the tagged layout; its rows are labels from listTag.
        detailsTagRecycleView = (TvRecyclerView) view.findViewById(R.id.circle_details_tag_recycleview);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        detailsTagRecycleView.setLayoutManager(layoutManager1);
        detailsTagRecycleView.setSelectedItemAtCentered(true);
        mCircleDetailsTagAdapter = new CircleDetailsTagListAdapter();
        detailsTagRecycleView.setAdapter(mCircleDetailsTagAdapter);
        detailsTagRecycleView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // Turns the previously marked label white and tints this row when it is the tag
                // whose video is playing.
                if (lastTagView != null) {
                    lastTagView.setTextColor(getResources().getColor(R.color.white));
                }
                if (position == parentActivity.detailsTagFragment) {
                    itemView.setBackgroundColor(getResources().getColor(R.color.all_category_tag_per30));
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Selection alone, not a click, switches the child fragment.
                tagItemPosition = position;
                itemView.setBackgroundResource(R.drawable.detailsa_tag_border_selector);
                if (lastTagView != null) {
                    Log.d(TAG, "----huan_tag_rel_clorlastViewintem:" + String.valueOf(lastView));
                    lastTagView.setTextColor(getResources().getColor(R.color.white));
                }
                TextView mtag = (TextView) itemView.findViewById(R.id.details_video_tag_item);
                mtag.setTextColor(getResources().getColor(R.color.white));
                lastTagView = mtag;
                String tag = listTag.get(position);
                // Rows are told apart by label: the program-list label shows the live fragment and
                // the teleplay label the teleplay fragment; both set fraTag so a later return to a
                // video tag is not skipped by setShowFragment.
                if (tag.equals(getResources().getString(R.string.details_prolist))) {
                    fraTag = position;
                    showLiveFragment();
                } else if (tag.equals(getResources().getString(R.string.details_teleplay))) {
                    fraTag = position;
                    showTeleplayFragment();
                } else {
                    setShowFragment(position);
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, final View itemView, int position) {

            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView tvRecyclerView, View view, int i) {

            }
        });

        // When the column loses focus, the last marked label keeps the highlight color so the
        // active tag stays visible.
        detailsTagRecycleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    if (lastTagView != null) {
                        try {
                            lastTagView.setTextColor(getResources().getColor(R.color.all_category_tag));
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            }
        });
        detailsTagRecycleView.addOnScrollListener(new TVRecyclerOnScrollListener() {
            @Override
            public void onLoadFocus() {
                if (tagItemPosition != parentActivity.detailsTagFragment) {
                    View childAt = detailsTagRecycleView.getChildAt(parentActivity.detailsTagFragment - detailsTagRecycleView.getFirstVisiblePosition());
                    if (childAt != null) {
                        childAt.setBackgroundColor(getResources().getColor(R.color.all_category_tag_per30));
                    }
                }

            }
        });

        // Only one of the two list layouts is ever visible.
        if (hasTag) {
            detailsListVideosHastag.setVisibility(View.VISIBLE);
            detailsListVideosNotag.setVisibility(View.GONE);
        } else {
            detailsListVideosHastag.setVisibility(View.GONE);
            detailsListVideosNotag.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Plays untagged item position and moves the list marker: the adapter index is updated, both
     * new and previously marked rows are redrawn, then the list scrolls to, activates and
     * pre-selects the row. Callers report the outgoing video first.
     */
    private void setNoTagListVideo(int position) {
        mPlayerSettings.setPlayIndex(position);
        MediaBean mediaBean = parentActivity.playList.get(position);
        setProgressTitle(mediaBean);
        mVideoView.playVideoWithBean(mediaBean);
        mCircleDetailsNoTagAdapter.setIndex(position);
        mCircleDetailsNoTagAdapter.notifyItemChanged(position);
        mCircleDetailsNoTagAdapter.notifyItemChanged(preNoTagIndex);
        preNoTagIndex = position;
        detailsNoTagRecycleView.scrollToPosition(position);
        detailsNoTagRecycleView.setItemActivated(position);
        detailsNoTagRecycleView.setPreSelectedPosition(position);
    }

    private void initIntent() {
        fraTag = getActivity().getIntent().getIntExtra("tag", -1);
    }


    private void setArgument(android.app.Fragment f, int position) {
        Bundle args = new Bundle();
        args.putInt("tag", position);
        f.setArguments(args);
    }

    /**
     * Skips the transaction when the requested tag is already shown; with fraTag 2, a call with 2
     * returns and a call with 3 replaces the container.
     */
    private void setShowFragment(int position) {

        if (this.fraTag == position) {
            return;
        }
        this.fraTag = position;
        showFragment(position);

    }

    /**
     * Swaps the fragment for position into video_fragment through the host's platform
     * FragmentManager. Each position's fragment is created once and reused when revisited.
     * tagFragment must already be sized by onPostExecute and position must be below its length.
     */
    private void showFragment(int position) {
        Log.d(TAG, "-----huan_fragment_tag:" + position);
        FragmentManager fm = getActivity().getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (tagFragment[position] == null) {
            tagFragment[position] = new CircleDetailsTagFragment();
            setArgument(tagFragment[position], position);
            Log.d(TAG, "-----huan_fragment_tag传递:" + position);
        }
        ft.replace(R.id.video_fragment, tagFragment[position]);
        ft.commit();
    }

    /**
     * Program-list fragment, created once with contentType as its "tag" argument and reused
     * afterwards.
     */
    private void showLiveFragment() {

        FragmentManager fm = getActivity().getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (tagFragmentLive == null) {
            tagFragmentLive = new CircleDetailsProgramFragment();
            setArgument(tagFragmentLive, contentType);
        }
        ft.replace(R.id.video_fragment, tagFragmentLive);
        ft.commit();
    }

    /**
     * Teleplay fragment, created once with the contentWikiId taken from the loaded data and reused
     * afterwards.
     */
    private void showTeleplayFragment() {
        FragmentManager fm = getActivity().getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mCircleDetailsTeleplayFragment == null) {
            mCircleDetailsTeleplayFragment = new CircleDetailsTeleplayFragment();
            Bundle bundle = new Bundle();
            bundle.putString("contentWikiId", contentWikiId);
            mCircleDetailsTeleplayFragment.setArguments(bundle);
        }
        ft.replace(R.id.video_fragment, mCircleDetailsTeleplayFragment);
        ft.commit();
    }

    //焦点变化
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the follow button is handled. Both focus states redraw text, background and heart
        // from isAttention; when focused and the visible list (tags or untagged items) is empty,
        // pressing down goes straight to the player.
        switch (v.getId()) {
            case R.id.circle_details_follow:
                if (hasFocus) {
                    detailsFollow.setBackgroundResource(R.mipmap.details_join_focus);
                    if (this.isAttention == 0) {
                        detailsFollowTag.setText(getResources().getString(R.string.join));
                        detailsFollow.setBackgroundResource(R.mipmap.details_join_focus);
                        detailsFollowHeart.setImageResource(R.mipmap.details_join_heart);
                    } else {
                        detailsFollowTag.setText(getResources().getString(R.string.have_joined));
                        detailsFollow.setBackgroundResource(R.mipmap.details_already_join_focus);
                        detailsFollowHeart.setImageResource(R.mipmap.details_already_join_heart);
                    }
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
                    if (this.isAttention == 0) {
                        detailsFollowTag.setText(getResources().getString(R.string.join));
                        detailsFollow.setBackgroundResource(R.mipmap.details_join_unfocus);
                        detailsFollowHeart.setImageResource(R.mipmap.details_join_heart);
                    } else {
                        detailsFollowTag.setText(getResources().getString(R.string.have_joined));
                        detailsFollow.setBackgroundResource(R.mipmap.details_join_unfocus);
                        detailsFollowHeart.setImageResource(R.mipmap.details_already_join_heart);
                    }
                }
                break;
        }
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circle_details_follow:
                // The label and isAttention flip before the request so the button answers at once;
                // LoadAttentionAsync then sends the new value.
                if (this.isAttention == 0) {
                    detailsFollowTag.setText(getResources().getString(R.string.have_joined));
                    detailsFollowHeart.setImageResource(R.mipmap.details_already_join_heart);
                    this.isAttention = 1;
                } else {
                    detailsFollowTag.setText(getResources().getString(R.string.join));
                    detailsFollowHeart.setImageResource(R.mipmap.details_join_heart);
                    this.isAttention = 0;
                }
                mLoadAttentionAsync = new LoadAttentionAsync();
                mLoadAttentionAsync.execute();
                break;
            case R.id.details_palyer_linear:
                // Ignored in full screen, so confirm presses that onKey passes on do not re-enter
                // setFullScreen.
                if (!isFullVideo) {

                    if (parentActivity.playList == null || parentActivity.playList.size() == 0) {
                        MyToast.show(getActivity(), "暂无视频播放");
                    } else {
                        setFullScreen();
                    }
                }
                break;
            case R.id.re_loadding:
                // Retries the whole page load after the no-data view.
                mLoadCircleInfoAsync = new LoadCircleInfoAsync();
                mLoadCircleInfoAsync.execute(contentId);
                break;
        }
    }

    /**
     * Enlarges the player to the whole display: saves the sizes and paddings of the outer and
     * inner player views, hides the header, sets both views to the display size and removes the
     * outer padding. The casts require the outer view's parent to be a LinearLayout and the inner
     * view's a RelativeLayout.
     */
    private void setFullScreen() {
        detailsPlaySeekTitle.setVisibility(View.GONE);
        //android获取布局中控件的宽和高的方法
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
        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) detailsPlayerReal.getLayoutParams();
        mLayoutParams.width = screenWidth;
        mLayoutParams.height = screenHeight;
        detailsPlayerReal.setPadding(0, 0, 0, 0);
        detailsPlayerReal.setLayoutParams(mLayoutParams);

        RelativeLayout.LayoutParams mLayoutParams1 = (RelativeLayout.LayoutParams) detailsPlayerLinear.getLayoutParams();
        mLayoutParams1.width = screenWidth;
        mLayoutParams1.height = screenHeight;
        detailsPlayerLinear.setLayoutParams(mLayoutParams1);
        detailsPlayerLinear.setBackgroundResource(R.drawable.video_focus);

        // Paused and not loading shows the controller without a timeout argument; playing shows it
        // for 3000 ms; while loading or interrupted it is not shown.
        if (!mVideoView.isPlaying() && !isLoadding && !isNetInterrupt) {
            mMediaController.show();
        } else {
            if (!isLoadding && !isNetInterrupt) {
                mMediaController.show(3 * 1000);
            }
        }
        mMediaController.setIsFull(true);
        isFullVideo = true;
        //统计全屏观看数
        MediaBean media = mPlayerSettings.getCurrMedia();
        Log.i(TAG, "current videoid:" + media.videoId);
        BaseCommon em = new BaseCommon();
        em.setFullScreenEvent(getContext(), media.videoId);
    }

    /**
     * Does nothing unless in full screen, so the restored sizes always come from a preceding
     * setFullScreen. Bottom padding returns as 0 since only left, top and right were saved. Both
     * lists are then moved to the item now playing, which may have advanced during full screen.
     */
    private void quitFullScreen() {
        if (isFullVideo) {
            detailsPlaySeekTitle.setVisibility(View.VISIBLE);
            detailsTopLinear.setVisibility(View.VISIBLE);
            mMediaController.hideProgress();
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) detailsPlayerReal.getLayoutParams();
            mLayoutParams.width = detailsPlayerRealWidth;
            mLayoutParams.height = detailsPlayerRealHeight;
            detailsPlayerReal.setPadding(detailsPlayerRealPaddingLeft, detailsPlayerRealPaddingTop, detailsPlayerRealPaddingRight, 0);
            detailsPlayerReal.setLayoutParams(mLayoutParams);

            RelativeLayout.LayoutParams mLayoutParams1 = (RelativeLayout.LayoutParams) detailsPlayerLinear.getLayoutParams();
            mLayoutParams1.width = detailsPlayerLinearWidth;
            mLayoutParams1.height = detailsPlayerLinearHeight;
            detailsPlayerLinear.setLayoutParams(mLayoutParams1);
            detailsPlayerLinear.setBackgroundResource(R.drawable.video_list_selector);

            isFullVideo = false;
            mMediaController.setIsFull(false);
            setNoTagItem(mPlayerSettings.getPlayIndex(), true);
            setHasTagItem();
        }

    }

    /**
     * Only key-down events on the player frame are handled; everything else, including key-up on
     * the frame, clears the forward flag in PlayerSettings that seekTime checks before showing
     * video-point ads.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && v == detailsPlayerLinear) {
            if (keyCode == KeyEvent.KEYCODE_BACK && isFullVideo == true) {
                quitFullScreen();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK && isFullVideo == false) {
                getActivity().onBackPressed();
                return true;
            } else if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && isFullVideo) {
                //播放或者暂停时都需要 处理进度条
                if (!isLoadding && !isNetInterrupt) {
                    mMediaController.keyLeftAndRight(keyCode);
                }
                return true;
            } else if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && isFullVideo) {
                // 确认键不消费事件
                if (!isLoadding) {
                    mMediaController.keyEnter();
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && isFullVideo) {
                if (!isLoadding) {
                    mMediaController.keyDown();
                }
                return true;
            }
        } else {
            if (mPlayerSettings != null) {
                mPlayerSettings.setForwardsate(false);
            }

        }
        return false;
    }


    /**
     * Each prepared video is written to the history table, then the loading view and controller
     * are hidden.
     */
    @Override
    public void onPrepared(EduIVideoView view) {
        Log.d(TAG, "onPrepared...");
        addHistoryToDB();

        mLoadingView.setVisibility(View.GONE);
        if (mMediaController != null) {
            mMediaController.hide();
        }
    }

    /**
     * Writes the current media with both image fields set to its imageUrl; requires a current
     * media once PlayerSettings exists.
     */
    private void addHistoryToDB() {
        if (mPlayerSettings != null) {
            MediaBean mediaBean = mPlayerSettings.getCurrMedia();
            DetailsHistoryDao.getInstance(getActivity()).addHistoryToDB(mediaBean.videoId, mediaBean.name, mediaBean.imageUrl, mediaBean.imageUrl, 1, 1, "", mediaBean.playUrl);
        }

    }


    /**
     * Gathers total and current duration and the video's tags from videoPointList at the play
     * index, and only writes them to the log. Returns early without settings, controller or
     * current media; the size check keeps an index beyond videoPointList from throwing.
     */
    private void setVideoEvent() {
        if (null == mPlayerSettings || null == mMediaController) {
            return;
        }
        MediaBean currMedia = mPlayerSettings.getCurrMedia();
        if(null == currMedia){
            return;
        }
        int totalDuration = mMediaController.getTotalDuration();
        int currentDuration = mMediaController.getCurrentDuration();
        String total = "" + totalDuration;
        String duration = "" + currentDuration;
        String[] tags = null;
        int playIndex = mPlayerSettings.getPlayIndex();
        if (videoPointList != null && videoPointList.size() > 0) {
            if (videoPointList.size() > playIndex) {
                ListData listData = videoPointList.get(playIndex);
                if (listData != null)
                    tags = listData.getVideoTags();//获取视频播放播放的标签
            }
        }

        Log.d(TAG, "video_umeng_ totalDuration:" + totalDuration + ",currentDuration:" + currentDuration + ",name:" + currMedia.name + ",tags:" + Arrays.toString(tags));
    }

    /**
     * Sends one viewing record for the current video: name, id, source label, circle kind, start
     * time from startTime, end time now, tags from videoPointList, plus the circle's id, join
     * state, title, kind and tags. Callers run it before changing the play index or startTime so
     * the record describes the video being left; nothing is sent without a current media.
     */
    public void pushData() {
        String source = null;
        // For example type 2 yields the third label, while type 5 leaves source null.
        switch (this.type) {
            case 0:
                source = "非专题";
                break;
            case 1:
                source = "节目圈专题";
                break;
            case 2:
                source = "帖子专题";
                break;
            case 3:
                source = "视频专题";
                break;
        }
        String vId;
        String vName;
        MediaBean currMedia = mPlayerSettings.getCurrMedia();
        if (currMedia == null) {
            return;
        } else {
            vId = currMedia.videoId;
            vName = currMedia.name;
        }
        int index = mPlayerSettings.getPlayIndex();
        String[] tag = null;
        if (videoPointList != null && videoPointList.size() > 0) {
            if (videoPointList.size() > index) {
                ListData listData = videoPointList.get(index);
                tag = listData.getVideoTags();//获取视频播放播放的标签
            }
        }
        CircleDataBean videoBean = new CircleDataBean();
        videoBean.setVideo_name(vName);
        videoBean.setVideo_id(vId);
        videoBean.setVideo_source(source);
        videoBean.setVideo_type(circleStyle);        //圈子类型
        videoBean.setVideo_start_time(startTime);
        videoBean.setVideo_end_time(DateUtils.getNowTime());
        videoBean.setVideo_tag(tag);
        //圈子相关信息
        videoBean.setCircleid(contentId);
        videoBean.setAttent(isAttention != 0);
        videoBean.setCirclename(title);
        videoBean.setCirclestyle(circleStyle);
        videoBean.setCircletag(circleTags);

        OrganizeStatistic.getInstance().setVideoPlay(videoBean, 0);

    }

    //曝光上报
    private void setExposuresAccess(int position) {
        // Fires the exposure URLs of the playlist item at position on a new AccessThread;
        // positions past videoPointList and items without URLs are skipped.
        if (videoPointList != null && videoPointList.size() > 0) {
            if (videoPointList.size() > position) {
                ListData listData = videoPointList.get(position);
                String[] access = listData.getAccess();
                if (access != null && access.length != 0) {
                    new AccessThread(access).start();
                }
            }

        }
    }

    // 视频播放完成回调接口
    @Override
    public void onCompletion(EduIVideoView view) {
        // On completion, either an ad plays, the next media starts with its statistics, list
        // marker and exposure updated, or, at the end of the list, the countdown recommendation
        // appears.
        Log.d(TAG, "onCompletion...");
        seekToPosition_qian = 0;
        mLoadingView.setVisibility(View.GONE);
        if (mMediaController != null) {
            mMediaController.hidePlayList();
            // When HuanAdHelper wants an ad after this video, the ad plays instead and the method
            // stops without moving to the next item.
            if (HuanAdHelper.getInstance().isNeedGetAd(mPlayerSettings.isFirstIndex(), totalTime)) {
                // 播放广告
                HuanAdHelper.getInstance().adPostVideo(mVideoView, mMediaController);

                return;
            }
        }

        if (videoPointList != null) {
            pushData();
        }
        setVideoEvent();
        // A null next media means the list has ended.
        MediaBean media = mPlayerSettings.getNextMedia();
        if (media == null) {
            setCompletionCountDown();

        }
        if (media != null) {
            startTime = DateUtils.getNowTime();
            setProgressTitle(media);
            mVideoView.playVideoWithBean(media);
            // Announces the new item's URL with tag id 0, then marks it in the untagged list,
            // scrolling only when isToPlaying allows.
            EventBus.getDefault().post(new TagListMessageEvent(0, media.playUrl));
            setNoTagItem(mPlayerSettings.getPlayIndex(), isToPlaying);
            setExposuresAccess(mPlayerSettings.getPlayIndex());
            return;
        }
    }

    /**
     * Shows the end-of-list overlay on top, gives it focus and runs a 100-second countdown in
     * tv_countdown, hiding the overlay when the countdown finishes.
     */
    private void setCompletionCountDown() {
        mRlCRecom.setVisibility(View.VISIBLE);
        mRlCRecom.bringToFront();
        rl_image_f.requestFocus();
        new CountDownTimer().setTextView(tv_countdown).setText(String.format(getString(R.string.circle_countdown_text), "IronMan")).setTextColor(getResources().getColor(R.color.all_category_tag)).setSeconds(100).setCountDownCallBack(new CountDownTimer.CountDownCallBack() {
            @Override
            public void callback() {
                mRlCRecom.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * tagId 1 shows the fragment for parentActivity.detailsTagFragment, repaints the column and
     * pre-selects it in tagged mode. tagId 2, only after a network interruption, waits five
     * seconds and replays the current media with isNetOK set so goneProgressBar restores the saved
     * position. Other ids are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagListMessageEvent tagListMessageEvent) {
        int tagId = tagListMessageEvent.getTagId();
        if (tagId == 1) {
            Log.d(TAG, "---huan_tag_fra_event_detailstag:" + parentActivity.detailsTagFragment);
            setShowFragment(parentActivity.detailsTagFragment);
            setTagRecycleColor(parentActivity.detailsTagFragment);
            if (hasTag) {
                detailsTagRecycleView.setPreSelectedPosition(parentActivity.detailsTagFragment);
            }

        } else if (tagId == 2) {
            if (isNetInterrupt) {
                Handler mHnadler = new Handler();
                mHnadler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy may have cleared mVideoView during the delay.
                        if (mVideoView == null) {
                            return;
                        }
                        isNetInterrupt = false;
                        MediaBean currMedia = mPlayerSettings.getCurrMedia();
                        if (currMedia != null) {
                            isNetOK = true;
                            setProgressTitle(currMedia);
                            mVideoView.playVideoWithBean(currMedia);
                        }
                    }

                }, 5 * 1000);

            }
        }
    }


    /**
     * In tagged mode with tags present, posts the current media's URL with tag id 0 and scrolls
     * the tag column to the playing tag.
     */
    private void setHasTagItem() {
        if (hasTag) {
            if (parentActivity.tagList == null || parentActivity.tagList.length == 0) {
                return;
            }
            Log.d(TAG, "---huan_tag_fra_detailstag:" + parentActivity.detailsTagFragment);
            MediaBean currMedia = mPlayerSettings.getCurrMedia();
            if (currMedia != null) {
                EventBus.getDefault().post(new TagListMessageEvent(0, currMedia.playUrl));
            }
            detailsTagRecycleView.scrollToPosition(parentActivity.detailsTagFragment);
            detailsTagRecycleView.scrollToPositionWithOffsetStart(parentActivity.detailsTagFragment);
        }

    }

    /**
     * In untagged mode the playing marker always moves to position; the list itself follows only
     * outside full screen and when isToPlaying is true. If the list holds focus, focus moves to
     * the player first and the selection is set in a posted runnable after the scroll.
     */
    private void setNoTagItem(int position, boolean isToPlaying) {
        if (!hasTag) {
            mCircleDetailsNoTagAdapter.setIndex(position);
            mCircleDetailsNoTagAdapter.notifyItemChanged(preNoTagIndex);
            mCircleDetailsNoTagAdapter.notifyItemChanged(position);
            preNoTagIndex = position;
            if (isFullVideo) {

            } else {
                if (isToPlaying) {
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
    }


    @Override
    public void onBufferingUpdate(EduIVideoView view, int percent) {
    }

    // 跳转开始回调接口
    @Override
    public void onSeekStart(EduIVideoView view) {
        // Seeks are shown like buffering; onInfo's buffering-end codes hide the loading view
        // again.
        Log.d(TAG, "onSeekStart...");
        onBufferingStart(view);
    }

    // 跳转结束回调接口
    @Override
    public void onSeekComplete(EduIVideoView view) {
        Log.d(TAG, "onSeekComplete...");
    }


    /**
     * Records the error code, shows the loading view with a zero speed and reports the error with
     * the current media.
     */
    @Override
    public boolean onError(EduIVideoView view, int what, int extra) {
        Log.d(TAG, "onError...what=" + what + ", extra=" + extra);
        errorCode = "" + what;
        // Code -10000 is treated as a network interruption: the last reported position is kept for
        // the delayed reconnect in onEvent(TagListMessageEvent).
        if (what == -10000) {
            isNetInterrupt = true;
            seekToPosition = seekToPosition_qian;
        }
        mLoadingView.setVisibility(View.VISIBLE);
        mNetSp.setText("0kb/s");
        Common em = new BaseCommon();
        MediaBean mediaBean = null;
        if (mPlayerSettings != null) {
            mediaBean = mPlayerSettings.getCurrMedia();
        }
        if (mediaBean != null) {
            em.setPlayError(App.getContext(), mediaBean.videoId, mediaBean.name, DateUtils.getNowTime(), errorCode);
            // A network interruption replays the current media right away. Returning false leaves
            // any other error to the video view, which stops and shows its error dialog.
            if (what == -10000) {
                mVideoView.playVideoWithBean(mediaBean);
            }
        }
        return false;
    }

    /**
     * Codes 3, 702 and 1003 end the buffering state and 701 and 710 start it; other codes are only
     * logged. Returning true marks every info event as handled.
     */
    @Override
    public boolean onInfo(EduIVideoView view, int what, int extra) {
        Log.d(TAG, "onInfo...what=" + what + ", extra=" + extra);
        switch (what) {
            case 3:
            case 702:
            case 1003:
                onBufferingEnd(view);
                break;
            case 701:
            case 710:
                onBufferingStart(view);
                break;
        }
        return true;
    }

    @Override
    public void onNoPermission(EduIVideoView view, MediaBean media) {
    }


    /**
     * Creates the non-cancelable dialog once and reuses it; its OK button hides the controller,
     * closes the dialog and calls onFinish(false) on the host when it implements OnFinishListener.
     */
    private void showErrorDialog(String msg) {
        if (mErrorDialog == null) {
            mErrorDialog = EPUtils.createCommonDialog(getActivity(), getString(R.string.edu_tvplayer_load_media_error), msg,
                    getString(R.string.edu_tvplayer_ok_btn), "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface v, int which) {
                            if (mMediaController != null) {
                                mMediaController.hide();
                            }
                            v.cancel();
                            if (null != mOnFinishListener) {
                                mOnFinishListener.onFinish(false);
                            }
                        }
                    });
            mErrorDialog.setCancelable(false);
        }
        mErrorDialog.show();
    }

    private void onBufferingStart(EduIVideoView view) {
        mLoadingView.setVisibility(View.VISIBLE);
        mNetSp.setText("");
    }

    /**
     * Ends loading: hides the loading view and cover, runs goneProgressBar (which may restore a
     * saved position), resumes playback if it is not running and hides the controller.
     */
    private void onBufferingEnd(EduIVideoView view) {
        mLoadingView.setVisibility(View.GONE);
        mCorverView.setVisibility(View.GONE);
        goneProgressBar();
        if (!view.isPlaying()) {
            view.start();
        }
        if (mMediaController != null) {
            mMediaController.hide();
        }
    }

    /**
     * Progress callback from the video view. Saves totalTime and s, moves the small seek bar on a
     * 0 to 1000 scale, then, in full screen only, matches the current second against the current
     * item's video points to show ads.
     */
    @Override
    public void seekTime(int s, int currTime, int totalTime) {
        this.totalTime = totalTime;
        seekToPosition_qian = s;
        Log.d(TAG, "---huan_update_seek_pop:currTime:" + currTime + ",totalTime:" + totalTime);
        Log.d(TAG, "huan_video_seektime:转换后currTime=" + EPUtils.stringForTime(currTime) + ", totalTime=" + EPUtils.stringForTime(totalTime));

        if(null != detailsPlaySeek && totalTime>0){

            // Example: currTime 30000 and totalTime 120000 give 1000 * 30000 / 120000 = 250,
            // clamped to the bar's maximum. The long product matters past about 2147483 ms, where
            // 1000 times currTime no longer fits in an int.
            long pos = 1000L * currTime / totalTime;
            int max = detailsPlaySeek.getMax();
            pos = Math.min(pos, max);
            detailsPlaySeek.setProgress((int) (pos));

        }

        if (!isFullVideo) {
            return;
        }

        int index = mPlayerSettings.getPlayIndex();

        if (videoPointList == null || videoPointList.size() == 0) {
            return;
        }
        ListData listData = videoPointList.get(index);
        List<VideoPointsBean> videoPoints = listData.getVideoPoints();
        if (null == videoPoints) {
            return;
        }
        int size = videoPoints.size();
        boolean matched = false;
        for (int i = 0; i < size; i++) {
            VideoPointsBean pointsBean = videoPoints.get(i);
            // A null point ends the scan without touching isPoint.
            if (null == pointsBean) {
                return;
            }
            int time = pointsBean.getTime();//视频节点时间
            String url = pointsBean.getUrl();
            String adId = pointsBean.getAdId();
            // Example: currTime 65400 ms gives second 65, which matches a point whose time is 65.
            int currSecond = currTime / 1000;
            Log.d(TAG, "---huan_update_seek_pop:currTime:" + currSecond + ",time:" + time + ",url:" + url + ",adId:" + adId);
            if (currSecond == time) {
                // The ad appears only on the first matching callback and not while PlayerSettings
                // reports forward movement.
                if (isPoint) {
                    if (!mPlayerSettings.isForward()) {
                        Log.d(TAG, "---huan_update_seek_pop:oktime:" + time + ",url:" + url);
                        MessBody messBody = new MessBody();
                        messBody.setChannelCode(contentId);
                        messBody.setChannelName("Q视界apk");
                        messBody.setTypeId(circleTypeId);
                        HuanAdHelper.getInstance().showADViewbyId(getActivity(), adId, url, listData.getId(), messBody);
                    }

                }
                isPoint = false;
                matched = true;
            }
        }
        if (!matched) {
            isPoint = true;
        }

    }

    /**
     * For a "popList" message carrying a position, closes the outgoing video's statistics,
     * restarts startTime and reports exposure for that position; the message itself does not start
     * playback here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MideaMessage playerMessage) {
        if (playerMessage.getName().equals("popList")) {
            seekToPosition_qian = 0;
            setVideoEvent();
            pushData();

            startTime = DateUtils.getNowTime();


            int position = playerMessage.getPosition();
            setExposuresAccess(position);
            Log.i(TAG, "onMessageEvent..." + position);
        }


    }


    //设置背景色
    private void setTagRecycleColor(int y) {
        // Rebinds listTag, scrolls tag y to the start and, after layout, paints it: the last
        // marked label turns white, tag y takes the highlight color, and its background is the
        // playing-tag tint when y equals parentActivity.detailsTagFragment or the normal selector
        // otherwise. Example: y 5 with row 3 first visible uses child 2.
        Log.d(TAG, "----huan_tag_rel_clor:" + y);

        mCircleDetailsTagAdapter.setList(listTag);
        mCircleDetailsTagAdapter.notifyDataSetChanged();
        detailsTagRecycleView.scrollToPosition(y);

        detailsTagRecycleView.scrollToPositionWithOffsetStart(y);
        detailsTagRecycleView.post(new Runnable() {
            @Override
            public void run() {

                int i = y - detailsTagRecycleView.getFirstVisiblePosition();
                View childAt = detailsTagRecycleView.getChildAt(i);
                if (lastTagView != null) {
                    lastTagView.setTextColor(getResources().getColor(R.color.white));
                }
                if (childAt != null) {
                    TextView mtag = (TextView) childAt.findViewById(R.id.details_video_tag_item);
                    mtag.setTextColor(ContextCompat.getColor(getActivity(), R.color.all_category_tag));
                    lastTagView = mtag;
                    if (y == parentActivity.detailsTagFragment) {
                        int backgroundcolor = ContextCompat.getColor(getActivity(), R.color.all_category_tag_per30);
                        childAt.setBackgroundColor(backgroundcolor);
                    } else {
                        childAt.setBackgroundResource(R.drawable.detailsa_tag_border_selector);
                    }
                }
            }
        });
    }


    /**
     * Fetches the circle off the main thread and builds the whole page from the result on the main
     * thread.
     */
    class LoadCircleInfoAsync extends AsyncTask<String, Void, DataBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loaddingTips.setVisibility(View.VISIBLE);
            loaddingView.setVisibility(View.VISIBLE);
            nodataView.setVisibility(View.GONE);
            errorNodata.setVisibility(View.GONE);
        }

        @Override
        protected DataBean doInBackground(String... params) {
            // A null or empty id skips the request, which leads to the no-data view.
            if (params[0] == null || params[0].equals("")) {
                return null;
            }
            return HuanApi.getInstance().getCircleInfo(params[0]);
        }

        @Override
        protected void onPostExecute(DataBean data) {
            // A null result means the request failed and falls through to the reload prompt at the
            // end.
            loaddingView.setVisibility(View.GONE);
            if (data != null) {
                // A response without a data body shows the no-data view with its error text and
                // leaves the loading overlay up.
                if (data.getData() == null) {
                    nodataView.setVisibility(View.VISIBLE);
                    errorNodata.setVisibility(View.VISIBLE);
                    return;
                }
                Log.e("CircleDetailsFragment", "Databean---" + data);
                loaddingTips.setVisibility(View.GONE);
                Data data1 = data.getData();
                title = data1.getTitle();
                MobClickAgentWrapper.onEvent(getContext(), "circle_click_name", title);
                Log.d(TAG, "圈子展示百度友盟统计上报:" + title);
                type = data1.getType();//专题类型
                circleTypeId = data1.getCircleClassId();
                circleStyle = data1.getCircleClassTitle();
                circleTags = data1.getTags();
                contentWikiId = data1.getContentId();
                String pic = data1.getPic();      //背景图片
                int wikiIsAttention = data1.getWikiIsAttention();
                // The host keeps the wiki join state for its own use.
                CircleDetailsFragment.this.parentActivity.wikiIsAttention = wikiIsAttention;
                Glide.with(App.getContext()).load(pic).crossFade().into(detailsbgPic);
                detailsTitle.setText(title);
                type = data1.getType();
                contentType = data1.getContentType();
                isAttention = data1.getIsAttention();
                String coverUrl = data1.getCover();
                // A non-empty cover replaces the poster passed in the arguments.
                if (!TextUtils.isEmpty(coverUrl)) {
                    poster = coverUrl;
                }
                if (isAttention == 0) {
                    detailsFollowTag.setText(getResources().getString(R.string.join));
                    detailsFollowHeart.setImageResource(R.mipmap.details_join_heart);
                } else {
                    detailsFollowTag.setText(getResources().getString(R.string.have_joined));
                    detailsFollowHeart.setImageResource(R.mipmap.details_already_join_heart);
                }
                data1.getModules();
                if (data1.getActivitys() == null || data1.getActivitys().size() == 0) {
                    detailsWelfareLinear.setVisibility(View.GONE);
                } else {
                    //init activity
                    List<Activity> activity = data1.getActivitys();
                    addWelfareView(activity);
                }

                if (data1.getTopics() == null || data1.getTopics().size() == 0) {
                    detailsInfoLinear.setVisibility(View.GONE);
                } else {
                    //init Topics
                    topicList = data1.getTopics();
                    mCircleDetailsInfoAdapter.setList(topicList);
                    mCircleDetailsInfoAdapter.notifyDataSetChanged();
                }

                if (data1.getImages() == null || data1.getImages().size() == 0) {
                    detailsAtlasLinear.setVisibility(View.GONE);
                } else {
                    //init images
                    imageList = data1.getImages();
                    mCircleDetailsAtlasAdapter.setList(imageList);
                    mCircleDetailsAtlasAdapter.notifyDataSetChanged();
                }

                if (data1.getLike() == null || data1.getLike().size() == 0) {
                    detailsLikeLinear.setVisibility(View.GONE);
                } else {
                    //init like
                    likeList = data1.getLike();
                    mCircleDetailsLikeAdapter.setList(likeList);
                    mCircleDetailsLikeAdapter.notifyDataSetChanged();
                }


                // Groups with an empty item list are dropped so every tag has something to play.
                if (data1.getVideos() != null && data1.getVideos().size() != 0) {
                    List<Video> videos = data1.getVideos();
                    List<Video> videosReal = new ArrayList<>();
                    int size = videos.size();
                    for (int i = 0; i < size; i++) {
                        Video video = videos.get(i);
                        List<ListData> listDatas = video.getList();
                        if (listDatas != null && listDatas.size() > 0) {
                            videosReal.add(video);
                        }
                    }
                    // Each remaining group becomes a tag whose items setTagIsVisible appends to
                    // playList, so playList is all groups back to back; groups of 3 and 2 items
                    // give entries 0 to 2 for tag 0 and 3 to 4 for tag 1.
                    if (hasTag) {
                        int tagIndex = videosReal.size();
                        parentActivity.tagList = new ArrayList[tagIndex];
                        parentActivity.detailsTagFragment = 0;
                        parentActivity.detailsTagItem = 0;
                        for (int i = 0; i < tagIndex; i++) {
                            Video video = videosReal.get(i);
                            String title = video.getTitle();
                            List<ListData> listDatas = video.getList();
                            parentActivity.tagList[i] = listDatas;
                            setTagIsVisible(title, listDatas);
                        }
                        mCircleDetailsTagAdapter.setList(listTag);
                        mCircleDetailsTagAdapter.notifyDataSetChanged();
                        // Sized before the teleplay and program labels are appended, which use
                        // their own fragments. setShowFragment(0) is skipped when fraTag already
                        // equals 0.
                        tagFragment = new CircleDetailsTagFragment[listTag.size()];
                        if (tagFragment.length > 0) {
                            setShowFragment(0);
                        }
                    } else if (videosReal.size() > 0) {
                        Video video = videosReal.get(0);
                        List<ListData> listDatas = video.getList();
                        setTagIsVisible("", listDatas);
                        mCircleDetailsNoTagAdapter.setList(listDatas);
                        mCircleDetailsNoTagAdapter.setIndex(0);
                        mCircleDetailsNoTagAdapter.notifyDataSetChanged();
                        preNoTagIndex = 0;
                        int size1 = listDatas.size();
                        Log.d(TAG, "---HUAN_NOTAG_relationId:" + relationId);
                        // Finds the relationId item's position so playback can jump to it after
                        // the player starts.
                        if (relationId != null) {
                            for (int i = 0; i < size1; i++) {
                                ListData listData = listDatas.get(i);
                                String id = listData.getId();
                                Log.d(TAG, "---HUAN_NOTAG_Id:" + id);
                                if (relationId.equals(id)) {
                                    noTagVideoPisition = i;
                                    Log.d(TAG, "---HUAN_NOTAG_INDEX:" + i);
                                    break;
                                }
                            }
                        }

                    }

                    // play(1) hands playList to PlayerSettings and starts software decoding; the
                    // loading title, controller playlist and player focus follow.
                    play(1);
                    setProgressTitle(mPlayerSettings.getCurrMedia());
                    mMediaController.setPlayList(mPlayerSettings.getMediaList());
                    detailsPlayerLinear.requestFocus();
                    if (hasTag) {
                        // A matching relation item other than entry 0 of tag 0, where playback
                        // already starts, posts the play request handled by
                        // onEvent(DetailsTagMessageEvent) and switches to its tag.
                        if (relationIndex >= 0) {
                            if (!(relationIndex == 0 && relationTagId == 0)) {
                                EventBus.getDefault().post(new DetailsTagMessageEvent(relationIndex));
                                parentActivity.detailsTagFragment = relationTagId;
                                setShowFragment(relationTagId);
                            }
                        }
                    }
                    if (!hasTag) {
                        if (noTagVideoPisition != 0) {
                            setNoTagListVideo(noTagVideoPisition);
                        }
                    }

                } else {
                    // No videos: play(1) runs with an empty list, then the view is paused and
                    // cleared and focus goes to the player.
                    parentActivity.playList = new ArrayList<>();
                    play(1);
                    mVideoView.pause();
                    mVideoView.playVideoWithBean(null);
                    detailsPlayerLinear.requestFocus();
                }

                // When none of the four side sections exist, the scroll content loses its padding.
                if (data1.getActivitys() == null && data1.getTopics() == null && data1.getImages() == null && data1.getLike() == null) {
                    detailScollLnear.setPadding(0, 0, 0, 0);
                }
                // The teleplay label is added only in tagged mode and after the video tags.
                if (data1.getTeleplay() != null && hasTag) {
                    Teleplay teleplay = data1.getTeleplay();
                    parentActivity.tagTeleplay = teleplay;
                    listTag.add(getResources().getString(R.string.details_teleplay));
                    mCircleDetailsTagAdapter.setList(listTag);
                    mCircleDetailsTagAdapter.notifyDataSetChanged();
                    // When this is the only label, selecting row 0 makes its fragment show.
                    if (listTag.size() == 1) {
                        detailsTagRecycleView.setSelection(0);
                    }

                }
                if (data1.getPrograms() != null && data1.getPrograms().size() != 0 && hasTag) {
                    if (data1.getPrograms() != null && data1.getPrograms().size() > 0) {
                        List<Program> programList = data1.getPrograms();
                        parentActivity.tagProgramList = programList;
                        listTag.add(getResources().getString(R.string.details_prolist));

                        mCircleDetailsTagAdapter.setList(listTag);
                        mCircleDetailsTagAdapter.notifyDataSetChanged();
                        if (listTag.size() == 1) {
                            detailsTagRecycleView.setSelection(0);
                        }
                    }

                }
                // The playing tag is painted and pre-selected only when something can play;
                // without labels, focus goes to the player.
                if (hasTag) {
                    if (listTag.size() > 0) {
                        if (parentActivity.playList != null && parentActivity.playList.size() != 0) {
                            setTagRecycleColor(parentActivity.detailsTagFragment);
                            detailsTagRecycleView.setPreSelectedPosition(parentActivity.detailsTagFragment);
                        }
                    } else {
                        detailsPlayerLinear.requestFocus();
                    }
                }
                // Page exposure URLs run on one AccessThread at a time; if the previous one is
                // still alive the method returns here, which also skips the item exposure below.
                String[] access = data1.getAccess();
                if (access != null && access.length != 0) {
                    if(accessThread!=null&&accessThread.isAlive()){
                        return;
                    }
                    accessThread = new AccessThread(access);
                    accessThread.start();
                }
                // Reports exposure of playlist item 0, where playback starts.
                setExposuresAccess(0);

            } else {
                // Failure shows the no-data view and focuses reload so one key press retries.
                nodataView.setVisibility(View.VISIBLE);
                reLoadding.requestFocus();
            }

        }
    }

    /**
     * Sends the already toggled join state for contentId: 1 reports the join event and calls
     * setAttentionByUser, anything else calls cancelAttentionByUser.
     */
    class LoadAttentionAsync extends AsyncTask<String, Void, DataBean> {

        @Override
        protected DataBean doInBackground(String... params) {
            if (isAttention == 1) {   //加入
                BaseCommon em = new BaseCommon();
                em.setAttent(App.getContext(), contentId, title, circleStyle);
                return HuanApi.getInstance().setAttentionByUser(1, contentId);
            } else { //取消加入
                return HuanApi.getInstance().cancelAttentionByUser(1, contentId);
            }

        }


        @Override
        protected void onPostExecute(DataBean data) {
            // The result is read but does not change the UI, which onClick already updated.
            if (data != null && data.getError() != null) {
                data.getError().getCode();
            }

        }


    }

    /**
     * Appends tag to listTag even when listDatas is null, then appends every item's ListData to
     * videoPointList and a MediaBean to parentActivity.playList in the same order. An item whose
     * id equals relationId records its playlist index, its tag's position in listTag and its
     * position within the group.
     */
    private void setTagIsVisible(String tag, List<ListData> listDatas) {

        listTag.add(tag);
        if (listDatas == null) {
            return;
        }
        int size = listDatas.size();
        for (int i = 0; i < size; i++) {
            ListData listData = listDatas.get(i);
            String id = listData.getId();
            String playUrl = listData.getUrl();//视频url
            String image_url = listData.getPic();//图片的Url
            String name = listData.getTitle();//视频标题
            videoPointList.add(listData);
            parentActivity.playList.add(getList(id, playUrl, image_url, name, "0"));

            if (relationId != null) {
                if (id.equals(relationId)) {
                    relationIndex = parentActivity.getPlayListIndex(listDatas, i);
                    relationTagId = getTagId(tag);

                    if (id.equals(relationId)) {
                        parentActivity.detailsTagItem = i;
                    }

                }
            }
        }
    }

    /**
     * Returns the first listTag position holding tag, or 0 if none; with listTag A, B, B and tag B
     * the result is 1.
     */
    private int getTagId(String tag) {
        for (int i = 0; i < listTag.size(); i++) {
            if (tag.equals(listTag.get(i))) {
                return i;
            }
        }
        return 0;
    }


    /**
     * Rebuilds the welfare row with one image tile per activity: width MATCH_PARENT with weight 1
     * splits the row evenly, with 5 px side margins. Tiles are inflated without a parent, so
     * layout params are set here. A tile opens its URL in WebViewActivity, and logs the access,
     * only when the URL is non-empty.
     */
    private void addWelfareView(List<Activity> activity) {
        detailsWelfareLinear.removeAllViews();
        int size = activity.size();
        View welfareView;
        RelativeLayout detailsWelfareItemLinear;
        ImageView detailsWelfarImgView;
        for (int i = 0; i < size; i++) {
            welfareView = LayoutInflater.from(App.getContext()).inflate(R.layout.activity_detais_welfare, null);
            detailsWelfareItemLinear = (RelativeLayout) welfareView.findViewById(R.id.circle_details_welf_linear);
            detailsWelfarImgView = (ImageView) welfareView.findViewById(R.id.circle_details_welf_img);
            //获取布局管理对象
            LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            //设置左右的间距
            parm.setMargins(5, 0, 5, 0);
            //设置每个view均分布局
            parm.width = LinearLayout.LayoutParams.MATCH_PARENT;
            parm.weight = 1;
            //设置布局参数
            detailsWelfareItemLinear.setLayoutParams(parm);
            detailsWelfareItemLinear.setBackgroundResource(R.drawable.video_list_selector);
            final Activity activity1 = activity.get(i);
            String pic = activity1.getPic();
            String url = activity1.getUrl();
            Glide.with(App.getContext()).load(pic).placeholder(R.color.new_home_half_transparence).error(R.color.new_home_half_transparence).crossFade().into(detailsWelfarImgView);

            detailsWelfareItemLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(url)) {
                        Intent newIntent = new Intent();
                        newIntent.putExtra("url", url);
                        newIntent.setClass(getActivity(), WebViewActivity.class);
                        startActivity(newIntent);
                        OrganizeStatistic.getInstance().setAccessPath("", fromPage, WebViewActivity.class.getSimpleName(), startTimeReport, DateUtils.getNowTime(), 0);

                    }
                }
            });
            detailsWelfareLinear.addView(detailsWelfareItemLinear);
        }
    }


    /**
     * Implemented by the host to learn that the error dialog was dismissed; the dialog passes
     * false.
     */
    public interface OnFinishListener {
        void onFinish(boolean isFinishAct);
    }
}
