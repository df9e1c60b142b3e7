package com.lorvirel.edu.tvplayer.widget;

import com.lorvirel.edu.tvplayer.bean.MediaBean;

/**
 * What the screens drive of a video view (EduIjkVideoView): the media to play, playback, and the
 * listener told of what happens. Times are in milliseconds.
 */
public interface EduIVideoView {

    interface OnEduMediaListener {
        void onPrepared(EduIVideoView view);

        void onCompletion(EduIVideoView view);

        void onBufferingUpdate(EduIVideoView view, int percent);

        void onSeekStart(EduIVideoView view);

        void onSeekComplete(EduIVideoView view);

        /** Returning false lets the view handle the error too: it stops playing. */
        boolean onError(EduIVideoView view, int what, int extra);

        boolean onInfo(EduIVideoView view, int what, int extra);

        void onNoPermission(EduIVideoView view, MediaBean media);

        /** Each second of play: the position to seek back to, the position and the duration. */
        void seekTime(int seekToPosition, int currentPosition, int duration);
    }

    void setOnEduMediaListener(OnEduMediaListener listener);

    void setEduMediaController(EduIMediaController controller);

    /** Plays the media from its start; null stops playing. */
    void playVideoWithBean(MediaBean media);

    void start();

    void pause();

    void seekTo(int position);

    boolean isPlaying();

    /** Prepared and not failed: start, pause and seek then act. */
    boolean isInPlaybackState();

    /** Whether the media playing is the video ad (EPVideoPlayUtils.AD_VIDEO_PLAY_URL). */
    boolean isAdVideo();

    int getDuration();

    int getCurrentPosition();

    /** Stops playing and lets the player go. */
    void releaseBack();
}
