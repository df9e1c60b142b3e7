/*
 * Plays each media in a new ijkplayer instance on this SurfaceView. playVideoWithBean releases any
 * old player, configures a new one from PlayerSettings and prepares it in the background;
 * onPrepared marks the view ready and starts play. From then a one-second tick keeps the
 * controller's progress and the listener's seekTime moving. The tick is posted by start() and ends
 * itself once play stops. Player callbacks are passed on to the listener, and errors the listener
 * declines end in releaseBack and a dialog. mPlayer and mPrepared together gate every control
 * call, and releaseBack is where both are cleared.
 */
package com.lorvirel.edu.tvplayer.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.lorvirel.edu.tvplayer.PlayerSettings;
import com.lorvirel.edu.tvplayer.R;
import com.lorvirel.edu.tvplayer.bean.MediaBean;
import com.lorvirel.edu.tvplayer.utils.EPVideoPlayUtils;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The video view the screens drive, on ijkplayer. Each media it is given plays in a new player,
 * which starts once prepared; the player's events go to the listener, and each second of play
 * moves the controller's progress and tells the listener the position, the content's only (an
 * ad's seconds are not the content's points). Which media comes next is
 * the listener's choice (PlayerSettings holds the list). An error the listener leaves to the view
 * stops the play and shows the view's error dialog. Times are in milliseconds.
 */
public class EduIVideoView extends SurfaceView implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnVideoSizeChangedListener {
    /**
     * Delay between ticks in milliseconds, so seekTime fires about once a second while playing.
     */
    private static final int TICK = 1000;

    public interface OnEduMediaListener {
        void onPrepared(EduIVideoView view);

        void onCompletion(EduIVideoView view);

        void onBufferingUpdate(EduIVideoView view, int percent);

        void onSeekStart(EduIVideoView view);

        void onSeekComplete(EduIVideoView view);

        /** Returning false lets the view handle the error too: it stops playing and shows its error dialog. */
        boolean onError(EduIVideoView view, int what, int extra);

        boolean onInfo(EduIVideoView view, int what, int extra);

        void onNoPermission(EduIVideoView view, MediaBean media);

        /** Each second of play: the position to seek back to, the position and the duration. */
        void seekTime(int seekToPosition, int currentPosition, int duration);
    }

    /**
     * Null before the first media, after releaseBack and after a null media; every media gets a
     * freshly built instance.
     */
    private IjkMediaPlayer mPlayer;
    private MediaBean mMedia;
    /**
     * Set only by onPrepared and cleared only by releaseBack, so it is false while a new player
     * prepares and after any error the view handled itself.
     */
    private boolean mPrepared;
    private EduIMediaController mController;
    private OnEduMediaListener mListener;
    /**
     * Built on the first error the view handles and reused for later ones.
     */
    private Dialog mErrorDialog;
    /**
     * Handler() binds to the looper of the thread that constructs the view, so every tick runs
     * there.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Ending the loop here is what stops ticking after pause or completion; start() posts
            // a fresh tick.
            if (!isPlaying()) {
                return;
            }
            if (mController != null) {
                mController.setProgress();
            }
            if (mListener != null && !isAdVideo()) {
                int position = getCurrentPosition();
                // The seek-back and current positions get the same value, e.g. 42000, 42000, 95000
                // at 42 s into a 95 s video.
                mListener.seekTime(position, position, getDuration());
            }
            mHandler.postDelayed(this, TICK);
        }
    };

    public EduIVideoView(Context context) {
        super(context);
    }

    public EduIVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEduMediaListener(OnEduMediaListener listener) {
        mListener = listener;
    }

    public void setEduMediaController(EduIMediaController controller) {
        mController = controller;
        controller.setMediaPlayer(this);
    }

    /** Plays the media from its start; null stops playing. */
    public void playVideoWithBean(MediaBean media) {
        // Drops the old player and its pending tick before anything new is set up.
        releaseBack();
        // Stored even when null, so a null media also makes isAdVideo false and getDuration 0.
        mMedia = media;
        if (media == null) {
            return;
        }
        // Only content adds to the play counter; the ad does not.
        if (!isAdVideo()) {
            EPVideoPlayUtils.VIDEO_PLAY_NUM++;
        }
        PlayerSettings settings = PlayerSettings.getInstance(getContext());
        mPlayer = new IjkMediaPlayer();
        // Options go in before the data source and prepare calls; each flag becomes 1 or 0 from
        // the matching setting.
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", settings.isUsingHardwareDecoder() ? 1 : 0);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change",
                settings.isMediaCodecHandleResolutionChange() ? 1 : 0);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        // Frames are drawn into this view's own surface.
        mPlayer.setDisplay(getHolder());
        try {
            mPlayer.setDataSource(media.playUrl);
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A bad URL or a failing prepare call takes the same path as a player error: the
            // listener first, then release and the dialog.
            onError(mPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
        }
    }

