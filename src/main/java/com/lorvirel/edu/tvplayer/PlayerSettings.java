package com.lorvirel.edu.tvplayer;

import android.content.Context;
import android.os.Bundle;

import com.lorvirel.edu.tvplayer.bean.MediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's settings, one for the app: the media list and the index of the item playing, the
 * engine (1 Android's player, 2 ijkplayer) and its decoder options, and whether the user is
 * seeking forward (point ads wait while he is). The setters return this, so they chain.
 */
public class PlayerSettings {
    private static final String KEY_MEDIA_LIST = "edu_tvplayer_media_list";
    private static final String KEY_PLAY_INDEX = "edu_tvplayer_play_index";
    /**
     * mPlayerType starts at 2, so ijkplayer is the engine until setPlayerType(1) chooses Android's
     * player; isAndroidPlayer tests for 1 only, so any other value counts as ijkplayer.
     */
    private static final int PLAYER_ANDROID = 1;

    private static PlayerSettings sInstance;

    private List<MediaBean> mMediaList;
    private int mPlayIndex;
    private int mPlayerType = 2;
    private boolean mUsingHardwareDecoder;
    private boolean mMediaCodecHandleResolutionChange;
    private boolean mForward;

    /**
     * Synchronized, so two first calls on different threads still make one instance. The context
     * is neither used nor kept.
     */
    public static synchronized PlayerSettings getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PlayerSettings();
        }
        return sInstance;
    }

    private PlayerSettings() {
    }

    /** The list is kept as given (not copied); the play index stays as it is. */
    public PlayerSettings setMediaList(List<MediaBean> mediaList) {
        mMediaList = mediaList;
        return this;
    }

    public List<MediaBean> getMediaList() {
        return mMediaList;
    }

    public PlayerSettings setPlayIndex(int playIndex) {
        mPlayIndex = playIndex;
        return this;
    }

    public int getPlayIndex() {
        return mPlayIndex;
    }

    /**
     * Also true before any index is set, as mPlayIndex starts at 0.
     */
    public boolean isFirstIndex() {
        return mPlayIndex == 0;
    }

    /** The item at the play index, or null when the index is outside the list. */
    public MediaBean getCurrMedia() {
        if (mMediaList == null || mPlayIndex < 0 || mPlayIndex >= mMediaList.size()) {
            return null;
        }
        return mMediaList.get(mPlayIndex);
    }

    /** Moves to the next item and returns it; at the end of the list returns null and stays. */
    public MediaBean getNextMedia() {
        // With 3 items and the index at 2, 2 + 1 >= 3 gives null and the index stays 2. An index
        // of -1 moves to item 0.
        if (mMediaList == null || mPlayIndex + 1 >= mMediaList.size()) {
            return null;
        }
        mPlayIndex++;
        return mMediaList.get(mPlayIndex);
    }

    public PlayerSettings setPlayerType(int playerType) {
        mPlayerType = playerType;
        return this;
    }

    public boolean isAndroidPlayer() {
        return mPlayerType == PLAYER_ANDROID;
    }

    public PlayerSettings setUsingHardwareDecoder(boolean usingHardwareDecoder) {
        mUsingHardwareDecoder = usingHardwareDecoder;
        return this;
    }

    public boolean isUsingHardwareDecoder() {
        return mUsingHardwareDecoder;
    }

    public PlayerSettings setMediaCodecHandleResolutionChange(boolean handle) {
        mMediaCodecHandleResolutionChange = handle;
        return this;
    }

    public boolean isMediaCodecHandleResolutionChange() {
        return mMediaCodecHandleResolutionChange;
    }

    /**
     * The controller's left and right keys set this before each seek: right sets true, left sets
     * false.
     */
    public void setForwardsate(boolean forward) {
        mForward = forward;
    }

    public boolean isForward() {
        return mForward;
    }

    public void saveState(Bundle outState) {
        if (mMediaList != null) {
            // Copied into an ArrayList because a Bundle takes only ArrayList; the items go in as
            // Parcelables.
            outState.putParcelableArrayList(KEY_MEDIA_LIST, new ArrayList<>(mMediaList));
        }
        outState.putInt(KEY_PLAY_INDEX, mPlayIndex);
    }

    public void restoreState(Bundle savedState) {
        // A Bundle without the list keeps the current list, and without the index keeps the
        // current index.
        List<MediaBean> mediaList = savedState.getParcelableArrayList(KEY_MEDIA_LIST);
        if (mediaList != null) {
            mMediaList = mediaList;
        }
        mPlayIndex = savedState.getInt(KEY_PLAY_INDEX, mPlayIndex);
    }
}
