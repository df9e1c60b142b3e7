/*
 * Plays a server-defined collection of videos in a windowed or full-screen player, with a list of
 * items beside it. LoadVideosAsync fetches the collection by circleId and keeps only the first
 * video group as datasList. It rebuilds the static playList at the same positions and hands it to
 * the PlayerSettings singleton, whose play index names the current item for every other method.
 * Callbacks from EduIVideoView drive the loading tips, the seek bar, auto-advance with list
 * follow, and timed ad points in full screen. Clicks run follow and like requests, and play
 * records go to OrganizeStatistic whenever the item changes or the fragment stops.
 */
package tv.huan.unity.ui.fragment;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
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
import com.lorvirel.edu.tvplayer.bean.MediaBean;
import com.lorvirel.edu.tvplayer.bean.MideaMessage;
import com.lorvirel.edu.tvplayer.utils.EPUtils;
import com.lorvirel.edu.tvplayer.utils.NetWorkSpeedUtils;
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
import tv.huan.unity.api.bean.response.Data;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.api.bean.response.ListData;
import tv.huan.unity.api.bean.response.Owner;
import tv.huan.unity.api.bean.response.Video;
import tv.huan.unity.api.bean.response.VideoPointsBean;
import tv.huan.unity.db.dao.DetailsHistoryDao;
import tv.huan.unity.entity.MessBody;
import tv.huan.unity.entity.PlayerMessEvent;
import tv.huan.unity.statistic.CircleDataBean;
import tv.huan.unity.statistic.OrganizeStatistic;
import tv.huan.unity.ui.adapter.SpecialVideosAdapter;
import tv.huan.unity.ui.common.BaseCommon;
import tv.huan.unity.ui.common.Common;
import tv.huan.unity.ui.view.CircleImageView;
import tv.huan.unity.ui.view.HeartLayout;
import tv.huan.unity.ui.view.MyToast;
import tv.huan.unity.util.AccessThread;
import tv.huan.unity.util.CountDownTimer;
import tv.huan.unity.util.DateUtils;
import tv.huan.unity.util.Log;
import tv.huan.unity.util.MobClickAgentWrapper;
import tv.huan.unity.util.TagListMessageEvent;

/**
 * 专题
 */
public class SpecialVideosFragment extends Fragment implements EduIVideoView.OnEduMediaListener, View.OnClickListener, View.OnKeyListener, View.OnFocusChangeListener {

    private static final String TAG = "SpecialVideosFragment";

    /**
     * Static, so all instances of this fragment share them. They hold the like state (1 liked) and
     * like count of the item last shown by dynamicUserInfo, and LoadHitLike's onPostExecute
     * changes them.
     */
    private static int hitLike;
    private static int likeNum;
    /**
     * Read from the "contentId" argument in onAttach. It is the id sent to getCircleInfo, to the
     * follow requests and to the statistics record.
     */
    private String circleId;
    private String circleStyle;
    private String title;
    /**
     * Collection type from the server, set by LoadVideosAsync. pushData maps 0 to 3 to a source
     * label, and any other value leaves the label null.
     */
    private int type;
    private String poster;
    /**
     * 0 means not followed and 1 means followed. A click flips it before LoadAttentionAsync runs,
     * and that task reads it to choose between following and cancelling.
     */
    private int isAttention;
    private String relationId;
    private String[] circleTags;
    private String circleTypeId;

    private ImageView mCorverView;
    private ViewGroup mLoadingView;
    private TextView mNetSp;
    private EduIMediaController mMediaController;
    private EduIVideoView mVideoView;
    private Dialog mErrorDialog, mNoPermissionDialog;
    private PlayerSettings mPlayerSettings;
    private SpecialVideosAdapter mSpecialVideoAdapter;
    /**
     * Whether the media controller accepts input. It comes from the arguments, and saved instance
     * state overrides it when present.
     */
    private boolean mEnabled = true;
    /**
     * Items of the first video group. Position i here matches playList position i, the adapter row
     * i and the PlayerSettings play index, so every lookup by index relies on that alignment.
     */
    private List<ListData> datasList;

    private TextView specialVideosTitle;
    private TextView specialVideoCircleName;
    private TextView specialVideoDate;
    private TextView specialVideoIntroduce;
    private TextView specialVideoFabulous;
    private TextView specialVideoFollowTag;
    private TextView mStartTipsNetSpeed;
    private CenterTextView mStartTipsTitle;
    private TextView reLoadding;
    private TextView errorNodata;
    private TvRecyclerView mRecyclerView;
    private RelativeLayout mRlCRecom;
    private RelativeLayout rl_image_f;
    private RelativeLayout specialVideoLargeLinear;
    private RelativeLayout specialVideoNodata;
    private RelativeLayout loaddingTips;
    private RelativeLayout specialVideoLeft;
    private RelativeLayout specialVideoHeartAll;
    private RelativeLayout specialVideoFollow;
    private RelativeLayout specialVideosNameTimeView;
    private LinearLayout mStartTips;
    private LinearLayout specialVideoLodding;
    private LinearLayout specialVideosTips;
    private LinearLayout specialVideosSeekTitle;
    private ImageView pb_horizontal;
    private AnimationDrawable animationDrawable;
    private ImageView specialVideoBigpic;
    private ImageView specialVideoHeart;
    private ImageView specialVideoFollowHeart;
    private CircleImageView specialVideoCircleImage;
    private HeartLayout heartLayout;
    private TextView tv_countdown;
    private LoadHitLike mLoadHitLike;
    private ImageView videoSmallImg;
    private SeekBar specialVideosSeek;

    /**
     * Row last marked by setItemActivated, so the next call can clear its border, activated state
     * and tag.
     */
    private View oldView;
    /**
     * Sizes and paddings saved by setFullVideo just before the containers are stretched to the
     * display, and restored by quitFullScreen.
     */
    private int VideoLeftWidth;
    private int VideoLeftHeight;
    private int VideoLeftPaddingLeft;
    private int VideoLeftPaddingTop;
    private int VideoLargeWidth;
    private int VideoLargeHeight;
    /**
     * Message that sets isToPlaying back to true 5000 ms after a list row was selected.
     */
    private static final int MSG_TIMT_TO_PLAYING = 0;
    /**
     * While true, onCompletion moves the list selection to the newly playing item. Selecting a row
     * sets it false so the list does not jump while the user browses.
     */
    private boolean isToPlaying = true;
    /**
     * seekTime overwrites seekToPosition_qian on every tick. onError with code -10000 copies it
     * into seekToPosition, and goneProgressBar seeks there once the reconnected stream ends
     * buffering. Switching items resets seekToPosition_qian to 0 so an old position is not applied
     * to a new item.
     */
    private int seekToPosition;//ijk存放的seek开始时值
    private int seekToPosition_qian;//ijk seekto决定的返回值
    /**
     * Start of the current item's viewing, reset whenever a new item starts. pushData sends it
     * with the current time as the end time.
     */
    private String startTime;
    private String endTime;
    /**
     * Item last shown by dynamicUserInfo. LoadHitLike reads its title and tags for the like
     * report.
     */
    private ListData contentBaiduCommon;
    /**
     * Id of the shown item, sent to the like and unlike requests.
     */
    private String contentId;
    private AccessThread accessThread;
    private boolean isFullScreen = false;
    /**
     * True from setProgressTitle until goneProgressBar runs. In full screen it blocks the arrow
     * and enter keys and keeps the controller hidden.
     */
    private boolean isLoadding = false;
    /**
     * Set by a -10000 error and cleared five seconds after a reconnect event. While true,
     * full-screen left and right keys are ignored.
     */
    private boolean isNetInterrupt = false;
    /**
     * Set by the reconnect handler so that the next goneProgressBar seeks back to the saved
     * position.
     */
    private boolean isNetOK = false;
    NetWorkSpeedUtils mNetWorkSpeedUtils;
    /**
     * Index given to PlayerSettings.setPlayIndex by play before the first item starts.
     */
    private int mPosition;
    /**
     * Last player error code as text, sent with the play error report.
     */
    String errorCode;
    //列表索引
    private int index = 0;

