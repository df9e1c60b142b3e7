/*
 * Drives the video view and its controller inside a Robolectric activity, on four media whose play
 * addresses are small text files in a temporary folder. Every listener callback is recorded as a
 * string, so tests can assert their exact order. setUp joins the pieces the way the full-screen
 * player does and registers the test both as the view's listener and on EventBus. tearDown undoes
 * both. Tests move time forward with ShadowLooper and poll through await until a callback has
 * arrived.
 */
package com.lorvirel.edu.tvplayer.widget;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvirel.edu.tvplayer.PlayerSettings;
import com.lorvirel.edu.tvplayer.R;
import com.lorvirel.edu.tvplayer.bean.MediaBean;
import com.lorvirel.edu.tvplayer.bean.MideaMessage;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video view and its controller on a media list of small media descriptors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PlayerWidgetsTest implements EduIVideoView.OnEduMediaListener {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Listener callbacks in the order they arrive, for example "completion 0" or "error 1 -1004".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The MideaMessage posts caught by onPopList.
     */
    private final List<MideaMessage> posted = new ArrayList<>();
    private Activity activity;
    private EduIjkVideoView video;
    private EduIMediaController controller;
    private PlayerSettings settings;
    private final List<MediaBean> medias = new ArrayList<>();
    private String seekTime;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        video = new EduIjkVideoView(activity);
        controller = new EduIMediaController(activity);
        FrameLayout screen = new FrameLayout(activity);
        screen.addView(video);
        screen.addView(controller);
        activity.setContentView(screen);
        // The list holds a 60 s video, a 3 s video, one whose file is never written, and a 95 s
        // video.
        medias.add(media("v1", "Opening", 60000));
        medias.add(media("v2", "Second part", 3000));
        medias.add(media("v3", "Lost part", 0));
        medias.add(media("v4", "Last part", 95000));
        // The settings singleton starts at index 0; onCompletion moves it on through getNextMedia.
        settings = PlayerSettings.getInstance(activity).setPlayIndex(0).setMediaList(medias);
        // As the full-screen player joins them.
        video.setEduMediaController(controller);
        video.setOnEduMediaListener(this);
        controller.setWindow(activity.getWindow());
        controller.setPlayList(medias);
        controller.setIsFull(true);
        // Needed so onPopList receives the controller's posts. The default bus outlives each test,
        // which is why tearDown unregisters.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        video.releaseBack();
    }

    /** A media descriptor of the given length (0: none, the media is missing). */
    private MediaBean media(String videoId, String name, int duration) throws Exception {
        // Every medium gets an address in the folder, but the file is written only when duration >
        // 0, so v3's address names no file.
        File file = new File(folder.getRoot(), videoId + ".mp4");
        if (duration > 0) {
            // The descriptor is plain key=value text giving the length in milliseconds and a
            // 1280x720 frame.
            Files.write(file.toPath(), ("duration=" + duration + "\nwidth=1280\nheight=720\n").getBytes());
        }
        MediaBean media = new MediaBean();
        media.videoId = videoId;
        media.name = name;
        media.playUrl = file.getPath();
        // Stored in whole seconds, as the play list shows them: 95000 ms gives 95, displayed as
        // 01:35.
        media.duration = duration / 1000;
        return media;
    }

    /** Lets the media load and play (10 ms at a time, at most 5 s) until the event came. */
    private void await(String event) throws InterruptedException {
        // 500 rounds of 10 ms make the 5 s limit. Each round sleeps in real time, then runs the
        // main-looper tasks due within the next 10 ms.
        for (int i = 0; i < 500 && !events.contains(event); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        // On a timeout, the failure message lists the events that did arrive.
        assertTrue(events.toString(), events.contains(event));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theVideoViewPlaysTheListWithTheControllersKeys() throws Exception {
        video.playVideoWithBean(settings.getCurrMedia());
        await("prepared");
        assertTrue(video.isPlaying());
        // Two seconds of playing; the seekTime callback reports the position as "2000 of 60000".
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("2000 of 60000", seekTime);

        // Enter toggles play. Here it pauses and shows the controller reading 00:02 of 01:00.
        controller.keyEnter();
        int paused = video.getCurrentPosition();
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, controller.getVisibility());
        assertEquals("00:02", text(controller, R.id.edu_tvplayer_current));
        assertEquals("01:00", text(controller, R.id.edu_tvplayer_duration));
        assertEquals(View.VISIBLE, controller.findViewById(R.id.edu_tvplayer_pause).getVisibility());

        // A right key while paused seeks 10 s forward (2000 ms becomes 12000 ms) and marks the
        // settings as moving forward.
        controller.keyLeftAndRight(KeyEvent.KEYCODE_DPAD_RIGHT);
        ShadowLooper.idleMainLooper();
        assertEquals(paused + 10000, video.getCurrentPosition());
        assertTrue(settings.isForward());
        // Enter resumes; 48 s of looper time covers the remaining 60000 - 12000 ms of the first
        // video.
        controller.keyEnter();
        ShadowLooper.idleMainLooper(48, TimeUnit.SECONDS);
        // Played to its end; the listener goes on to the next, which ends too, then the lost one.
        await("error 1 -1004");
        // Trace: v1 prepares, reports MediaPlayer info 3 (rendering start), seeks, reports 702
        // (buffering end) and completes at index 0. The listener then plays v2, which completes at
        // index 1. v3 has no file, so it fails with -1004 (MediaPlayer's I/O error).
        assertEquals("[prepared, info 3, seek start, seek complete, info 702, completion 0,"
                + " prepared, info 3, completion 1, error 1 -1004]", events.toString());
        // After the error the index stays on the lost medium instead of moving past it.
        assertEquals(2, settings.getPlayIndex());
        assertFalse(video.isInPlaybackState());
    }

    @Test
    public void thePlayListShowsTheVideosAndSwitchesThePlayingOne() throws Exception {
        video.playVideoWithBean(settings.getCurrMedia());
        await("prepared");
        // The down key opens the play list in a popup.
        controller.keyDown();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        TvRecyclerView list = popup.getContentView().findViewById(R.id.gd_play_list);
        assertEquals(4, list.getAdapter().getItemCount());
        View last = list.getLayoutManager().findViewByPosition(3);
        assertEquals("Last part", text(last, R.id.tv_play_list_item_position));
        assertEquals("01:35", text(last, R.id.tv_duration));
        assertEquals(View.INVISIBLE, last.findViewById(R.id.edu_video_list_fo).getVisibility());
        // Only the playing row, index 0, shows its edu_video_list_fo marker.
        assertEquals(View.VISIBLE, list.getLayoutManager().findViewByPosition(0).findViewById(R.id.edu_video_list_fo).getVisibility());

        // Cleared so the next await waits for the new medium's prepare rather than matching the
        // earlier one.
        events.clear();
        last.performClick();
        // No content server here: the media plays from its own URL.
        await("prepared");
        assertFalse(popup.isShowing());
        assertEquals(3, settings.getPlayIndex());
        assertEquals(95000, video.getDuration());
        // The click posts one MideaMessage carrying the popup action's name, the row position and
        // the chosen medium.
        assertEquals("popList 3 Last part", posted.get(0).getName() + " " + posted.get(0).getPosition() + " "
                + posted.get(0).getValues().name);
    }

    @Override
    public void onPrepared(EduIVideoView view) {
        events.add("prepared");
    }

    @Override
    public void onCompletion(EduIVideoView view) {
        events.add("completion " + settings.getPlayIndex());
        // Chains to the next medium the way the player screen does; this is what carries the first
        // test from v1 on to v2 and v3.
        video.playVideoWithBean(settings.getNextMedia());
    }

    @Override
    public void onBufferingUpdate(EduIVideoView view, int percent) {
    }

    @Override
    public void onSeekStart(EduIVideoView view) {
        events.add("seek start");
    }

    @Override
    public void onSeekComplete(EduIVideoView view) {
        events.add("seek complete");
    }

    @Override
    public boolean onError(EduIVideoView view, int what, int extra) {
        events.add("error " + what + " " + extra);
        return false;
    }

    @Override
    public boolean onInfo(EduIVideoView view, int what, int extra) {
        events.add("info " + what);
        return true;
    }

    @Override
    public void onNoPermission(EduIVideoView view, MediaBean media) {
    }

    @Override
    public void seekTime(int seekToPosition, int currentPosition, int duration) {
        // Kept as one text so a test can compare position and length in a single assert.
        seekTime = currentPosition + " of " + duration;
    }

    @Subscribe
    public void onPopList(MideaMessage message) {
        posted.add(message);
    }
}
