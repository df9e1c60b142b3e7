/*
 * Playback is simulated on the main looper: prepareAsync reads the descriptor on a new thread and
 * posts its events, start schedules completion after the remaining duration, and the position is
 * counted from SystemClock uptime since the last start. Release drops every event still queued.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

// Plain stand-in for ijkplayer's engine (not served; no decoder, no renderer). The media it is
// given is a small descriptor (properties: duration in ms, width, height) at a path or URL; it
// reports prepared, the size, the position on the clock, completion, and an error when the media
// can't be read.
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mPath;
    private boolean mReleased;
    private boolean mPrepared;
    private boolean mRendered;
    private long mDuration;
    private long mPosition;
    private long mStartedAt = -1;
    private OnPreparedListener mOnPrepared;
    private OnCompletionListener mOnCompletion;
    private OnSeekCompleteListener mOnSeekComplete;
    private OnVideoSizeChangedListener mOnSizeChanged;
    private OnErrorListener mOnError;
    private OnInfoListener mOnInfo;

    private final Runnable mCompletion = () -> {
        mPosition = mDuration;
        mStartedAt = -1;
        if (mOnCompletion != null) {
            mOnCompletion.onCompletion(this);
        }
    };

    /** The stand-in has no native libraries to load. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    /**
     * The body is empty here, whereas in ijkplayer this is a native method.
     */
    public static void native_profileBegin(String libName) {
    }

    /** The stand-in has no decoder to tune. */
    public void setOption(int category, String name, long value) {
    }

    /** The stand-in has no renderer to draw on the surface. */
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mPath = path;
    }

    @Override
    public void prepareAsync() {
        new Thread(() -> {
            Properties media = new Properties();
            long duration;
            try (InputStream in = mPath.contains("://") ? new URL(mPath).openStream() : new FileInputStream(mPath)) {
                media.load(in);
                duration = Long.parseLong(media.getProperty("duration"));
            } catch (Exception e) {
                post(() -> {
                    if (mOnError != null) {
                        mOnError.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                    }
                });
                return;
            }
            post(() -> {
                mDuration = duration;
                mPrepared = true;
                if (mOnSizeChanged != null) {
                    mOnSizeChanged.onVideoSizeChanged(this, Integer.parseInt(media.getProperty("width", "0")),
                            Integer.parseInt(media.getProperty("height", "0")), 1, 1);
                }
                if (mOnPrepared != null) {
                    mOnPrepared.onPrepared(this);
                }
            });
        }).start();
    }

    /** Events reach the main thread, unless the player was released meanwhile. */
    private void post(Runnable event) {
        mHandler.post(() -> {
            if (!mReleased) {
                event.run();
            }
        });
    }

    @Override
    public void start() {
        if (!mPrepared || isPlaying()) {
            return;
        }
        if (mPosition >= mDuration) {
            mPosition = 0;
        }
        mStartedAt = SystemClock.uptimeMillis();
        mHandler.postDelayed(mCompletion, mDuration - mPosition);
        if (!mRendered) {
            mRendered = true;
            post(() -> {
                if (mOnInfo != null) {
                    mOnInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            });
        }
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mPosition = getCurrentPosition();
            mStartedAt = -1;
            mHandler.removeCallbacks(mCompletion);
        }
    }

    @Override
    public void seekTo(long msec) {
        boolean playing = isPlaying();
        pause();
        mPosition = Math.max(0, Math.min(msec, mDuration));
        if (playing) {
            start();
        }
        post(() -> {
            if (mOnSeekComplete != null) {
                mOnSeekComplete.onSeekComplete(this);
            }
            if (mOnInfo != null) {
                mOnInfo.onInfo(this, MEDIA_INFO_BUFFERING_END, 0);
            }
        });
    }

    @Override
    public boolean isPlaying() {
        return mStartedAt >= 0;
    }

    @Override
    public long getCurrentPosition() {
        return isPlaying() ? Math.min(mDuration, mPosition + SystemClock.uptimeMillis() - mStartedAt) : mPosition;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public void release() {
        mReleased = true;
        mStartedAt = -1;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletion = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekComplete = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnSizeChanged = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnError = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfo = listener;
    }
}
