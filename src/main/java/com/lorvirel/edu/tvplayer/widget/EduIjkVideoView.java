package com.lorvirel.edu.tvplayer.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.lorvirel.edu.tvplayer.PlayerSettings;
import com.lorvirel.edu.tvplayer.bean.MediaBean;
import com.lorvirel.edu.tvplayer.utils.EPVideoPlayUtils;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The video view on ijkplayer. Each media it is given plays in a new player, which starts once
 * prepared; the player's events go to the listener, and each second of play moves the
 * controller's progress and tells the listener the position. Which media comes next is the
 * listener's choice (PlayerSettings holds the list).
 */
public class EduIjkVideoView extends SurfaceView implements EduIVideoView, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnVideoSizeChangedListener {
    private static final int TICK = 1000;

    private IjkMediaPlayer mPlayer;
    private MediaBean mMedia;
    private boolean mPrepared;
    private EduIMediaController mController;
    private OnEduMediaListener mListener;
    private final Handler mHandler = new Handler();
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying()) {
                return;
            }
            if (mController != null) {
                mController.setProgress();
            }
            if (mListener != null) {
                int position = getCurrentPosition();
                mListener.seekTime(position, position, getDuration());
            }
            mHandler.postDelayed(this, TICK);
        }
    };

    public EduIjkVideoView(Context context) {
        super(context);
    }

    public EduIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnEduMediaListener(OnEduMediaListener listener) {
        mListener = listener;
    }

    @Override
    public void setEduMediaController(EduIMediaController controller) {
        mController = controller;
        controller.setMediaPlayer(this);
    }

    @Override
    public void playVideoWithBean(MediaBean media) {
        releaseBack();
        mMedia = media;
        if (media == null) {
            return;
        }
        if (!isAdVideo()) {
            EPVideoPlayUtils.VIDEO_PLAY_NUM++;
        }
        PlayerSettings settings = PlayerSettings.getInstance(getContext());
        mPlayer = new IjkMediaPlayer();
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", settings.isUsingHardwareDecoder() ? 1 : 0);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change",
                settings.isMediaCodecHandleResolutionChange() ? 1 : 0);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        try {
            mPlayer.setDataSource(media.playUrl);
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onError(mPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mPlayer.start();
            mHandler.removeCallbacks(mTick);
            mHandler.post(mTick);
        }
    }

    @Override
    public void pause() {
        if (isInPlaybackState()) {
            mPlayer.pause();
        }
    }

    @Override
    public void seekTo(int position) {
        if (isInPlaybackState()) {
            if (mListener != null) {
                mListener.onSeekStart(this);
            }
            mPlayer.seekTo(position);
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mPlayer.isPlaying();
    }

    @Override
    public boolean isInPlaybackState() {
        return mPlayer != null && mPrepared;
    }

    @Override
    public boolean isAdVideo() {
        return mMedia != null && !TextUtils.isEmpty(mMedia.playUrl) && mMedia.playUrl.equals(EPVideoPlayUtils.AD_VIDEO_PLAY_URL);
    }

    @Override
    public int getDuration() {
        return isInPlaybackState() ? (int) mPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void releaseBack() {
        mHandler.removeCallbacks(mTick);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        mPrepared = true;
        if (mListener != null) {
            mListener.onPrepared(this);
        }
        start();
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (mController != null) {
            mController.setProgress();
        }
        if (mListener != null) {
            mListener.onCompletion(this);
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (mListener != null) {
            mListener.onSeekComplete(this);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (mListener != null && mListener.onError(this, what, extra)) {
            return true;
        }
        releaseBack();
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return mListener != null && mListener.onInfo(this, what, extra);
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        if (width > 0 && height > 0) {
            getHolder().setFixedSize(width, height);
        }
    }
}
