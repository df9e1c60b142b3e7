package com.lorvirel.edu.tvplayer.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvirel.edu.tvplayer.PlayerSettings;
import com.lorvirel.edu.tvplayer.R;
import com.lorvirel.edu.tvplayer.bean.MediaBean;
import com.lorvirel.edu.tvplayer.bean.MideaMessage;
import com.lorvirel.edu.tvplayer.utils.EPUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import tv.huan.unity.App;
import tv.huan.unity.ad.HuanAdHelper;
import tv.huan.unity.api.bean.asset.VideoAsset;
import tv.huan.unity.util.AsynchronousPlayUtil;

/**
 * The controls over the video in full screen: the pause mark, the bar with the position and the
 * duration, and the remote's keys (enter plays or pauses, or opens the video ad's page; left and
 * right seek; down opens the play list). The play list (VideoListView) switches the item playing:
 * the chosen item plays and goes out on EventBus as a "popList" MideaMessage.
 */
public class EduIMediaController extends FrameLayout {
    /**
     * Each left or right press moves 10 s. SHOW_TIME keeps the controls up for 3 s after a key.
     */
    private static final int SEEK_STEP = 10 * 1000;
    private static final int SHOW_TIME = 3000;

    private EduIVideoView mPlayer;
    private Window mWindow;
    private final VideoListView mVideoListView;
    private boolean mIsFull;
    private boolean mLoading;
    private boolean mNetError;
    private String mAdClickUrl;
    private final View mBar;
    private final View mPauseView;
    private final View mPrompt;
    private final TextView mCurrentTime;
    private final TextView mEndTime;
    private final ProgressBar mProgress;
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public EduIMediaController(Context context) {
        this(context, null);
    }

