/*
 * Opens HomePageTertiaryActivity against ContentServer, focuses the second menu entry, and waits
 * for HomePageCulledFragment to lay out its plate recycler with a video view inside. The @Before
 * step keeps the menu recycler, that plate recycler, the embedded EduIjkVideoView and the
 * PlayerSettings instance that reports the current media. One test moves through the plates with
 * D-pad keys and checks which screen Enter starts. The other checks the loop's playing order, and
 * that playback stops when the tab is switched away or scrolled off and resumes on return. close()
 * ends the activity and puts back the shared static post-roll URL.
 */
package tv.huan.unity.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.lorvirel.edu.tvplayer.PlayerSettings;
import com.lorvirel.edu.tvplayer.widget.EduIjkVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import tv.huan.unity.R;
import tv.huan.unity.api.ContentServerTestBase;
import tv.huan.unity.ui.activity.FullVideoActivity;
import tv.huan.unity.ui.activity.HomePageTertiaryActivity;
import tv.huan.unity.ui.activity.SpecialTopicComprehensiveActivity;
import tv.huan.unity.util.Futils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.huan.unity.ui.common.BaseActivityTest.press;
import static tv.huan.unity.ui.activity.HomePageTertiaryActivityTest.onScreen;
import static tv.huan.unity.ui.common.BaseActivityTest.until;

/** The home's 精选 tab on the catalogue's culled plates and loop 1 (videos 101, 103, 105). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HomePageCulledTest extends ContentServerTestBase {
    private ActivityController<HomePageTertiaryActivity> controller;
    private RecyclerView menus;
    private RecyclerView plates;
    private EduIjkVideoView video;
    private PlayerSettings settings;

    /**
     * Futils.POST_VIDEO_URL is a static shared across tests, so its value is kept here and
     * restored in close().
     */
    private final String postRoll = Futils.POST_VIDEO_URL;

    @Before
    public void openTheCulledTab() throws Exception {
        Futils.POST_VIDEO_URL = ""; // no post-roll ad left by an earlier test
        controller = Robolectric.buildActivity(HomePageTertiaryActivity.class).setup().visible();
        HomePageTertiaryActivity home = controller.get();
        menus = home.findViewById(R.id.home_menu_recycler);
        select(1);
        // The fragment appears only after the focus change is handled, so the wait holds until it
        // exists and its view contains video_view.
        until(() -> culled(home) != null && culled(home).getView().findViewById(R.id.video_view) != null);
        plates = culled(home).getView().findViewById(R.id.recycleview);
        // findViewById on the recycler searches its child rows, so this finds the player inside
        // one of the laid-out plates.
        video = plates.findViewById(R.id.video_view);
        settings = PlayerSettings.getInstance(home);
    }

    @After
    public void close() {
        // Drives the activity through pause, stop and destroy before the shared static is
        // restored.
        controller.pause().stop().destroy();
        Futils.POST_VIDEO_URL = postRoll;
    }

    private static Fragment culled(HomePageTertiaryActivity home) {
        // Returns null while no HomePageCulledFragment has been added, which the until()
        // conditions treat as not ready.
        for (Fragment fragment : home.getFragmentManager().getFragments()) {
            if (fragment instanceof HomePageCulledFragment) {
                return fragment;
            }
        }
        return null;
    }

    private void select(int menu) throws Exception {
        // The menu row at that adapter position may not be laid out yet, so the code waits for it.
        // It then focuses the row and runs the work that the focus change posted to the main
        // looper.
        until(() -> menus.getLayoutManager().findViewByPosition(menu) != null);
        menus.getLayoutManager().findViewByPosition(menu).requestFocus();
        ShadowLooper.idleMainLooper();
    }

    private void untilPlaying(String name) throws Exception {
        // Requires both that the view is playing and that PlayerSettings names the wanted media,
        // so a video that is still playing under an older name does not end the wait.
        until(() -> video.isPlaying() && settings.getCurrMedia() != null && name.equals(settings.getCurrMedia().name));
    }

    @Test
    public void theServersPlatesShowAndATileOfEachKindOpensItsScreenWithTheRemote() throws Exception {
        // The catalogue gives three plates, and position 2 is the list row whose nested recycler
        // is checked below.
        assertEquals(3, plates.getAdapter().getItemCount());
        for (String text : new String[]{"Cooking Together", "Travel", "In the kitchen", "Dumplings in ten minutes"}) {
            assertTrue(text, onScreen(plates, text));
        }
        // Gives the window focus before the key presses below.
        controller.windowFocusChanged(true);
        int right = KeyEvent.KEYCODE_DPAD_RIGHT, down = KeyEvent.KEYCODE_DPAD_DOWN;
        // From the menu: the player, then its second poster; its third, then the staggered plate's first tile;
        // the staggered plate's second, then the list row's first tile.
        assertEquals(SpecialTopicComprehensiveActivity.class.getName(), opened(right, right));
        assertEquals(FullVideoActivity.class.getName(), opened(down, down));
        assertEquals(SpecialTopicComprehensiveActivity.class.getName(), opened(down, down));
        // After the last Enter, focus is expected to remain on the first tile of plate 2's inner
        // recycler.
        RecyclerView row = plates.getLayoutManager().findViewByPosition(2).findViewById(R.id.recycleview);
        assertTrue(row.getLayoutManager().findViewByPosition(0).hasFocus());
        assertTrue(onScreen(row, "Winter specials") && onScreen(row, "Food"));
    }

    @Test
    public void theLoopPlaysInTurnAndPausesWhileTheTabIsHiddenOrScrolledAway() throws Exception {
        untilPlaying("Finale trailer");
        // On failure the message prints every request the server saw, so a missing POST to the
        // loop endpoint can be seen.
        assertTrue(server.requests.toString(), server.requests.contains("POST /api/v1/loops/1"));
        // Moving the main-looper clock on by 96 seconds is expected to carry the loop past its
        // first video to the next one in turn.
        ShadowLooper.idleMainLooper(96, TimeUnit.SECONDS);
        untilPlaying("Dumplings in ten minutes");

        // Selecting the third menu entry hides this tab, so playback must stop. Selecting the
        // second entry again must resume the same video, not the loop's first.
        select(2);
        until(() -> !video.isPlaying());
        select(1);
        untilPlaying("Dumplings in ten minutes");

        // Scrolling 2000 pixels down takes the player plate off screen, so playback must stop.
        // Scrolling back must resume the same video.
        plates.scrollBy(0, 2000);
        until(() -> !video.isPlaying());
        plates.scrollBy(0, -2000);
        untilPlaying("Dumplings in ten minutes");
    }

    /** The screen that Enter starts on the tile the keys reach: its class, or the route's action. */
    private String opened(int... keys) {
        press(controller.get(), keys);
        press(controller.get(), KeyEvent.KEYCODE_ENTER);
        // The started screen is read from the application's shadow rather than the activity's.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A route started by action alone has no component, so its action string is returned
        // instead of a class name.
        return opened.getComponent() == null ? opened.getAction() : opened.getComponent().getClassName();
    }
}
