/*
 * Robolectric tests for SpecialTopicComprehensiveActivity on special 301 from the content server,
 * and on a special added at test time. Each test opens the screen with a contentId extra and waits
 * for named content to play. It then drives the tag strip, the tag's video or programme list, the
 * photos, the web asset, the recommendations, reservations and a post-roll ad. Shared activity
 * fields such as playList, detailsTagFragment and detailsTagItem are checked along the way. Timed
 * steps idle the main looper in whole seconds so videos reach their ends. The static
 * Futils.POST_VIDEO_URL is reset around tests so that one test's setting does not reach the next.
 */
package tv.huan.unity.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvirel.edu.tvplayer.PlayerSettings;
import com.lorvirel.edu.tvplayer.widget.EduIVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.ad.AdServer;
import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.Answer;
import tv.huan.unity.api.ContentServerTestBase;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.api.bean.special.ProgramAppointment;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.util.Futils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.huan.unity.ad.HuanAdHelperTest.fetchPostRollAd;
import static tv.huan.unity.ui.common.BaseActivityTest.assertNoReplay;
import static tv.huan.unity.ui.common.BaseActivityTest.until;

/** The catalogue's special 301 ("Winter specials": communities Drama and Cooking, a wiki's programmes, photos, a web asset). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class SpecialTopicComprehensiveActivityTest extends ContentServerTestBase {
    private SpecialTopicComprehensiveActivity activity;
    private PlayerSettings settings;

    @Before
    public void setUp() throws Exception {
        // Reset before each test so that a value left by an earlier test is gone.
        Futils.POST_VIDEO_URL = "";
    }

    /** Opens the special as OpenActivityUtil does. */
    private void open(String id) {
        Intent intent = new Intent(App.getContext(), SpecialTopicComprehensiveActivity.class).putExtra("contentId", id);
        activity = Robolectric.buildActivity(SpecialTopicComprehensiveActivity.class, intent).setup().visible().get();
        // Reread on every open, from the activity just built.
        settings = PlayerSettings.getInstance(activity);
    }

    private EduIVideoView video() {
        return activity.findViewById(R.id.video_view);
    }

    private void untilPlaying(String name) throws Exception {
        // Waits for content rather than the ad: a playing ad fails the last check even when the
        // name matches.
        until(() -> settings.getCurrMedia() != null && name.equals(settings.getCurrMedia().name) && video().isPlaying() && !video().isAdVideo());
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private View row(int id, int position) throws Exception {
        // Waits until the list exists and has laid out the row; findViewByPosition returns null
        // for a row that has no view.
        until(() -> list(id) != null && list(id).getLayoutManager().findViewByPosition(position) != null);
        return list(id).getLayoutManager().findViewByPosition(position);
    }

    private String tagText(int position) throws Exception {
        return ((TextView) row(R.id.circle_details_tag_recycleview, position).findViewById(R.id.details_video_tag_item)).getText().toString();
    }

    private int tagColor(int position) throws Exception {
        return ((TextView) row(R.id.circle_details_tag_recycleview, position).findViewById(R.id.details_video_tag_item)).getCurrentTextColor();
    }

    /**
     * A row counts as marked when its select indicator is visible.
     */
    private boolean marked(int position) throws Exception {
        return row(R.id.tag_details_recycleview, position).findViewById(R.id.details_tag_item_name_select).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensOnTheSpecialWithItsTagsPhotosAndWebAssetAndPlaysTheFirstVideo() throws Exception {
        open("301");
        untilPlaying("Finale trailer");
        assertEquals("Winter specials", ((TextView) activity.findViewById(R.id.circle_details_protitle)).getText().toString());
        // The tag strip holds the two communities, then the programme list entry.
        assertEquals("Drama Cooking " + activity.getString(R.string.details_prolist), tagText(0) + " " + tagText(1) + " " + tagText(2));
        // The first tag is expected in the all_category_tag colour.
        until(() -> tagColor(0) == activity.getResources().getColor(R.color.all_category_tag));
        assertEquals(2, list(R.id.tag_details_recycleview).getAdapter().getItemCount());
        assertEquals("Behind the scenes", ((TextView) row(R.id.tag_details_recycleview, 1).findViewById(R.id.details_tag_item_name)).getText().toString());
        // Two photos in the atlas list and one web asset in the welfare row.
        assertEquals(2, list(R.id.circle_details_atlas_recycleview).getAdapter().getItemCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.circle_details_welfare_linear)).getChildCount());
        // Two videos from each of the two communities make a play list of 4.
        assertEquals(4, activity.playList.size());
    }

    @Test
    public void aChosenTagAndVideoPlayWithTheMarkInStepAndTheListsEndLoadsMore() throws Exception {
        // Drama gets 22 more videos; the special's page carries 20, the list's end loads the rest.
        for (int i = 0; i < 22; i++) {
            server.list("videoassets").add(JsonParser.parseString("{\"id\": " + (900 + i) + ", \"assetName\": \"Extra " + i
                    + "\", \"sourceUrl\": \"http://127.0.0.1:18090/media/va-101.mp4\", \"duration\": 95, \"likes\": 0, \"communityId\": 201}"));
        }
        open("301");
        untilPlaying("Finale trailer");
        // Loading more at the list's end takes the tag's list from 2 to 24 (2 + 22) and the play
        // list from 4 to 26.
        until(() -> list(R.id.tag_details_recycleview).getAdapter().getItemCount() == 24);
        assertEquals(26, activity.playList.size());

        // Focusing the second tag swaps the video list to that tag's videos; the wait checks the
        // name in its second row.
        row(R.id.circle_details_tag_recycleview, 1).requestFocus();
        until(() -> "Noodles by hand".equals(((TextView) row(R.id.tag_details_recycleview, 1).findViewById(R.id.details_tag_item_name)).getText().toString()));
        row(R.id.tag_details_recycleview, 1).performClick();
        untilPlaying("Noodles by hand");
        // The shared selection now holds tag 1, row 1, and only that row is marked.
        assertEquals(1, activity.detailsTagFragment);
        assertEquals(1, activity.detailsTagItem);
        assertTrue(marked(1));
        assertFalse(marked(0));
    }

    @Test
    public void theProgrammeListsReservationReachesTheServerAndComesBackCancelled() throws Exception {
        open("301");
        untilPlaying("Finale trailer");
        // The third tag, the programme list, shows 3 rows; row 1 is the first programme, with its
        // name and a 20:00 time.
        row(R.id.circle_details_tag_recycleview, 2).requestFocus();
        until(() -> list(R.id.tag_details_recycleview).getAdapter() != null && list(R.id.tag_details_recycleview).getAdapter().getItemCount() == 3);
        TextView first = row(R.id.tag_details_recycleview, 1).findViewById(R.id.details_program_item_list_tips_content);
        assertTrue(first.getText().toString(), first.getText().toString().startsWith("Evening Drama ep. 12") && first.getText().toString().contains("20:00"));
        // Clicking an unreserved programme reserves it: a toast, one stored preorder, and the same
        // programme read back through fetchPreOrders.
        row(R.id.tag_details_recycleview, 1).performClick();
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        until(() -> server.stored("preorders").size() == 1);
        Answer<ResponseEntity<List<ProgramAppointment>>> orders = new Answer<>();
        HuanApi.getInstance().fetchPreOrders(0, 20, "1", orders);
        assertEquals("Evening Drama ep. 12", orders.ok().getData().get(0).getProgramName());

        // A new visit shows the reservation, and its toggle cancels it.
        open("301");
        // Opening again reads the reservation back as isAttention 1 on the first programme.
        untilPlaying("Finale trailer");
        row(R.id.circle_details_tag_recycleview, 2).requestFocus();
        until(() -> list(R.id.tag_details_recycleview).getAdapter() != null && list(R.id.tag_details_recycleview).getAdapter().getItemCount() == 3);
        assertEquals(1, activity.tagProgramList.get(0).getIsAttention());
        // The same click now cancels, and the server's preorder list empties.
        row(R.id.tag_details_recycleview, 1).performClick();
        assertEquals("预约已取消", ShadowToast.getTextOfLatestToast());
        until(() -> server.stored("preorders").size() == 0);
        Answer<ResponseEntity<List<ProgramAppointment>>> none = new Answer<>();
        HuanApi.getInstance().fetchPreOrders(0, 20, "1", none);
        // An empty reply may come back as null data or as an empty list; both are accepted.
        assertTrue(none.ok().getData() == null || none.ok().getData().isEmpty());
    }

    @Test
    public void theLaunchButtonOfACommunityWhoseAppIsMissingDownloadsItsApkToTheInstaller() throws Exception {
        open("301");
        untilPlaying("Finale trailer");
        TextView launch = activity.findViewById(R.id.tv_launch);
        // The launch button is awaited with the live app's text.
        until(() -> launch.isShown() && "Watch live".equals(launch.getText().toString()));
        launch.performClick();
        // The download runs in the background, so the installer intent is awaited before it is
        // taken.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent installer = shadowOf(activity).getNextStartedActivity();
        // The installer is started with the APK MIME type and the downloaded file's path.
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().getPath(), installer.getData().getPath().endsWith("/drama-live.apk"));
    }

    @Test
    public void photosTheWebAssetAndARecommendationOpenTheirScreens() throws Exception {
        open("301");
        untilPlaying("Finale trailer");
        // The second photo opens the atlas at index 1.
        row(R.id.circle_details_atlas_recycleview, 1).performClick();
        Intent atlas = shadowOf(activity).getNextStartedActivity();
        assertEquals(AtlasActivity.class.getName(), atlas.getComponent().getClassName());
        assertEquals(1, atlas.getIntExtra("pictureIndex", -1));
        ((ViewGroup) activity.findViewById(R.id.circle_details_welfare_linear)).getChildAt(0).performClick();
        // The web asset opens its URL in WebViewActivity.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("web/401.html", web.getStringExtra("url"));

        // After the last video, three recommended communities; the second opens.
        for (String name : new String[]{"Behind the scenes", "Dumplings in ten minutes", "Noodles by hand"}) {
            // Each video's duration in seconds, plus 1, idles past its end to the next video.
            ShadowLooper.idleMainLooper(settings.getCurrMedia().duration + 1, TimeUnit.SECONDS);
            untilPlaying(name);
        }
        ShadowLooper.idleMainLooper(421, TimeUnit.SECONDS);
        until(() -> activity.findViewById(R.id.completion_recommedation).getVisibility() == View.VISIBLE);
        assertEquals("Pocket Films", ((TextView) activity.findViewById(R.id.tv_desc_s)).getText().toString());
        activity.findViewById(R.id.rl_image_s).performClick();
        // Opening a recommendation finishes this screen and starts community 204's page through
        // its router action.
        assertTrue(activity.isFinishing());
        Intent community = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("arouter.activity.community_detail 204", community.getAction() + " " + community.getStringExtra("communityId"));
    }

    @Test
    public void thePostRollAdFollowsTheSecondVideoAndFailuresShowTheirErrors() throws Exception {
        AdServer ads = AdServer.start(Constant.AD_URL);
        try {
            // The post-roll ad is fetched before the screen opens.
            fetchPostRollAd();
            open("301");
            untilPlaying("Finale trailer");
            ShadowLooper.idleMainLooper(96, TimeUnit.SECONDS);
            untilPlaying("Behind the scenes");
            ShadowLooper.idleMainLooper(241, TimeUnit.SECONDS);
            // After the second video the ad plays, and the third content video follows once the ad
            // has run.
            until(() -> video().isAdVideo() && video().isPlaying());
            ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
            untilPlaying("Dumplings in ten minutes");
        } finally {
            ads.stop();
            // Reset here as well, so the ad does not follow videos in the rest of this test.
            Futils.POST_VIDEO_URL = "";
        }

        // A special whose only video is lost: the player's error dialog.
        JsonObject lost = JsonParser.parseString("{\"id\": 399, \"specialName\": \"Lost special\", \"relationType\": 0, \"communityIds\": [205]}").getAsJsonObject();
        // Added to the server's specials so the screen can load special 399.
        server.list("specials").add(lost);
        open("399");
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.edu_tvplayer_load_media_error),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        assertNoReplay();

        // No server: the error view with its reload button.
        server.stop();
        // With the server stopped, the special's load fails.
        open("301");
        until(() -> activity.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertTrue(activity.findViewById(R.id.re_loadding).isShown());
    }
}