    public EduIMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.edu_tvplayer_controller, this);
        mBar = findViewById(R.id.edu_tvplayer_bar);
        mPauseView = findViewById(R.id.edu_tvplayer_pause);
        mPrompt = findViewById(R.id.edu_tvplayer_list_prompt);
        mCurrentTime = (TextView) findViewById(R.id.edu_tvplayer_current);
        mEndTime = (TextView) findViewById(R.id.edu_tvplayer_duration);
        mProgress = (ProgressBar) findViewById(R.id.edu_tvplayer_progress);
        // Hidden until show() finds full screen, a ready media and a player.
        setVisibility(GONE);
        mVideoListView = new VideoListView(context, true);
        mVideoListView.setOnItemClickListener(new VideoListView.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                playItem(position);
            }
        });
    }

    /** The video view controlled; EduIVideoView.setEduMediaController sets it. */
    public void setMediaPlayer(EduIVideoView player) {
        mPlayer = player;
    }

    /** The window the play list opens over. */
    public void setWindow(Window window) {
        mWindow = window;
    }

    public void setPlayList(List<MediaBean> medias) {
        mVideoListView.setPlaylist(medias);
    }

    /** What the play list loads more items of (VideoListView's content types). */
    public void setContentType(int type) {
        mVideoListView.setContentType(type);
    }

    public void setContentId(String id) {
        mVideoListView.setContentId(id);
    }

    private void playItem(final int position) {
        PlayerSettings settings = PlayerSettings.getInstance(getContext());
        // setPlayIndex moves the shared index even when the position is outside the list.
        // getCurrMedia is then null and nothing plays.
        final MediaBean media = settings.setPlayIndex(position).getCurrMedia();
        if (media == null || mPlayer == null) {
            return;
        }
        // The list closes before the asynchronous play starts.
        hidePlayList();
        AsynchronousPlayUtil.play(getContext(), media, mPlayer, null, new AsynchronousPlayUtil.VideoLoader<VideoAsset>() {
            @Override
            public void callBack(VideoAsset asset) {
                // When callBack gets a null asset, the message still goes out, with null monitor
                // codes.
                EventBus.getDefault().post(new MideaMessage("popList", media, position,
                        asset == null ? null : asset.getMonitorCodes()));
            }
        });
    }

    public void setIsFull(boolean isFull) {
        mIsFull = isFull;
        // Leaving full screen hides the controls; entering it does not show them.
        if (!isFull) {
            hide();
        }
    }

    /** Shows or hides the prompt that the down key opens the play list. */
    public void isVisiblePrompt(boolean visible) {
        mPrompt.setVisibility(visible ? VISIBLE : GONE);
    }

    /** While a media loads the controls stay hidden. */
    public void isLoadding(boolean loading) {
        mLoading = loading;
        if (loading) {
            hide();
        }
    }

    /** While the network is lost the controls stay hidden. */
    public void isNetError(boolean netError) {
        mNetError = netError;
        if (netError) {
            hide();
        }
    }

    /** Shows the controls until hidden. */
    public void show() {
        show(0);
    }

    /** Shows the controls (in full screen, with a media ready), for timeout ms when above 0. */
    public void show(int timeout) {
        // Any of these states keeps the controls hidden. The request is not remembered, so show
        // must be called again once the state changes.
        if (!mIsFull || mLoading || mNetError || !isEnabled() || mPlayer == null) {
            return;
        }
        // The times are updated before the bar becomes visible, so old values don't flash.
        setProgress();
        mBar.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        // Drops a hide pending from an earlier show(timeout), so show(0) stays up until hide().
        removeCallbacks(mHide);
        if (timeout > 0) {
            postDelayed(mHide, timeout);
        }
    }

    public void hide() {
        removeCallbacks(mHide);
        setVisibility(GONE);
    }

    /** Hides the bar and leaves the pause mark. */
    public void hideProgress() {
        mBar.setVisibility(GONE);
    }

    /** Puts the position, the duration and the play state on the controls. */
    public void setProgress() {
        if (mPlayer == null) {
            return;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        mCurrentTime.setText(EPUtils.stringForTime(position));
        mEndTime.setText(EPUtils.stringForTime(duration));
        // Progress is in thousandths of the duration: 30000 of 120000 ms gives 250. The long
        // product keeps 1000 * position from overflowing int beyond about 35 minutes.
        mProgress.setProgress(duration > 0 ? (int) (1000L * position / duration) : 0);
        // The pause mark shows whenever the player isn't playing, after completion too.
        mPauseView.setVisibility(mPlayer.isPlaying() ? GONE : VISIBLE);
    }

    public int getTotalDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    public int getCurrentDuration() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    /** Pauses or plays; a pause keeps the controls shown. */
    public void startAndPause(boolean isPause) {
        if (mPlayer == null) {
            return;
        }
        if (isPause) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        // A paused player keeps the controls shown until hide; a playing one hides them after
        // SHOW_TIME.
        show(isPause ? 0 : SHOW_TIME);
    }

    /** The page the enter key opens while the video ad plays. */
    public void setVideoAdClick(String url) {
        mAdClickUrl = url;
    }

    public void keyEnter() {
        if (mPlayer == null) {
            return;
        }
        // During the video ad, enter never pauses. It only opens the ad page, and only when a url
        // is set.
        if (mPlayer.isAdVideo()) {
            if (!TextUtils.isEmpty(mAdClickUrl)) {
                App.startWebService(3600, mAdClickUrl, null, HuanAdHelper.TYPE_AD, null);
            }
            return;
        }
        // Playing pauses, and paused plays.
        startAndPause(mPlayer.isPlaying());
    }

    /** Seeks SEEK_STEP back (left) or forward (right); forward holds the point ads back. */
    public void keyLeftAndRight(int keyCode) {
        if (mPlayer == null || !mPlayer.isInPlaybackState() || mPlayer.isAdVideo()) {
            return;
        }
        boolean forward = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
        // Stored before seekTo, which calls onSeekStart at once, so the listener already sees the
        // direction.
        PlayerSettings.getInstance(getContext()).setForwardsate(forward);
        int position = mPlayer.getCurrentPosition() + (forward ? SEEK_STEP : -SEEK_STEP);
        // Clamped to 0..duration: at 5 s, left seeks to 0 rather than -5 s.
        mPlayer.seekTo(Math.max(0, Math.min(position, mPlayer.getDuration())));
        show(SHOW_TIME);
    }

    /** Opens the play list at the window's right side. */
    public void keyDown() {
        if (mWindow == null || mPlayer == null || mPlayer.isAdVideo()) {
            return;
        }
        // The controls hide first so they are not left under the list.
        hide();
        mVideoListView.showAtLocation(mWindow.getDecorView(), Gravity.RIGHT, 0, 0);
    }

    public void hidePlayList() {
        if (mVideoListView.isShowing()) {
            mVideoListView.dismiss();
        }
    }

    public void release() {
        hide();
        hidePlayList();
        // After this, every key and every show does nothing until setMediaPlayer is called again.
        mPlayer = null;
    }
}