    /**
     * Position whose id equals relationId, found by LoadVideosAsync. It stays at its previous
     * value, initially 0, when no id matches.
     */
    private int defaultPosition = 0;


    //    播放地址，播放序列
    private static ArrayList<MediaBean> playList = new ArrayList<>();

    //添加list item
    public static MediaBean getList(String videoId, String url, String imgUrl, String title, String isBuy) {
        // nextInt(9000) yields 0 to 8999, so the id falls between 1000 and 9999 inclusive. Two
        // items can draw the same id.
        Random random = new Random();
        int next = random.nextInt(9000) + 1000;
        return get(String.valueOf(next), videoId, url, imgUrl, title, isBuy);
    }

    /**
     * Copies the arguments into a new MediaBean. The title becomes its name, and isBuy is stored
     * as given.
     */
    public static MediaBean get(String id, String videoId, String url, String imgUrl, String title, String isBuy) {
        MediaBean timeLineBean = new MediaBean();
        timeLineBean.id = id;
        timeLineBean.videoId = videoId;
        timeLineBean.name = title;
        timeLineBean.imageUrl = imgUrl;
        timeLineBean.playUrl = url;
        timeLineBean.isBuy = isBuy;
        return timeLineBean;
    }

    /**
     * Given to NetWorkSpeedUtils in setProgressTitle. A message with what 100 carries speed text
     * for the start tips, and its obj must not be null because toString is called on it.
     */
    private Handler mHnadler = new Handler() {

        public void handleMessage(android.os.Message msg) {
//更新显示网速
            if (msg.what == 100) {
                String obj = msg.obj.toString();
                mStartTipsNetSpeed.setText(obj);
            }
            super.handleMessage(msg);
        }

        ;
    };