    public void start() {
        if (isInPlaybackState()) {
            mPlayer.start();
            // Removing first keeps a single tick loop when start() is called on a view that is
            // already playing.
            mHandler.removeCallbacks(mTick);
            mHandler.post(mTick);
        }
    }

    public void pause() {
        if (isInPlaybackState()) {
            mPlayer.pause();
        }
    }

    public void seekTo(int position) {
        if (isInPlaybackState()) {
            // onSeekStart comes before the seek is issued; onSeekComplete arrives later through
            // the player's callback.
            if (mListener != null) {
                mListener.onSeekStart(this);
            }
            mPlayer.seekTo(position);
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mPlayer.isPlaying();
    }

    /** Prepared and not failed: start, pause and seek then act. */
    public boolean isInPlaybackState() {
        return mPlayer != null && mPrepared;
    }

    /** Whether the media playing is the video ad (EPVideoPlayUtils.AD_VIDEO_PLAY_URL). */
    public boolean isAdVideo() {
        // Matched by URL, so any media whose playUrl equals the ad URL counts as the ad; a null or
        // empty URL never does.
        return mMedia != null && !TextUtils.isEmpty(mMedia.playUrl) && mMedia.playUrl.equals(EPVideoPlayUtils.AD_VIDEO_PLAY_URL);
    }

    public int getDuration() {
        // Zero while preparing or released; the player's long milliseconds are narrowed to int.
        return isInPlaybackState() ? (int) mPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mPlayer.getCurrentPosition() : 0;
    }

    /** Stops playing and lets the player go. */
    public void releaseBack() {
        // Works with no player too; it then only clears the tick and the prepared flag.
        mHandler.removeCallbacks(mTick);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Set before the listener runs, so the listener's calls to getDuration or seekTo already
        // act.
        mPrepared = true;
        if (mListener != null) {
            mListener.onPrepared(this);
        }
        // Play always starts on prepare; a listener that wants otherwise has to pause afterwards.
        start();
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Gives the controller a final progress update at the end, which the last tick may not
        // have shown.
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
        // A listener returning true takes the error over entirely: no release and no dialog.
        if (mListener != null && mListener.onError(this, what, extra)) {
            return true;
        }
        releaseBack();
        // The dialog needs a window; a detached view is still released but shows nothing.
        if (getWindowToken() != null) {
            if (mErrorDialog == null) {
                mErrorDialog = new AlertDialog.Builder(getContext()).setTitle(R.string.edu_tvplayer_load_media_error)
                        .setPositiveButton(R.string.edu_tvplayer_ok_btn, null).create();
            }
            mErrorDialog.show();
        }
        // The error is always reported to the player as handled.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // With no listener, every info event is reported as unhandled.
        return mListener != null && mListener.onInfo(this, what, extra);
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        // Zero sizes are skipped; otherwise the surface buffer takes the video's size.
        if (width > 0 && height > 0) {
            getHolder().setFixedSize(width, height);
        }
    }
}
