/*
 * Robolectric tests that open CommunityDetailActivity against the content server from
 * ContentServerTestBase. They wait on the real player and check the screen, the server's stored
 * records and the intents started. Each test waits with until for asynchronous loads and playback.
 * The helpers read state where the screen keeps it: the playing name from PlayerSettings and the
 * player from the video_view id.
 */
package tv.huan.unity.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lorvirel.edu.tvplayer.PlayerSettings;
import com.lorvirel.edu.tvplayer.widget.EduIVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.ContentServerTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.huan.unity.ui.common.BaseActivityTest.assertNoReplay;
import static tv.huan.unity.ui.common.BaseActivityTest.until;

/** The community page on the catalogue's communities 204 (two short videos, an app to open) and 205 (a lost video). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class CommunityDetailActivityTest extends ContentServerTestBase {
    private Activity activity;

    /**
     * Opens with only a community id, so the page starts on its first video.
     */
    private void open(String communityId) {
        open(new Intent(App.getContext(), CommunityDetailActivity.class).putExtra("communityId", communityId));
    }

    private void open(Intent intent) {
        // setup runs create, start and resume; visible attaches the window, which the player needs
        // before it can show its error dialog.
        activity = Robolectric.buildActivity(CommunityDetailActivity.class, intent).setup().visible().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private EduIVideoView video() {
        return activity.findViewById(R.id.video_view);
    }

    private String playing() throws Exception {
        // Waits for actual playback before reading the name.
        until(() -> video().isPlaying());
        return PlayerSettings.getInstance(activity).getCurrMedia().name;
    }

    private View click(int id) {
        View view = activity.findViewById(id);
        // Calls the click listener directly, with no focus or key events involved.
        view.performClick();
        return view;
    }

    @Test
    public void opensOnTheCommunityAndPlaysItsFirstVideo() throws Exception {
        open("204");
        assertEquals("Paper boats", playing());
        assertEquals("Pocket Films", text(R.id.circle_details_video_title));
        assertEquals("Paper boats", text(R.id.community_video_introduce));
        assertEquals("Pocket Studio", text(R.id.community_video_circlename));
        RecyclerView list = activity.findViewById(R.id.community_video_recycle);
        // The list holds both of the community's videos.
        assertEquals(2, list.getAdapter().getItemCount());
        // The loading tips being gone shows that the page finished loading.
        assertEquals(View.GONE, activity.findViewById(R.id.loadding_tips).getVisibility());
    }

    @Test
    public void aRelationIdOpensOnThatVideo() throws Exception {
        // relationId picks the starting video by its id instead of the first one.
        open(new Intent(App.getContext(), CommunityDetailActivity.class).putExtra("communityId", "204").putExtra("relationId", "207"));
        assertEquals("Kite day", playing());
        assertEquals("Kite day", text(R.id.community_video_introduce));
    }

    @Test
    public void anotherVideoPlaysAndTheFollowAndLikeControlsReachTheServer() throws Exception {
        open("204");
        playing();
        RecyclerView list = activity.findViewById(R.id.community_video_recycle);
        // Clicking the second row of the video list switches play to that video.
        list.getLayoutManager().findViewByPosition(1).performClick();
        until(() -> "Kite day".equals(PlayerSettings.getInstance(activity).getCurrMedia().name) && video().isPlaying());
        assertEquals("Kite day", text(R.id.community_video_introduce));

        // Follow toggles: the first press joins and stores one favourite for community 204, and
        // the second press leaves and removes it.
        click(R.id.circle_community_video_follow);
        assertEquals(activity.getString(R.string.have_joined), text(R.id.circle_community_video_follow_tag));
        until(() -> server.stored("favorites").size() == 1);
        assertEquals(204, server.stored("favorites").get(0).getAsJsonObject().get("cid").getAsInt());
        click(R.id.circle_community_video_follow);
        assertEquals(activity.getString(R.string.join), text(R.id.circle_community_video_follow_tag));
        until(() -> server.stored("favorites").size() == 0);

        // Two taps show a count of 2 on screen straight away.
        click(R.id.community_video_heart_all);
        click(R.id.community_video_heart_all);
        assertEquals("2", text(R.id.community_video_fabulous));
        // The taps go to the server together, 2 s after the last.
        until(() -> server.stored("likes").size() == 1);
        JsonElement like = server.stored("likes").get(0);
        // Both taps arrive as one record: video 207 with 2 likes.
        assertEquals("207 2", like.getAsJsonObject().get("videoId").getAsString() + " " + like.getAsJsonObject().get("likes"));
    }

    @Test
    public void afterTheLastVideoARecommendedCommunityReplacesThePage() throws Exception {
        open("204");
        playing();
        // Idling the main looper 3 s runs past the short first video, so the second one starts.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("Kite day", playing());
        // 2 s more runs past the second and last video, which brings up the recommendations.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        until(() -> activity.findViewById(R.id.completion_recommedation).getVisibility() == View.VISIBLE);
        assertEquals("Evening Drama Circle", text(R.id.tv_desc_f));
        // The second recommendation replaces the page with its own community and plays that
        // community's first video.
        click(R.id.rl_image_s);
        until(() -> "Cooking Together".equals(text(R.id.circle_details_video_title)));
        assertEquals("Dumplings in ten minutes", playing());
    }

    @Test
    public void aCommunityThatFailsToLoadShowsTheErrorText() throws Exception {
        // 299 is not in the catalogue, so the load fails and the reload text shows.
        open("299");
        until(() -> activity.findViewById(R.id.community_video_nodata).getVisibility() == View.VISIBLE);
        assertTrue(activity.findViewById(R.id.re_loadding).isShown());
        assertEquals(activity.getString(R.string.ui_reload), text(R.id.re_loadding));
    }

    @Test
    public void aVideoThatFailsShowsThePlayersErrorDialog() throws Exception {
        open("205");
        // The dialog appears only when the listener leaves the error to the view.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.edu_tvplayer_load_media_error), shadowOf(dialog).getTitle());
        assertNoReplay();
    }

    @Test
    public void theLaunchButtonOpensTheInstalledAppOrSaysItIsNotInstalled() throws Exception {
        open("204");
        playing();
        assertEquals("Open Pocket Films", text(R.id.tv_launch));
        // With no app installed, the click only shows a toast and starts nothing.
        click(R.id.tv_launch);
        assertEquals("应用没有安装", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName films = new ComponentName("tv.pocketfilms", "tv.pocketfilms.Main");
        // Registering the component with the package manager makes the app count as installed.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(films);
        click(R.id.tv_launch);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(films, started.getComponent());
        // The launch carries the film id 206 as the "film" extra.
        assertEquals("206", started.getStringExtra("film"));
    }
}
