/*
 * Drives CircleDetailActivity under Robolectric on a 960×540 landscape mdpi screen, against the
 * ContentServer that the base class starts for each test. open() launches the screen with a
 * contentId and hasTag and points the activity, video and settings fields at it; playing() waits
 * until real content plays and returns its name, and list() waits until a RecyclerView has laid
 * out items. Tests move between tabs by focus and click items, then check started intents, rows
 * the server stored, logs and dialogs. Follow and reservation tests open a circle twice, to see
 * the state the server kept carried into a new screen.
 */
package tv.huan.unity.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvirel.edu.tvplayer.PlayerSettings;
import com.lorvirel.edu.tvplayer.widget.EduIVideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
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
import static tv.huan.unity.ui.common.BaseActivityTest.until;

/** The circle page on the catalogue's circles 400 (two tags, a teleplay, atlas, info, likes), 401 (a lost video), 200 (programmes) and 201 (a series). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class CircleDetailActivityTest extends ContentServerTestBase {
    /**
     * Catalogue ids that differ only in their last three digits, matching circles 400, 200 and 201
     * of the class comment.
     */
    private static final String CIRCLE = "58ac19263fc9e2222f1ce400";
    private static final String COOKING = "58ac19263fc9e2222f1ce200";
    private static final String SERIES = "58ac19263fc9e2222f1ce201";
    /**
     * Replaced on every open(), so the helpers act on the most recently opened screen.
     */
    private CircleDetailActivity activity;
    private EduIVideoView video;
    private PlayerSettings settings;

    /** Opens a circle as the home page does. */
    private ActivityController<CircleDetailActivity> open(String id) {
        Intent intent = new Intent(App.getContext(), CircleDetailActivity.class).putExtra("contentId", id).putExtra("hasTag", true);
        // setup() runs create, start and resume, and visible() attaches the window, so views get
        // measured and can take focus.
        ActivityController<CircleDetailActivity> controller = Robolectric.buildActivity(CircleDetailActivity.class, intent).setup().visible();
        activity = controller.get();
        video = activity.findViewById(R.id.video_view);
        // PlayerSettings comes from getInstance and can keep state between tests, which is why a
        // later test resets its forward state.
        settings = PlayerSettings.getInstance(activity);
        return controller;
    }

    private String playing() throws Exception {
        // Waits for a video that is not an ad, so a pre-roll or post-roll never counts as the
        // circle's video.
        until(() -> video.isPlaying() && !video.isAdVideo());
        return settings.getCurrMedia().name;
    }

    /**
     * The wait matters because findViewByPosition returns null for an item not yet laid out.
     */
    private RecyclerView list(int id) throws Exception {
        RecyclerView list = activity.findViewById(id);
        until(() -> list.getChildCount() > 0);
        return list;
    }

    /**
     * Casts the view with the given id inside the item at that position; the position must be laid
     * out, or findViewByPosition gives null.
     */
    private static String title(RecyclerView list, int position, int id) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    /** Clicks an item and answers the screen it started. */
    private Intent click(RecyclerView list, int position) {
        // getNextStartedActivity takes the intent off the shadow's queue and gives null when none
        // was started, so each intent is read once.
        list.getLayoutManager().findViewByPosition(position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensOnTheCircleAndPlaysItsFirstVideo() throws Exception {
        open(CIRCLE);
        assertEquals("Harbour at dawn", playing());
        assertEquals("Harbour Lights Circle", ((TextView) activity.findViewById(R.id.circle_details_protitle)).getText().toString());
        RecyclerView tags = list(R.id.circle_details_tag_recycleview);
        // Three tags: index 1 has a video tag's own title, and index 2 the teleplay label from
        // resources.
        assertEquals(3, tags.getAdapter().getItemCount());
        assertEquals("Making of", title(tags, 1, R.id.details_video_tag_item));
        assertEquals(activity.getString(R.string.details_teleplay), title(tags, 2, R.id.details_video_tag_item));
        assertEquals(2, list(R.id.circle_details_tag_recycler).getAdapter().getItemCount());
        assertEquals(1, list(R.id.circle_details_atlas_recycleview).getAdapter().getItemCount());
        assertEquals(1, list(R.id.circle_details_info_recycleview).getAdapter().getItemCount());
        assertEquals(3, list(R.id.circle_details_like_recycleview).getAdapter().getItemCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the episode labels as drawn
    public void tabsAndItemsPlayOrShowTheChosenOneAndTheLastVideoEndsInTheCountdown() throws Exception {
        // Out of touch mode, requestFocus on a tab works as a remote's D-pad would, and the screen
        // switches content on focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a remote's D-pad
        open(CIRCLE);
        playing();
        RecyclerView tags = list(R.id.circle_details_tag_recycleview);
        // Focusing tab 2 swaps in the episode list, which exists only after the switch; hence the
        // wait for its id.
        tags.getLayoutManager().findViewByPosition(2).requestFocus();
        until(() -> activity.findViewById(R.id.circle_details_teleplay_recycler) != null);
        RecyclerView episodes = list(R.id.circle_details_teleplay_recycler);
        assertEquals(3, episodes.getAdapter().getItemCount());
        View cell = episodes.getLayoutManager().findViewByPosition(0);
        TextView episode = cell.findViewById(R.id.details_tag_item_name);
        // The label's measured text width must fit in the view, and the view must end inside its
        // cell, so the episode name is not clipped.
        float drawn = episode.getPaint().measureText(episode.getText().toString());
        assertTrue(episode.getText() + " is cut", drawn <= episode.getWidth() && episode.getRight() <= cell.getWidth()); // reads whole
        tags.getLayoutManager().findViewByPosition(1).requestFocus();
        until(() -> activity.findViewById(R.id.circle_details_tag_recycler) != null);
        RecyclerView videos = list(R.id.circle_details_tag_recycler);
        assertEquals("On set", title(videos, 0, R.id.details_tag_item_name));
        // Clicking the first item of the tag's video list starts "On set" in the player.
        videos.getLayoutManager().findViewByPosition(0).performClick();
        until(() -> "On set".equals(playing()));

        // 31 seconds of looper time carry playback past the last video's end, after which the
        // completion panel becomes visible and its countdown gets text.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        until(() -> activity.findViewById(R.id.completion_recommedation).getVisibility() == View.VISIBLE);
        until(() -> ((TextView) activity.findViewById(R.id.tv_countdown)).getText().length() > 0);
    }

    @Test
    public void followReachesTheServerAndShowsTheNewState() throws Exception {
        open(CIRCLE);
        playing();
        // The label changes at once, before the server has the request; the wait then finds
        // exactly one stored attention for this circle.
        activity.findViewById(R.id.circle_details_follow).performClick();
        assertEquals(activity.getString(R.string.have_joined), ((TextView) activity.findViewById(R.id.circle_details_follow_tag)).getText().toString());
        until(() -> ContentServer.filter(server.stored("attentions"), "contentId", CIRCLE).size() == 1);
        // The new screen has to read the follow state back from the server.
        open(CIRCLE);
        until(() -> activity.getString(R.string.have_joined).equals(((TextView) activity.findViewById(R.id.circle_details_follow_tag)).getText().toString()));
    }

    /** A circle's programme tab (its wiki's programmes): one reservation per row on 200, one for the series on 201. */
    private RecyclerView programmes() throws Exception {
        playing();
        RecyclerView tags = list(R.id.circle_details_tag_recycleview);
        // On these circles tab 1 is the programme list, checked by its label before it is focused.
        assertEquals(activity.getString(R.string.details_prolist), title(tags, 1, R.id.details_video_tag_item));
        tags.getLayoutManager().findViewByPosition(1).requestFocus();
        until(() -> activity.findViewById(R.id.tag_details_recycleview) != null);
        return list(R.id.tag_details_recycleview);
    }

    @Test
    public void theProgrammeTabReservesAProgrammeAndAReservedOneIsCancelled() throws Exception {
        // Clearing the log keeps earlier tests' StatService lines from satisfying the id_order
        // check.
        ShadowLog.clear();
        ActivityController<CircleDetailActivity> first = open(COOKING);
        RecyclerView programmes = programmes();
        assertEquals(2, programmes.getAdapter().getItemCount());
        // The first row's text ends with its time and title, separated by two spaces.
        assertTrue(title(programmes, 0, R.id.details_program_item_list_tips_content).endsWith("21:30  Dumpling class"));
        // Clicking a row flips its title to the cancel label at once and sends the reservation,
        // which the server stores under programId p-31.
        programmes.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals("取消预约", title(programmes, 0, R.id.details_program_item_list_tips_title));
        until(() -> ContentServer.filter(server.stored("preorders"), "programId", "p-31").size() == 1);
        assertTrue(ShadowLog.getLogsForTag("StatService").toString().contains("id_order"));
        // The first screen is torn down before the second opens, so only the second screen is
        // alive while it loads.
        first.pause().stop().destroy();

        ActivityController<CircleDetailActivity> second = open(COOKING);
        programmes = programmes();
        // The new screen shows the row as reserved from the server's data; clicking it again
        // returns the title to the reserve label, and the server's preorders empty.
        assertEquals("取消预约", title(programmes, 0, R.id.details_program_item_list_tips_title));
        programmes.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals("预约", title(programmes, 0, R.id.details_program_item_list_tips_title));
        until(() -> server.stored("preorders").size() == 0);
        second.pause().stop().destroy();
    }

    @Test
    public void aSeriesReservationShowsOnALaterVisitAndIsCancelled() throws Exception {
        ActivityController<CircleDetailActivity> first = open(SERIES);
        programmes().getLayoutManager().findViewByPosition(0).performClick();
        // On 201 the click reserves the whole series, stored as one preorder with type "1".
        until(() -> ContentServer.filter(server.stored("preorders"), "type", "1").size() == 1);
        first.pause().stop().destroy();

        ActivityController<CircleDetailActivity> second = open(SERIES);
        RecyclerView programmes = programmes();
        // A series reservation shows its cancel label in the wiki header's first text, not in a
        // row's title.
        assertEquals("取消预约", title(programmes, 0, R.id.details_program_wiki_first_text));
        programmes.getLayoutManager().findViewByPosition(0).performClick();
        until(() -> server.stored("preorders").size() == 0);
        second.pause().stop().destroy();
    }

    @Test
    public void itemsOpenTheirScreens() throws Exception {
        open(CIRCLE);
        playing();
        // Atlas and info items open their own screens; the three like items open a circle, a
        // special-videos screen and a circle-info screen.
        assertEquals(AtlasActivity.class.getName(), click(list(R.id.circle_details_atlas_recycleview), 0).getComponent().getClassName());
        assertEquals(TopicActivity.class.getName(), click(list(R.id.circle_details_info_recycleview), 0).getComponent().getClassName());
        RecyclerView like = list(R.id.circle_details_like_recycleview);
        Intent circle = click(like, 0);
        assertEquals(CircleDetailActivity.class.getName(), circle.getComponent().getClassName());
        // The like item carries its own circle id to the new CircleDetailActivity.
        assertEquals("58ac19263fc9e2222f1ce193", circle.getStringExtra("contentId"));
        assertEquals(SpecialVideosActivity.class.getName(), click(like, 1).getComponent().getClassName());
        assertEquals(CircleInfoActivity.class.getName(), click(like, 2).getComponent().getClassName());
        activity.findViewById(R.id.circle_details_welf_linear).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The welfare row opens a WebViewActivity with an activity page URL on the content
        // server's address.
        assertEquals("http://127.0.0.1:18090/act/a-4001", web.getStringExtra("url"));
    }

    @Test
    public void theInteractiveAdShowsAtItsPointInFullScreenAndThePostRollAdAfterTheSecondVideo() throws Exception {
        // The ad server is started only for this test and stopped in finally, so a failing
        // assertion does not leave its port taken.
        AdServer ads = AdServer.start(Constant.AD_URL);
        try {
            fetchPostRollAd();
            open(CIRCLE);
            playing();
            // Clicking the player goes full screen, where the interactive ad points are shown.
            activity.findViewById(R.id.details_palyer_linear).performClick(); // full screen, where the points show
            settings.setForwardsate(false); // the singleton may keep a seek of an earlier test
            // Looper time in steps: 31 s move from the first video to "Night ferry" with no ad
            // yet, 11 s more reach the interactive ad's point, 190 s more end the video so the
            // post-roll plays, and 15 s more end the post-roll so "On set" follows.
            ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
            until(() -> "Night ferry".equals(playing()));
            assertFalse(HuanAdHelper.getInstance().isAdVisible());
            ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
            until(() -> HuanAdHelper.getInstance().isAdVisible());
            ShadowLooper.idleMainLooper(190, TimeUnit.SECONDS);
            until(() -> video.isAdVideo() && video.isPlaying());
            ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
            until(() -> "On set".equals(playing()));
        } finally {
            HuanAdHelper.getInstance().hideADView(); // the helper is a singleton the next screen's test shares
            ads.stop();
        }
    }

    @Test
    public void aFailedLoadShowsTheErrorViewAndAFailedVideoThePlayersErrorDialog() throws Exception {
        // With the server stopped, the load fails and the reload view shows.
        server.stop();
        open(CIRCLE);
        until(() -> activity.findViewById(R.id.re_loadding).isShown());
        // Restarting on the same address lets the next screen load; circle 401 points at a video
        // the server no longer has.
        server = ContentServer.start(Constant.DEFAULT_URL);
        open("58ac19263fc9e2222f1ce401");
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The latest dialog must carry the player's load-media-error string as its title.
        assertEquals(activity.getString(R.string.edu_tvplayer_load_media_error),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        // It was asked for once: its error doesn't play it again.
        assertEquals(1, Collections.frequency(server.requests, "GET /gone/v-4101.mp4"));
    }
}
