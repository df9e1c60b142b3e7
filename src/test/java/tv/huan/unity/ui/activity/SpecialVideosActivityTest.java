/*
 * Plays a video special under Robolectric against the local content server. The tests check its
 * list, playback order and playing marker, the follow and like round trips, the interactive and
 * post-roll ads timed on the looper's fake clock, and the load and media error paths. open()
 * builds the activity from the intent the home page sends and caches the video view and the
 * PlayerSettings instance. untilPlaying and marked read state through that cache. The settings
 * object is shared, so a test resets any field an earlier test may have left set.
 */
package tv.huan.unity.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvirel.edu.tvplayer.PlayerSettings;
import com.lorvirel.edu.tvplayer.widget.EduIVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import stubs.ad.AdServer;
import stubs.content.ContentServer;
import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.ad.HuanAdHelper;
import tv.huan.unity.api.ContentServerTestBase;
import tv.huan.unity.api.tools.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.huan.unity.ad.HuanAdHelperTest.fetchPostRollAd;
import static tv.huan.unity.ui.common.BaseActivityTest.assertNoReplay;
import static tv.huan.unity.ui.common.BaseActivityTest.until;

/** The video special of the catalogue ("Winter video special") on the content server's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class SpecialVideosActivityTest extends ContentServerTestBase {
    /**
     * The special's content id. It goes into every intent and is also the key the follow is stored
     * under on the server.
     */
    private static final String SPECIAL = "58ac19263fc9e2222f1ce300";
    /**
     * Only the activity built by the latest open() is kept; a second open() in one test replaces
     * it without destroying the first.
     */
    private ActivityController<SpecialVideosActivity> controller;
    private SpecialVideosActivity activity;
    private EduIVideoView video;
    private PlayerSettings settings;

    /** Opens the special as the home page does, starting at a video when one is named. */
    private void open(String relationId) {
        // A null relationId starts at the first video of the list; "v-3004" starts at that video
        // instead, as the error test does.
        Intent intent = new Intent(App.getContext(), SpecialVideosActivity.class).putExtra("contentId", SPECIAL)
                .putExtra("relationId", relationId).putExtra("poster", "http://127.0.0.1:18090/img/winter-cover.png");
        activity = (controller = Robolectric.buildActivity(SpecialVideosActivity.class, intent)).setup().visible().get();
        video = (EduIVideoView) activity.findViewById(R.id.video_view);
        // The player settings come from a shared instance, so play index and current media are
        // read from it instead of from the view.
        settings = PlayerSettings.getInstance(activity);
    }

    /** Runs the main looper (and its clock) until the condition holds, at most 10 s. */

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void untilPlaying(final int index) throws Exception {
        // All three must hold at once: matching index, the view playing, and no ad playing, so a
        // post-roll ad at the same index does not satisfy it.
        until(() -> settings.getPlayIndex() == index && video.isPlaying() && !video.isAdVideo());
    }

    /** Whether the row shows the playing marker. */
    private static boolean marked(RecyclerView list, int position) {
        // findViewByPosition returns null for a row not laid out, so only visible positions can be
        // checked.
        View row = list.getLayoutManager().findViewByPosition(position);
        return row.findViewById(R.id.special_videos_list_item_img_tag).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theSpecialShowsItsVideosPlaysTheFirstAndThenTheChosenOne() throws Exception {
        open(null);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.special_video_recycle);
        untilPlaying(0);
        // The special holds four videos.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Winter video special", text(R.id.circle_details_video_title));
        assertEquals("Snow in the north", settings.getCurrMedia().name);
        assertEquals("Lin", text(R.id.special_video_circlename));
        // Duration is in milliseconds: 200000 is 200 s, which the ad test idles through to end the
        // first video.
        assertEquals(200000, video.getDuration());
        assertTrue(marked(list, 0));

        list.getLayoutManager().findViewByPosition(1).performClick();
        untilPlaying(1);
        // The marker moves on a later rebind, so both rows are polled together.
        until(() -> marked(list, 1) && !marked(list, 0));
        assertEquals("Ice lanterns", settings.getCurrMedia().name);
        assertEquals("Ice lanterns", text(R.id.special_video_introduce));
        assertEquals(View.GONE, activity.findViewById(R.id.special_video_linear).getVisibility());
    }

    @Test
    public void followAndLikeReachTheServerAndShowTheNewState() throws Exception {
        open(null);
        untilPlaying(0);
        assertEquals(activity.getString(R.string.join), text(R.id.circle_special_video_follow_tag));
        assertEquals("5", text(R.id.special_video_fabulous));

        // The follow label changes without waiting, while the like count waits below for the
        // server's answer.
        activity.findViewById(R.id.circle_special_video_follow).performClick();
        activity.findViewById(R.id.special_video_heart_all).performClick();
        assertEquals(activity.getString(R.string.have_joined), text(R.id.circle_special_video_follow_tag));
        until(() -> "6".equals(text(R.id.special_video_fabulous)));
        // The follow is stored under the special's id, while the like is stored under the video id
        // v-3001.
        until(() -> ContentServer.filter(server.stored("attentions"), "contentId", SPECIAL).size() == 1);
        assertEquals(1, ContentServer.filter(server.stored("hitLikes"), "contentId", "v-3001").size());

        // A new visit reads both back from the server.
        open(null);
        untilPlaying(0);
        assertEquals(activity.getString(R.string.have_joined), text(R.id.circle_special_video_follow_tag));
        assertEquals("6", text(R.id.special_video_fabulous));

        // Leaving while the like's answer is on its way doesn't crash the closed page.
        activity.findViewById(R.id.special_video_heart_all).performClick();
        // The like's click is followed by destroying the activity before its answer arrives.
        controller.pause().stop().destroy();
        assertNoReplay();
    }

    @Test
    public void theInteractiveAdShowsAtItsPointInFullScreenAndThePostRollAdAfterTheSecondVideo() throws Exception {
        // Only this test needs ads; the finally block stops the server even when an assertion
        // fails.
        AdServer ads = AdServer.start(Constant.AD_URL);
        try {
            // The post-roll ad is fetched before the activity opens.
            fetchPostRollAd();
            open(null);
            untilPlaying(0);
            activity.findViewById(R.id.special_video_large_linear).performClick();
            // Clears a seek-forward state an earlier test may have left in the shared settings, so
            // clock advances play through normally.
            settings.setForwardsate(false); // the singleton may keep a seek of an earlier test

            // The first video of the list ends without an ad; "Ice lanterns" has a point at 10 s.
            ShadowLooper.idleMainLooper(200, TimeUnit.SECONDS);
            untilPlaying(1);
            assertFalse(HuanAdHelper.getInstance().isAdVisible());
            // Eleven seconds carry playback past the interactive point at 10 s.
            ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
            until(() -> HuanAdHelper.getInstance().isAdVisible());

            // Its end brings the post-roll ad, and the ad's end the next video.
            ShadowLooper.idleMainLooper(190, TimeUnit.SECONDS);
            until(() -> video.isAdVideo() && video.isPlaying());
            // The ad plays between videos without advancing the play index.
            assertEquals(1, settings.getPlayIndex());
            // Fifteen seconds let the ad end, so the next video starts.
            ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
            untilPlaying(2);
            assertEquals("Frozen lake", settings.getCurrMedia().name);
        } finally {
            ads.stop();
        }
    }

    @Test
    public void aFailedLoadShowsTheErrorViewAndAFailedVideoThePlayersErrorDialog() throws Exception {
        // With the server down, the first load shows the error view.
        server.stop();
        open("v-3004");
        final View error = activity.findViewById(R.id.special_video_nodata);
        until(() -> error.getVisibility() == View.VISIBLE);

        // Reloading, with the server back, starts at "Lost footage", whose media isn't there.
        server = ContentServer.start(Constant.DEFAULT_URL);
        activity.findViewById(R.id.re_loadding).performClick();
        // The player's error dialog is the latest dialog once the missing media fails to load.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("Lost footage", settings.getCurrMedia().name);
        assertEquals(activity.getString(R.string.edu_tvplayer_load_media_error),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        assertFalse(video.isInPlaybackState());
        // It was asked for once: its error doesn't play it again.
        assertEquals(1, Collections.frequency(server.requests, "GET /gone/v-3004.mp4"));
    }
}