    // 列表选中停留一段时间后，恢复自动跟随播放项
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Posted by onItemSelected. Earlier copies are removed there, so only the last
            // selection's timer can fire.
            if (msg.what == MSG_TIMT_TO_PLAYING) {
                isToPlaying = true;
            }
        }
    };

    /**
     * Same as the full create with the controller enabled.
     */
    public static SpecialVideosFragment create(Context context, String circleId, String relationId, String poster) {
        return create(context, true, circleId, relationId, poster);
    }

    /**
     * 创建Fragment
     *
     * @param context 上下文
     * @return Fragment
     */
    public static SpecialVideosFragment create(Context context, boolean enabled, String circleId, String relationId, String poster) {
        // circleId is stored under the key "contentId", which onAttach reads back into circleId.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_CONTROLLER_ENABLED, enabled);
        bundle.putString("contentId",circleId);
        bundle.putString("relationId",relationId);
        bundle.putString("poster",poster);
        // instantiate builds the fragment through its no-argument constructor and attaches the
        // bundle, so the arguments survive recreation by the framework.
        return (SpecialVideosFragment) SpecialVideosFragment.instantiate(context, SpecialVideosFragment.class.getName(), bundle);
    }

    private OnFinishListener mOnFinishListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host activity implements OnFinishListener. Otherwise,
        // reaching the end of the list or confirming the error dialog calls nothing.
        if (getActivity() instanceof OnFinishListener) {
            mOnFinishListener = (OnFinishListener) getActivity();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            mEnabled = bundle.getBoolean(KEY_CONTROLLER_ENABLED, true);
            circleId = bundle.getString("contentId");
            relationId = bundle.getString("relationId");
            poster = bundle.getString("poster");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_special_videos, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Must be set before initView, which reads the media list from it. A saved state restores
        // the singleton's settings and the enabled flag.
        mPlayerSettings = PlayerSettings.getInstance(getContext());
        if (savedInstanceState != null) {
            mEnabled = savedInstanceState.getBoolean(KEY_CONTROLLER_ENABLED, true);
            if (mPlayerSettings != null) {
                mPlayerSettings.restoreState(savedInstanceState);
            }
        }
        initView(view);
        // Starting here leaves mLoadVideosAsync non-null when onStart runs, so the first onStart
        // does not load a second time.
        mLoadVideosAsync = new LoadVideosAsync();
        mLoadVideosAsync.execute(new String[]{circleId});
    }

    private static final String KEY_CONTROLLER_ENABLED = "key_controller_enabled";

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
    }

    @Override
    public void onStart() {
        super.onStart();
        // A load that onStop cancelled starts again when the screen returns.
        if (mLoadVideosAsync == null) {
            mLoadVideosAsync = new LoadVideosAsync();
            mLoadVideosAsync.execute(new String[]{circleId});
        }
    }

    @Override
    public void onResume() {
        // onResume can run many times, so registering is guarded. onStop unregisters each time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Restarts only media that is already prepared. Before the first load finishes nothing
        // happens here.
        if (mVideoView != null && mVideoView.isInPlaybackState()) {
            mVideoView.start();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // From here until onResume, no event bus messages reach this fragment.
        EventBus.getDefault().unregister(this);
        // Logs and reports the current item before it is paused, with the end time set to now.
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
        // Only unfinished tasks are cancelled and nulled. A finished load stays non-null, so
        // onStart does not fetch again when the screen returns.
        if (mLoadVideosAsync != null && AsyncTask.Status.FINISHED != mLoadVideosAsync.getStatus()) {
            mLoadVideosAsync.cancel(true);
            mLoadVideosAsync = null;
        }
        if (mLoadAttentionAsync != null && AsyncTask.Status.FINISHED != mLoadAttentionAsync.getStatus()) {
            mLoadAttentionAsync.cancel(true);
            mLoadAttentionAsync = null;
        }

        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (mMediaController != null) {
            mMediaController.setIsFull(false);
            mMediaController.release();
            mMediaController = null;
        }
        if (mVideoView != null) {
            // The view is released and its reference cleared only when the Android player type is
            // set. A failure during release is printed and does not stop the rest of onDestroy.
            if (mPlayerSettings.isAndroidPlayer()) {
                MyToast.show(getActivity(), "lllll");
                try {
                    mVideoView.releaseBack();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mVideoView = null;
            }
        }
        mErrorDialog = null;
        mNoPermissionDialog = null;
        mOnFinishListener = null;
        if (mNetWorkSpeedUtils != null) {
            mNetWorkSpeedUtils.cancleShowNetSpeed();
        }
        if (mLoadHitLike != null) {
            mLoadHitLike.cancel(true);
        }
        if (datasList != null) {
            datasList.clear();
        }
        // playList is static, so this clear empties the list for every instance of the fragment.
        if (playList != null) {
            playList.clear();
        }
        super.onDestroy();
    }

    /**
     * Binds the layout's views and wires the click, focus, key and list listeners. It needs
     * mPlayerSettings to be set already.
     */
    private void initView(View view) {
        mRlCRecom = (RelativeLayout) view.findViewById(R.id.completion_recommedation);
        rl_image_f = (RelativeLayout) view.findViewById(R.id.rl_image_f);
        tv_countdown = (TextView) view.findViewById(R.id.tv_countdown);

        specialVideoFollow = (RelativeLayout) view.findViewById(R.id.circle_special_video_follow);
        specialVideoFollowTag = (TextView) view.findViewById(R.id.circle_special_video_follow_tag);
        specialVideoFollowHeart = (ImageView) view.findViewById(R.id.circle_special_video_follow_heart);
        specialVideoFollow.setOnFocusChangeListener(this);
        specialVideoFollow.setOnClickListener(this);

        specialVideosTitle = (TextView) view.findViewById(R.id.circle_details_video_title);

        mStartTips = (LinearLayout) view.findViewById(R.id.edu_tvplayer_start_tips);
        mStartTipsTitle = (CenterTextView) view.findViewById(R.id.edu_tvplayer_start_tips_title);
        pb_horizontal = (ImageView) view.findViewById(R.id.pb_horizontal);

        mStartTipsNetSpeed = (TextView) view.findViewById(R.id.tv_player_tips_networkspeed);

        pb_horizontal.setImageResource(R.drawable.custom_progressbar_bg);
        // The drawable set from the resource is an AnimationDrawable. setProgressTitle starts it
        // and goneProgressBar stops it.
        animationDrawable = (AnimationDrawable) pb_horizontal.getDrawable();

        mCorverView = (ImageView) view.findViewById(R.id.edu_tvplayer_cover);
        mCorverView.setVisibility(View.VISIBLE);
        specialVideoBigpic = (ImageView) view.findViewById(R.id.special_video_bigpic);
        mLoadingView = (ViewGroup) view.findViewById(R.id.edu_tvplayer_loading);
        mNetSp = (TextView) view.findViewById(R.id.edu_tvplayer_netsp);
        mMediaController = (EduIMediaController) view.findViewById(R.id.edu_tvplayer_controller);
        mMediaController.setWindow(getActivity().getWindow());
        // This is whatever list the singleton holds now. LoadVideosAsync sets the controller's
        // list again after play has stored the new playList.
        mMediaController.setPlayList(mPlayerSettings.getMediaList());
        mMediaController.setEnabled(mEnabled);
        mMediaController.setIsFull(false);

        mVideoView = (EduIVideoView) view.findViewById(R.id.video_view);
        mVideoView.setEduMediaController(mMediaController);


        specialVideosSeekTitle = (LinearLayout) view.findViewById(R.id.special_videos_seekandtitle);
        specialVideosSeek = (SeekBar) view.findViewById(R.id.special_videos_seek);
        mRecyclerView = (TvRecyclerView) view.findViewById(R.id.special_video_recycle);
        specialVideosNameTimeView = (RelativeLayout) view.findViewById(R.id.special_video_linear);
        specialVideoCircleImage = (CircleImageView) view.findViewById(R.id.special_video_circleimg);
        specialVideoCircleName = (TextView) view.findViewById(R.id.special_video_circlename);
        specialVideoDate = (TextView) view.findViewById(R.id.special_video_date);
        specialVideoIntroduce = (TextView) view.findViewById(R.id.special_video_introduce);
        specialVideoHeartAll = (RelativeLayout) view.findViewById(R.id.special_video_heart_all);
        specialVideoHeart = (ImageView) view.findViewById(R.id.special_video_heart);

        specialVideoLargeLinear = (RelativeLayout) view.findViewById(R.id.special_video_large_linear);
        specialVideosTips = (LinearLayout) view.findViewById(R.id.special_videos_videotips);
        specialVideosTips.setVisibility(View.GONE);
        specialVideoLeft = (RelativeLayout) view.findViewById(R.id.special_video_left);
        specialVideoLodding = (LinearLayout) view.findViewById(R.id.special_video_lodding_view);
        videoSmallImg = (ImageView) view.findViewById(R.id.video_small_image);
        heartLayout = (HeartLayout) view.findViewById(R.id.special_video_forum_heart);
        specialVideoFabulous = (TextView) view.findViewById(R.id.special_video_fabulous);

        specialVideoNodata = (RelativeLayout) view.findViewById(R.id.special_video_nodata);
        loaddingTips = (RelativeLayout) view.findViewById(R.id.loadding_tips);
        reLoadding = (TextView) view.findViewById(R.id.re_loadding);
        errorNodata = (TextView) view.findViewById(R.id.error_nodata);
        reLoadding.setOnClickListener(this);

        specialVideoLargeLinear.setOnClickListener(this);
        specialVideoLargeLinear.setOnFocusChangeListener(this);
        specialVideoLargeLinear.setOnKeyListener(this);

        specialVideoHeartAll.setOnClickListener(this);


        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), TvRecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layout);
        mRecyclerView.setSelectedItemAtCentered(true);
        mSpecialVideoAdapter = new SpecialVideosAdapter(getActivity(), mRecyclerView);
        mRecyclerView.setAdapter(mSpecialVideoAdapter);

        mRecyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                itemView.setBackgroundResource(R.drawable.select_border_unfocus);
                isToPlaying = true;
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Selecting a row pauses auto-follow for five seconds after the last move. Moving
                // every two seconds keeps isToPlaying false until five seconds after the final
                // move.
                itemView.setBackgroundResource(R.drawable.select_border_focus);
                specialVideoFollow.setFocusable(true);
                mHandler.removeMessages(MSG_TIMT_TO_PLAYING);
                isToPlaying = false;
                mHandler.sendEmptyMessageDelayed(MSG_TIMT_TO_PLAYING, 5000);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                if (datasList == null || datasList.size() == 0)
                    return;
                int playIndex = mPlayerSettings.getPlayIndex();
                // Clicking the row that is already playing goes full screen instead of restarting
                // it.
                if (position == playIndex) {
                    specialVideoLargeLinear.requestFocus();
                    setFullVideo();
                    return;
                }
                // The old item's saved position is dropped so a later network error cannot seek
                // the new item to it.
                seekToPosition_qian = 0;
                isNetOK = false;
                // Reporting must happen before setPlayIndex below, because setVideoEvent and
                // pushData read the current media and play index that are still the old item's.
                setVideoEvent();
                specialVideosSeek.setProgress(0);
                specialVideosSeekTitle.setVisibility(View.GONE);
                pushData();
                setExposuresAccess(position);
                index = position;
                startTime = DateUtils.getNowTime();

                // Setting the index first makes getCurrMedia return the new item for later
                // callbacks such as onPrepared and onError.
                mPlayerSettings.setPlayIndex(position);
                if (playList != null) {
                    if (playList.size() > position) {
                        setProgressTitle(playList.get(position));
                        mVideoView.playVideoWithBean(playList.get(position));
                    }
                }
                dynamicUserInfo(position);
                videoSmallImg.setVisibility(View.GONE);
                // Only the previous and the new rows are redrawn, using the playIndex captured
                // before the change.
                mSpecialVideoAdapter.setList(datasList, index);
                mSpecialVideoAdapter.notifyItemChanged(playIndex);
                mSpecialVideoAdapter.notifyItemChanged(index);
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {

            }
        });
    }

    /**
     * Shows the start tips with the item's name and resets the seek bar. It starts the speed
     * readout and the loading animation, and goneProgressBar undoes all of this when buffering
     * ends.
     */
    private void setProgressTitle(MediaBean mediaBean) {
        isLoadding = true;
        if (mMediaController != null) {
            mMediaController.hidePlayList();
            mMediaController.hide();
        }
        mStartTips.setVisibility(View.VISIBLE);
        specialVideosSeek.setProgress(0);
        specialVideosSeekTitle.setVisibility(View.GONE);
        mStartTipsTitle.setText("");
        if (mediaBean != null) {
            mStartTipsTitle.setText(mediaBean.name);
        }
        // Created on first use and reused for later items.
        if (mNetWorkSpeedUtils == null)
            mNetWorkSpeedUtils = new NetWorkSpeedUtils(getActivity(), mHnadler);
        mNetWorkSpeedUtils.startShowNetSpeed();
        animationDrawable.start();
    }

    private void goneProgressBar() {
        isLoadding = false;
        // After a reconnect, the seek runs 100 ms later to the position saved by onError and then
        // clears it. For example, an error after seekTime reported 95000 replays the item and
        // seeks back to 95000 once it has buffered.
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
        // The seek bar under the video only shows in windowed mode.
        if (!isFullScreen)
            specialVideosSeekTitle.setVisibility(View.VISIBLE);
        mStartTips.setVisibility(View.GONE);

        animationDrawable.stop();
        if (mNetWorkSpeedUtils != null)
            mNetWorkSpeedUtils.cancleShowNetSpeed();
    }

    /**
     * Moves the marker from the previous row to this one. The old row gets the unfocused border,
     * loses its activated state and hides its tag, then the new row's tag is shown.
     */
    private void setItemActivated(View view) {
        if (view == null)
            return;
        if (oldView != null) {
            oldView.setBackgroundResource(R.drawable.select_border_unfocus);
            oldView.setActivated(false);
            View imgTag = (View) oldView.findViewById(R.id.special_videos_list_item_img_tag);
            if (imgTag != null) imgTag.setVisibility(View.INVISIBLE);
        }
        oldView = view;
        View imgTag = (View) oldView.findViewById(R.id.special_videos_list_item_img_tag);
        if (imgTag != null) imgTag.setVisibility(View.VISIBLE);
    }


    /**
     * Both branches play the singleton's current media. For the ijk player the native libraries
     * are loaded first, and each load failure is printed instead of thrown.
     */
    private void initPlayer() {
        startTime = DateUtils.getNowTime();
        mVideoView.setOnEduMediaListener(this);
        if (mPlayerSettings.isAndroidPlayer()) {
            setProgressTitle(mPlayerSettings.getCurrMedia());
            mVideoView.playVideoWithBean(mPlayerSettings.getCurrMedia());
        } else {
            IjkMediaPlayer.loadLibrariesOnce(new IjkLibLoader() {
                @Override
                public void loadLibrary(String name) {
                    try {
                        System.loadLibrary(name);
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
            mVideoView.playVideoWithBean(mPlayerSettings.getCurrMedia());
        }
    }


    /**
     * Builds a play record for the current media and passes it to OrganizeStatistic. Nothing is
     * sent when the singleton has no current media.
     */
    public void pushData() {
        String type_name = null;
        String video_type = circleStyle;
        String[] videoTags = null;
        String videoName = null;
        String videoId = null;
        String video_start_time = startTime;
        String video_end_time = DateUtils.getNowTime();
        MediaBean mediaBean = mPlayerSettings.getCurrMedia();
        if (mediaBean == null) {
            return;
        }
        videoName = mediaBean.name;
        videoId = mediaBean.videoId;
        switch (type) {
            case 0:
                type_name = "非专题";
                break;
            case 1:
                type_name = "节目圈专题";
                break;
            case 2:
                type_name = "帖子专题";
                break;
            case 3:
                type_name = "视频专题";
                break;

        }

        // When playIndex lies outside datasList, the tags stay null and the like flag stays false.
        int playIndex = mPlayerSettings.getPlayIndex();
        int isAttent = 0;
        if (datasList != null && datasList.size() > 0 && datasList.size() > playIndex) {
            videoTags = datasList.get(playIndex).getVideoTags();
            isAttent = datasList.get(playIndex).getIsAttention();
        }

        boolean isLike = false;
        boolean isAttent_ = false;

        // The item's isAttention field carries its like state, the same value dynamicUserInfo
        // reads as hitLike. The circle's follow state is reported separately below.
        if (isAttent == 1) {
            isLike = true;
        }
        if (this.isAttention == 1) {
            isAttent_ = true;
        }

        CircleDataBean bean = new CircleDataBean();
        bean.setVideo_name(videoName);
        bean.setVideo_id(videoId);
        bean.setVideo_source(type_name);
        bean.setVideo_type(video_type);
        bean.setVideo_start_time(video_start_time);
        bean.setVideo_end_time(video_end_time);
        bean.setVideo_tag(videoTags);
        bean.setLike(isLike);
        bean.setAttent(isAttent_);

        bean.setCircleid(circleId);
        bean.setCirclename(title);
        bean.setCirclestyle(circleStyle);
        bean.setCircletag(circleTags);

        OrganizeStatistic.getInstance().setVideoPlay(bean, 0);


    }

    /**
     * 上报曝光
     *
     * @param index 列表索引
     */
    private void setExposuresAccess(int index) {
        // Starts an AccessThread with the item's access strings. An index outside datasList, or an
        // item with no strings, sends nothing.
        if (datasList != null && datasList.size() > 0 && datasList.size() > index) {
            String[] access = datasList.get(index).getAccess();
            if (access == null || access.length == 0) {
                return;
            }
            Log.i(TAG, "access_activity:" + Arrays.toString(access));
            AccessThread thread = new AccessThread(access);
            thread.start();
        }
    }

    @Override
    public void onPrepared(EduIVideoView view) {
        Log.d(TAG, "onPrepared...");


        // Every prepared media is written to history, including replays after a network error.
        addHistoryToDB();
        if (mMediaController != null) {
            mMediaController.hide();
        }
    }

    @Override
    public void onNoPermission(EduIVideoView view, MediaBean mediaBean) {
    }

    /**
     * 历史记录
     */
    private void addHistoryToDB() {
        if (mPlayerSettings != null) {
            // getCurrMedia must not return null here, because its fields are read directly. The
            // image url fills both picture arguments.
            MediaBean data = mPlayerSettings.getCurrMedia();
            DetailsHistoryDao.getInstance(getActivity())
                    .addHistoryToDB(data.videoId, data.name, data.imageUrl, data.imageUrl,
                            1, 1, "", data.playUrl);
        }
    }


    @Override
    public void onCompletion(EduIVideoView view) {
        Log.d(TAG, "onCompletion...");
        seekToPosition_qian = 0;
        mLoadingView.setVisibility(View.GONE);
        if (mMediaController != null) {
            mMediaController.hidePlayList();
            // The ad check uses isFirstIndex and the total time from the last seekTime. When an ad
            // is shown, the method returns before reporting or advancing.
            if (HuanAdHelper.getInstance().isNeedGetAd(mPlayerSettings.isFirstIndex(), totalTime)) {
                HuanAdHelper.getInstance().adPostVideo(mVideoView, mMediaController);
                return;
            }
        }
        if (datasList != null)
            pushData();
        // Captured before getNextMedia moves the index, so the old row can be redrawn after the
        // switch.
        int playIndex = mPlayerSettings.getPlayIndex();
        setVideoEvent();
        MediaBean mediaBean = mPlayerSettings.getNextMedia();
        // With no next item, the countdown panel is shown and the else branch below also calls
        // onFinish(false).
        if (mediaBean == null) {
            setCompletionCountDown();
        }
        if (mediaBean != null) {
            startTime = DateUtils.getNowTime();
            setProgressTitle(mediaBean);
            mVideoView.playVideoWithBean(mediaBean);
            index = mPlayerSettings.getPlayIndex();
            dynamicUserInfo(index);
            mSpecialVideoAdapter.setList(datasList, index);
            mSpecialVideoAdapter.notifyItemChanged(playIndex);
            mSpecialVideoAdapter.notifyItemChanged(index);
            setExposuresAccess(index);
            // The list follows playback only while the user is not browsing it. The selection
            // itself is set in a posted runnable, and only when the list already holds focus.
            if (isToPlaying) {
                mRecyclerView.scrollToPosition(index);
                mRecyclerView.setItemActivated(index);
                mRecyclerView.setPreSelectedPosition(index);
                if (mRecyclerView.hasFocus()) {//仅当列表已获得焦点时才设置选中项
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.setSelection(index);
                        }
                    });
                }
            }

        } else {
            if (mOnFinishListener != null) {
                mOnFinishListener.onFinish(false);
            }
        }

    }

    /**
     * Brings the recommendation panel to the front, focuses its image, and runs a 100-second
     * countdown in tv_countdown that hides the panel when it ends.
     */
    private void setCompletionCountDown() {
        mRlCRecom.setVisibility(View.VISIBLE);
        mRlCRecom.bringToFront();
        rl_image_f.requestFocus();

        new CountDownTimer().setTextView(tv_countdown)
                //这里就是要显示的内容，固定text和倒计时text为一个textview的情况
                .setText(String.format(getString(R.string.circle_countdown_text), "IronMan"))
                .setTextColor(getResources().getColor(R.color.all_category_tag))
                //这里是倒计时时长
                .setSeconds(100).setCountDownCallBack(new CountDownTimer.CountDownCallBack() {
            @Override
            public void callback() {
                mRlCRecom.setVisibility(View.GONE);
            }
        }).start();

    }

    @Override
    public void onSeekStart(EduIVideoView view) {
        Log.d(TAG, "onSeekStart...");
        onBufferingStart(view);
    }

    @Override
    public void onSeekComplete(EduIVideoView view) {
        Log.d(TAG, "onSeekComplete...");
    }

    @Override
    public boolean onError(EduIVideoView view, int errorCode, int extra) {
        // Any error shows the loading overlay with a zero speed. Code -10000 also marks the
        // network as interrupted and saves the last reported position for the reconnect.
        Log.d(TAG, "onError...what=" + errorCode + ", extra=" + extra);
        this.errorCode = errorCode + "";
        if (errorCode == -10000) {
            isNetInterrupt = true;
            seekToPosition = seekToPosition_qian;
        }


        mLoadingView.setVisibility(View.VISIBLE);
        mNetSp.setText("0kb/s");
//        播放出错上报
        Common common = new BaseCommon();

        MediaBean mediaBean = null;
        if (mPlayerSettings != null) {
            mediaBean = mPlayerSettings.getCurrMedia();
        }
        if (mediaBean != null) {
            common.setPlayError(App.getContext(), mediaBean.videoId, mediaBean.name, DateUtils.getNowTime(), this.errorCode);
            // A network interruption restarts the same item after reporting the error. Returning
            // false leaves any other error to the video view, which stops and shows its error dialog.
            if (errorCode == -10000) {
                mVideoView.playVideoWithBean(mediaBean);
            }
        }

        return false;
    }


    @Override
    public boolean onInfo(EduIVideoView view, int what, int extra) {
        Log.d(TAG, "onInfo...what=" + what + ", extra=" + extra);
        switch (what) {
            case 701:
            case 710:
                onBufferingStart(view);
                break;
            case 702:
            case 3:
            case 1003:
                onBufferingEnd(view);
                break;
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(EduIVideoView view, int percent) {
    }

    /**
     * The dialog is built once and reused, and it cannot be dismissed with back. Its button hides
     * the controller, closes the dialog and asks the host to finish.
     */
    private void showErrorDialog(String errorMsg) {
        if (mErrorDialog == null) {
            mErrorDialog = EPUtils.createCommonDialog(getActivity(),
                    getString(R.string.edu_tvplayer_load_media_error), errorMsg,
                    getString(R.string.edu_tvplayer_ok_btn), "", new DialogInterface.OnClickListener() {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final TagListMessageEvent event) {
        if (event.getTagId() == 2 && isNetInterrupt) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isNetInterrupt = false;
                    MediaBean bean = mPlayerSettings.getCurrMedia();
                    if (bean == null) return;
                    isNetOK = true;
                    setProgressTitle(bean);
                    mVideoView.playVideoWithBean(bean);
                }
            }, 5000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MideaMessage event) {
        if (event.getName().equals("popList")) {
            seekToPosition_qian = 0;
            setVideoEvent();
            pushData();
            setProgressTitle(event.getValues());
            startTime = DateUtils.getNowTime();
            int position = event.getPosition();

            setExposuresAccess(position);
            Log.i(TAG, "onMessageEvent..." + position);
        }
    }


    private void onBufferingStart(EduIVideoView view) {
        mLoadingView.setVisibility(View.VISIBLE);
        mNetSp.setText("");
    }


    /**
     * Total duration from the last seekTime, used by the ad check in onCompletion.
     */
    private int totalTime;

    @Override
    public void seekTime(int seekTime, int currTime, int totalTime) {
        this.totalTime = totalTime;
        this.seekToPosition_qian = seekTime;
        Log.d(TAG, "huan_specialvideo_currTime=" + currTime + ", totalTime=" + totalTime);
        Log.d(TAG, "huan_video_seektime:转换后currTime=" + EPUtils.stringForTime(currTime) + ", totalTime=" + EPUtils.stringForTime(totalTime));
        if (specialVideosSeek != null) {
            if (totalTime > 0) {
                // The long multiply avoids int overflow once currTime passes about 2.1 million.
                // For example, currTime 30000 and totalTime 120000 give 1000 * 30000 / 120000 =
                // 250, which is then capped at the bar's maximum.
                long pos = 1000L * currTime / totalTime;
                pos = Math.min(pos, specialVideosSeek.getMax());
                specialVideosSeek.setProgress((int) pos);
            }
        }

        if (isFullScreen) {
            int playIndex = mPlayerSettings.getPlayIndex();
            if (datasList == null || datasList.size() == 0)
                return;
            // playIndex must lie inside datasList here. Only emptiness is checked before the
            // lookup.
            ListData listData = datasList.get(playIndex);
            List<VideoPointsBean> points = listData.getVideoPoints();
            if (points != null) {
                boolean matched = false;
                for (int i = 0; i < points.size(); i++) {
                    VideoPointsBean videoPointsBean = points.get(i);
                    // A null point ends the whole check early, so later points on that tick are
                    // skipped and isPoint keeps its value.
                    if (videoPointsBean == null)
                        return;
                    int pointtime = videoPointsBean.getTime();
                    String url = videoPointsBean.getUrl();
                    String adId = videoPointsBean.getAdId();
                    // Whole seconds, truncated. A currTime of 12999 gives 12, which then has to
                    // equal the point's time.
                    int time = currTime / 1000;

                    Log.d(TAG, "---huan_update_seek_pop:currTime:" + time + ",time:" + pointtime + ",url:" + url + ",adId:" + adId);
                    // isPoint is an edge latch. The ad fires only on the first tick that lands on
                    // a point's second, and it rearms only after a tick that matches no point.
                    if (time == pointtime) {
                        // The ad is also held back while the player reports fast-forwarding.
                        if (isPoint && !mPlayerSettings.isForward()) {
                            Log.d(TAG, "---huan_update_seek_pop:ok ok ok ok !!!!!!");
                            MessBody messBody = new MessBody();
                            messBody.setChannelCode(circleId);
                            // A fixed channel name is sent with the circle id and class id for the
                            // ad.
                            String circleName = "Q视界apk";
                            messBody.setChannelName(circleName);
                            messBody.setTypeId(circleTypeId);
                            HuanAdHelper.getInstance().showADViewbyId(getActivity(), adId, url, listData.getId(), messBody);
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

    private boolean isPoint = true;

    /**
     * Hides the overlays and start tips, resumes playback if it is stopped, and hides the
     * controller.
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


    @Override
    public void onClick(View v) {

        // The reload button starts a fresh load. The follow button flips the label, icon and
        // isAttention before its request runs. The like area sends a like when hitLike is 0 and an
        // unlike otherwise, tied to the index at click time.
        switch (v.getId()) {

            case R.id.re_loadding:
                mLoadVideosAsync = new LoadVideosAsync();
                mLoadVideosAsync.execute(new String[]{circleId});
                break;
            case R.id.special_video_large_linear:
                setFullVideo();
                break;
            case R.id.circle_special_video_follow:

                if (isAttention == 0) {
                    specialVideoFollowTag.setText(getResources().getString(R.string.have_joined));
                    specialVideoFollowHeart.setImageResource(R.mipmap.details_already_join_heart);
                    isAttention = 1;
                } else {
                    specialVideoFollowTag.setText(getResources().getString(R.string.join));
                    specialVideoFollowHeart.setImageResource(R.mipmap.details_join_heart);
                    isAttention = 0;
                }
                mLoadAttentionAsync = new LoadAttentionAsync();
                mLoadAttentionAsync.execute(new String[]{});
                break;
            case R.id.special_video_heart_all:
                if (hitLike == 0) {
                    mLoadHitLike = new LoadHitLike(1, index);
                    mLoadHitLike.execute(new String[]{contentId});
                } else {
                    mLoadHitLike = new LoadHitLike(2, index);
                    mLoadHitLike.execute(new String[]{contentId});
                }
                break;
            default:
                break;
        }
    }


    /**
     * Saves the current sizes, then stretches both containers to the display with zero padding. It
     * turns off focus on the heart and the list so keys stay on the video. The controller shows
     * with no timeout when playback is stopped and for 3000 ms when playing, but not while loading
     * or interrupted.
     */
    private void setFullVideo() {
        if (!isFullScreen) {
            specialVideosSeekTitle.setVisibility(View.GONE);
            VideoLeftWidth = specialVideoLeft.getWidth();
            VideoLeftHeight = specialVideoLeft.getHeight();
            VideoLeftPaddingLeft = specialVideoLeft.getPaddingLeft();
            VideoLeftPaddingTop = specialVideoLeft.getPaddingTop();
            VideoLargeWidth = specialVideoLargeLinear.getWidth();
            VideoLargeHeight = specialVideoLargeLinear.getHeight();

            DisplayMetrics dm = getResources().getDisplayMetrics();
            int padding = 0;
            setLayoutParams(specialVideoLeft, dm.widthPixels, dm.heightPixels, padding, padding, true);
            setLayoutParams(specialVideoLargeLinear, dm.widthPixels, dm.heightPixels, padding, padding, false);
            specialVideoLargeLinear.setBackgroundResource(R.drawable.video_focus);
            specialVideoHeartAll.setFocusable(false);
            mRecyclerView.setFocusable(false);
            isFullScreen = true;
            {
                videoSmallImg.setVisibility(View.GONE);
                if (!mVideoView.isPlaying() && !isLoadding && !isNetInterrupt) {
                    mMediaController.show();
                } else {
                    if (!isLoadding && !isNetInterrupt)
                        mMediaController.show(3000);
                }
                mMediaController.setIsFull(true);
            }
            // getCurrMedia must not return null here, because its id is read for the full-screen
            // report.
            MediaBean mediaBean = mPlayerSettings.getCurrMedia();
            Log.i(TAG, "current videoid:" + mediaBean.videoId);
//            全屏播放上报
            new BaseCommon().setFullScreenEvent(getContext(), mediaBean.videoId);
        }
    }

    /**
     * The view's layout params must be RelativeLayout params. Padding is applied only when asked,
     * and it sets the right and bottom padding to 0.
     */
    private void setLayoutParams(View view, int width, int height, int left, int top, boolean isSetPadding) {
        RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        rParams.width = width;
        rParams.height = height;
        if (isSetPadding)
            view.setPadding(left, top, 0, 0);
        view.setLayoutParams(rParams);
    }

    /**
     * Restores the saved sizes and focus, then syncs the list to the play index, which
     * auto-advance may have moved while in full screen. Focus returns to the video container after
     * the list has laid out.
     */
    private void quitFullScreen() {
        if (isFullScreen) {
            specialVideosSeekTitle.setVisibility(View.VISIBLE);
            setLayoutParams(specialVideoLeft, VideoLeftWidth, VideoLeftHeight, VideoLeftPaddingLeft, VideoLeftPaddingTop, true);
            setLayoutParams(specialVideoLargeLinear, VideoLargeWidth, VideoLargeHeight, 0, 0, false);
            specialVideoLargeLinear.setBackgroundResource(R.drawable.video_list_selector);
            isFullScreen = false;
            specialVideoHeartAll.setFocusable(true);
            mRecyclerView.setFocusable(true);
            mRecyclerView.setFocusableInTouchMode(true);
            mMediaController.setIsFull(false);
            if (!mVideoView.isPlaying()) {
                videoSmallImg.setVisibility(View.GONE);
            } else {
                videoSmallImg.setVisibility(View.GONE);
            }
            mMediaController.hide();

            index = mPlayerSettings.getPlayIndex();
            dynamicUserInfo(index);
            mSpecialVideoAdapter.setList(datasList, index);
            mSpecialVideoAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPositionWithOffsetStart(index);
            mRecyclerView.setPreSelectedPosition(index);
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    specialVideoLargeLinear.requestFocus();
                }
            });
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && v == specialVideoLargeLinear) {
            if (keyCode == KeyEvent.KEYCODE_BACK && isFullScreen) {
                quitFullScreen();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK && !isFullScreen) {
                getActivity().onBackPressed();
                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (!isFullScreen)
                    return false;
                if (isLoadding)
                    return false;
                if (isNetInterrupt)
                    return false;
                mMediaController.keyLeftAndRight(keyCode);
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (isFullScreen) {
                    if (isLoadding)
                        return false;
                    mMediaController.keyDown();
                }
            }

            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (isFullScreen) {
                    if (isLoadding)
                        return false;
                    mMediaController.keyEnter();
                }
            }
        } else {
            // Every event that is not a key-down on the video container, such as the key-up that
            // follows one, clears the player's forwarding state. That state holds back ad points
            // in seekTime.
            if (mPlayerSettings != null)
                mPlayerSettings.setForwardsate(false);
        }
        return false;
    }


    /**
     * Reads the controller's total and current duration and the current item's tags, then writes
     * them to the log. It returns early when the settings, the controller or the current media are
     * missing.
     */
    private void setVideoEvent() {
        if (mPlayerSettings == null || mMediaController == null) {
            return;
        }

        MediaBean mediaBean = mPlayerSettings.getCurrMedia();
        Log.d(TAG, "video_umeng_ mediaBean" + mediaBean);
        if (mediaBean == null) {
            return;
        }

        String videoTotalDuration = null;
        String videoCurrentDuration = null;

        int totalDuration = mMediaController.getTotalDuration();
        int currentDuration = mMediaController.getCurrentDuration();

        videoTotalDuration = totalDuration + "";
        videoCurrentDuration = currentDuration + "";
        String[] tags = null;
        int playIndex = mPlayerSettings.getPlayIndex();

        if (datasList != null && datasList.size() > 0 && datasList.size() > playIndex) {
            ListData data = datasList.get(playIndex);
            if (data != null) {
                tags = data.getVideoTags();
            }
        }

        Log.d(TAG, "video_umeng_ totalDuration:" + totalDuration + ",currentDuration:" + currentDuration + ",tags:" + Arrays.toString(tags));

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.circle_special_video_follow:
                if (hasFocus) {
                    if (isAttention == 0) {
                        specialVideoFollowTag.setText(getResources().getString(R.string.join));
                        specialVideoFollow.setBackgroundResource(R.mipmap.details_join_focus);
                        specialVideoFollowHeart.setImageResource(R.mipmap.details_join_heart);
                    } else {
                        specialVideoFollowTag.setText(getResources().getString(R.string.have_joined));
                        specialVideoFollow.setBackgroundResource(R.mipmap.details_already_join_focus);
                        specialVideoFollowHeart.setImageResource(R.mipmap.details_already_join_heart);
                    }
                } else {
                    if (isAttention == 0) {
                        specialVideoFollowTag.setText(getResources().getString(R.string.join));
                        specialVideoFollow.setBackgroundResource(R.mipmap.details_join_unfocus);
                        specialVideoFollowHeart.setImageResource(R.mipmap.details_join_heart);
                    } else {
                        specialVideoFollowTag.setText(getResources().getString(R.string.have_joined));
                        specialVideoFollow.setBackgroundResource(R.mipmap.details_join_unfocus);
                        specialVideoFollowHeart.setImageResource(R.mipmap.details_already_join_heart);
                    }
                }
                break;

            case R.id.special_video_large_linear:
                if (!isFullScreen)
                    if (hasFocus) {
                        specialVideoLargeLinear.setBackgroundResource(R.drawable.video_list_selector);
                    } else {
                        specialVideoLargeLinear.setBackgroundResource(R.drawable.video_list_selector);
                    }
                break;

            default:
                break;
        }
    }


    /**
     * 模拟按键点击
     *
     * @param KeyCode 按键码
     */
    public void sendKeyCode(final int KeyCode) {
        // Instrumentation's synchronous key injection may not run on the main thread, so it runs
        // on a new thread. Failures are printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Instrumentation mInst = new Instrumentation();
                    mInst.sendKeyDownUpSync(KeyCode);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }).start();
    }


    /**
     * Shows the item at index: title, like state and count, and owner details. It records the item
     * in contentBaiduCommon and contentId, and sets the shared hitLike and likeNum. An index past
     * the list end does nothing.
     */
    private void dynamicUserInfo(int index) {
        if (datasList == null || datasList.size() <= index)
            return;
        ListData contentBaiduCommon = datasList.get(index);
        this.contentBaiduCommon = contentBaiduCommon;
        if (contentBaiduCommon == null) {
            return;
        }
        this.contentId = contentBaiduCommon.getId();
        specialVideoIntroduce.setText(contentBaiduCommon.getTitle());
        Owner owner = contentBaiduCommon.getOwner();

        likeNum = contentBaiduCommon.getLikeNum();

        hitLike = contentBaiduCommon.getIsAttention();
        if (hitLike == 1) {
            specialVideoHeart.setImageDrawable(getResources().getDrawable(R.mipmap.heart_red));
        } else {
            specialVideoHeart.setImageDrawable(getResources().getDrawable(R.mipmap.heart_white));
        }
        // Counts above 9999 show as "9999+", and 0 or less shows the fabulous label. For example,
        // 12345 shows "9999+" and 37 shows "37".
        if (likeNum > 0) {
            if (likeNum > 9999) {
                specialVideoFabulous.setText("9999+");
            } else {
                specialVideoFabulous.setText("" + likeNum);
            }
        } else {
            specialVideoFabulous.setText(getString(R.string.fabulous));
        }

        if (owner == null) {
            setUserVisible(View.GONE);
        } else {
            setUserVisible(View.VISIBLE);
            String url = owner.getPic();
            // The avatar loads with a translucent colour as placeholder and as error image, with
            // no animation.
            Glide.with(getActivity()).load(url).placeholder(R.color.new_home_half_transparence).error(R.color.new_home_half_transparence).dontAnimate().into(specialVideoCircleImage);

            specialVideoCircleName.setText(owner.getNickName());
            // If the owner's creation date fails to format, the error is printed and the date view
            // keeps its earlier text.
            try {
                String dateFormat = DateUtils.getDateFormat(owner.getCreatedAt());
                specialVideoDate.setText(dateFormat);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setUserVisible(int isVisible) {
        specialVideosNameTimeView.setVisibility(isVisible);
        specialVideoCircleImage.setVisibility(isVisible);
        specialVideoCircleName.setVisibility(isVisible);
        specialVideoDate.setVisibility(isVisible);
    }

    /**
     * 给播放列表中的每一集赋值
     *
     * @param type 0，播放器类型1；1，软解；2，硬解
     */
    private void play(int type) {
//            为原生参数集赋值
        PlayerSettings.getInstance(getActivity()).setUsingHardwareDecoder(false).setMediaCodecHandleResolutionChange(false).setPlayerType(2).setPlayIndex(mPosition).setMediaList(playList);

        // The chained call first sets software decoding, player type 2, the start index mPosition
        // and the static playList. The switch then overrides the player type and decoder choice
        // before initPlayer starts the current media.
        switch (type) {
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

    private LoadAttentionAsync mLoadAttentionAsync;

    /**
     * Sends a follow or unfollow request for circleId, chosen by isAttention when the background
     * work runs. Following also sends the attention report first.
     */
    class LoadAttentionAsync extends AsyncTask<String, Void, DataBean> {


        @Override
        protected DataBean doInBackground(String... strings) {
            if (isAttention == 1) {
                new BaseCommon().setAttent(App.getContext(), circleId, title, circleStyle);
                return HuanApi.getInstance().setAttentionByUser(1, circleId);
            } else {
                return HuanApi.getInstance().cancelAttentionByUser(1, circleId);
            }
        }

        @Override
        protected void onPostExecute(DataBean dataBean) {
            if (dataBean == null)
                return;
            tv.huan.unity.api.bean.response.Error error = dataBean.getError();
            if (error == null)
                return;
            error.getCode();
        }
    }

    private LoadVideosAsync mLoadVideosAsync;

    /**
     * Fetches the collection for circleId, fills the page and playList, and starts playback. A
     * null response shows the empty view with focus on reload. No data, no video groups or an
     * empty first group also shows the no-data text.
     */
    class LoadVideosAsync extends AsyncTask<String, Void, DataBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            specialVideoLodding.setVisibility(View.VISIBLE);
            specialVideoNodata.setVisibility(View.GONE);
            errorNodata.setVisibility(View.GONE);

        }

        @Override
        protected DataBean doInBackground(String... strings) {
            return HuanApi.getInstance().getCircleInfo(strings[0]);
        }

        @Override
        protected void onPostExecute(DataBean dataBean) {
            specialVideoLodding.setVisibility(View.GONE);
            if (dataBean == null) {
                specialVideoNodata.setVisibility(View.VISIBLE);
                reLoadding.requestFocus();
            } else {
                Data data = dataBean.getData();
                if (data == null) {
                    specialVideoNodata.setVisibility(View.VISIBLE);
                    errorNodata.setVisibility(View.VISIBLE);
                    return;
                }
                List<Video> videos = data.getVideos();
                if (videos == null || videos.size() == 0) {
                    specialVideoNodata.setVisibility(View.VISIBLE);
                    errorNodata.setVisibility(View.VISIBLE);
                    return;
                }

                String title = data.getTitle();
                MobClickAgentWrapper.onEvent(getContext(), "circle_click_name", title);
                Log.d(TAG, "圈子展示百度友盟统计上报:" + title);

                String pic = data.getPic();
                specialVideosTitle.setText(title);
                // Only the first video group feeds the list and the player.
                Video video = videos.get(0);
                datasList = video.getList();


                if (datasList == null || datasList.size() == 0) {
                    specialVideoNodata.setVisibility(View.VISIBLE);
                    errorNodata.setVisibility(View.VISIBLE);
                    return;
                }
                loaddingTips.setVisibility(View.GONE);
                specialVideoNodata.setVisibility(View.GONE);

                specialVideoBigpic.setVisibility(View.VISIBLE);
                Glide.with(App.getContext()).load(pic).crossFade().into(specialVideoBigpic);
                String cover = data.getCover();
                // A non-empty cover from the server replaces the poster argument.
                if (!TextUtils.isEmpty(cover)) {
                    poster = cover;
                }

                isAttention = data.getIsAttention();
                if (isAttention == 0) {
                    specialVideoFollowTag.setText(getResources().getString(R.string.join));
                    specialVideoFollowHeart.setImageResource(R.mipmap.details_join_heart);
                } else {
                    specialVideoFollowTag.setText(getResources().getString(R.string.have_joined));
                    specialVideoFollowHeart.setImageResource(R.mipmap.details_already_join_heart);
                }

                type = data.getType();
                SpecialVideosFragment.this.title = data.getTitle();
                circleTags = data.getTags();
                circleTypeId = data.getCircleClassId();
                circleStyle = data.getCircleClassTitle();

                if (datasList != null && datasList.size() > 0) {

                    if (playList != null) {
                        // playList is rebuilt in datasList order so the two lists match position
                        // for position. Each entry gets a random id and isBuy "0".
                        playList.clear();
                    }
                    for (int i = 0; i < datasList.size(); i++) {
                        String url = datasList.get(i).getUrl();
                        String videoTitle = datasList.get(i).getTitle();
                        String videoId = datasList.get(i).getId();
                        String imageUrl = datasList.get(i).getPic();


                        playList.add(getList(videoId, url, imageUrl, videoTitle, "0"));
                    }
                }
                // Plays with software decoding from mPosition. The controller then gets the list
                // that play stored.
                play(1);

                mMediaController.setPlayList(mPlayerSettings.getMediaList());

                videoSmallImg.setVisibility(View.GONE);
                dynamicUserInfo(0);
                Log.d(TAG, "--huan_details_video_relationId:" + relationId);
                // The first item whose id equals relationId becomes the start item. Without a
                // match, defaultPosition keeps its earlier value.
                if (relationId != null && !relationId.equals("")) {
                    int size = datasList.size();
                    for (int j = 0; j < size; j++) {
                        String dataId = datasList.get(j).getId();
                        Log.d(TAG, "--huan_details_video_Id:" + dataId);
                        if (relationId.equals(dataId)) {
                            defaultPosition = j;
                            Log.d(TAG, "--huan_details_video_position:" + j);
                            break;
                        }
                    }
                }
                mSpecialVideoAdapter.setList(datasList, defaultPosition);
                mSpecialVideoAdapter.notifyDataSetChanged();
                // When the start item is not the first, play already began item 0, so this
                // switches to the start item. The row is marked 50 ms later inside a posted
                // runnable, after the list has scrolled and laid out.
                if (defaultPosition > 0) {
                    Log.d(TAG, "--huan_details_video_defaultPosition:" + defaultPosition);
                    mPlayerSettings.setPlayIndex(defaultPosition);
                    setProgressTitle(playList.get(defaultPosition));
                    mVideoView.playVideoWithBean(playList.get(defaultPosition));
                    dynamicUserInfo(defaultPosition);
                    videoSmallImg.setVisibility(View.GONE);
                    mRecyclerView.scrollToPosition(defaultPosition);
                    mRecyclerView.scrollToPositionWithOffsetStart(defaultPosition);
                    mRecyclerView.setSelection(defaultPosition);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    View tempView = mRecyclerView.getFocusedChild();
                                    View view1 = mRecyclerView.getChildAt(defaultPosition);
                                    setItemActivated(tempView);
                                    specialVideoLodding.setVisibility(View.GONE);
                                }
                            });
                        }
                    }, 50);
                } else {
                    specialVideoLodding.setVisibility(View.GONE);
                    mRecyclerView.setSelection(0);
                    // Marks the first row once the list has laid out its children.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            View tempView = mRecyclerView.getChildAt(0);
                            setItemActivated(tempView);
                        }
                    });
                }

                // The circle's access strings are sent on their own thread. While an earlier such
                // thread is still alive, the method returns here, which also skips the first
                // item's exposure below.
                String access[] = data.getAccess();
                if (access != null && access.length != 0) {
                    if (accessThread != null && accessThread.isAlive()) {
                        return;
                    }
                    Log.i(TAG, "access_activity:" + Arrays.toString(access));
                    accessThread = new AccessThread(access);
                    accessThread.start();
                }
                setExposuresAccess(0);

            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayerMessEvent event) {
        Log.d(TAG, "---huan_event_message_player------");
        if (event != null) {
            boolean isPause = event.isPause();
            Log.d(TAG, "---huan_event_message_player--isPause:" + isPause);
            if (mMediaController != null && isFullScreen) {
                mMediaController.startAndPause(isPause);
            }
        }
    }

    /**
     * Writes the new like state and count back into the item, so dynamicUserInfo shows them when
     * the item is shown again. index must lie inside datasList.
     */
    private void setListData(int index, int isAttention, int likeNum) {
        ListData listData = datasList.get(index);
        listData.setIsAttention(isAttention);
        listData.setLikeNum(likeNum);
        datasList.set(index, listData);
    }

    /**
     * Sends a like (type 1) or an unlike (type 2) for the content id passed to execute. index is
     * fixed at creation, so the write-back reaches the item that was clicked even if playback has
     * moved on.
     */
    class LoadHitLike extends AsyncTask<String, Void, DataBean> {
        int type;
        int index;

        public LoadHitLike(int type, int index) {
            this.type = type;
            this.index = index;
        }

        @Override
        protected DataBean doInBackground(String... strings) {
            // Only a like also sends a report with the shown item's title, tags as text and the
            // circle class title. Any type other than 1 or 2 returns null, so onPostExecute does
            // nothing.
            if (type == 1) {
                if (contentBaiduCommon != null) {
                    String videoTags = "";
                    if (contentBaiduCommon.getVideoTags() != null) {
                        videoTags = contentBaiduCommon.getVideoTags().toString();
                    }
                    new BaseCommon().setLikeNum(App.getContext(), contentId, contentBaiduCommon.getTitle(), videoTags, circleStyle);
                }
                return HuanApi.getInstance().setHitLike(3, strings[0]);
            } else if (type == 2) {
                return HuanApi.getInstance().cancelHitLike(3, strings[0]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(DataBean dataBean) {
            if (dataBean != null && dataBean.getError() != null) {
                tv.huan.unity.api.bean.response.Error error = dataBean.getError();
                // Error code 0 means success. Any other code shows the server's info text as a
                // toast and leaves the like state alone.
                if (error.getCode() == 0) {
                    if (type == 1) {
                        hitLike = 1;
                        likeNum = likeNum + 1;
                        specialVideoHeart.setImageDrawable(getResources().getDrawable(R.mipmap.heart_red));
                        if (likeNum > 9999) {
                            specialVideoFabulous.setText("9999+");
                        } else {
                            specialVideoFabulous.setText("" + likeNum);
                        }
                        heartLayout.addHeart(Color.rgb(0xDE, 0x76, 0x2A));
                        setListData(index, 1, likeNum);

                    } else if (type == 2) {
                        hitLike = 0;
                        // An unlike lowers the shared count. For example, 1 drops to 0, which
                        // shows the fabulous label instead of a number.
                        likeNum = likeNum - 1;
                        specialVideoHeart.setImageDrawable(getResources().getDrawable(R.mipmap.heart_white));
                        if (likeNum <= 0) {
                            specialVideoFabulous.setText(getString(R.string.fabulous));
                        } else {
                            if (likeNum > 9999) {
                                specialVideoFabulous.setText("9999+");
                            } else {
                                specialVideoFabulous.setText("" + likeNum);
                            }
                        }
                        setListData(index, 0, likeNum);
                    }
                } else {
                    MyToast.show(App.getContext(), error.getInfo());
                }

            }
        }
    }

    /**
     * Implemented by the host activity. Both shown calls pass false: after the last item has
     * finished and when the error dialog is confirmed.
     */
    public static interface OnFinishListener {
        public void onFinish(boolean isOnKeyBack);
    }
}
