/*
 * Opens FullVideoActivity as the home page does: OpenActivityUtil receives a video asset
 * IndexMetadata, and the screen is built from the intent that Robolectric recorded. The first test
 * waits for a media list of three, then ends each video by advancing the looper clock past its
 * duration. It then reads the recommendation strip from the window manager's views; picking an
 * entry starts SpecialVideosActivity and finishes the player. The second test starts with videoId
 * 208 and expects the load-error dialog.
 */
package tv.huan.unity.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.app.AlertDialog;
import android.content.Context;

import com.lorvirel.edu.tvplayer.PlayerSettings;
import com.lorvirel.edu.tvplayer.widget.EduIVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;

import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.ContentServerTestBase;
import tv.huan.unity.api.bean.asset.IndexMetadata;
import tv.huan.unity.api.bean.constant.BaseConstants;
import tv.huan.unity.util.Futils;
import tv.huan.unity.util.OpenActivityUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.huan.unity.ui.common.BaseActivityTest.until;

/** One video full screen, opened from the home on the catalogue's video asset 101 and the recommendations beside it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class FullVideoActivityTest extends ContentServerTestBase {
    @Test
    public void fromTheHomeTheRecommendationsFollowThenTheStripWhosePickOpensItsPage() throws Exception {
        Futils.POST_VIDEO_URL = ""; // no post-roll ad left by an earlier test
        IndexMetadata video = new IndexMetadata();
        video.setCtype(BaseConstants.CONTENT_TYPE_VIDEOASSET);
        video.setCid(101);
        video.setTitle("Finale trailer");
        OpenActivityUtil.open(App.getContext(), video);
        // The app context starts the screen, so the application's shadow, not an activity's, holds
        // the intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FullVideoActivity activity = Robolectric.buildActivity(FullVideoActivity.class, started).setup().visible().get();
        final EduIVideoView view = activity.findViewById(R.id.video_view);
        final PlayerSettings settings = PlayerSettings.getInstance(activity);
        // Three media are the asset itself plus the two recommendations that follow it; this waits
        // for both the fetch and playback.
        until(() -> view.isPlaying() && settings.getMediaList().size() == 3);
        assertEquals("Finale trailer", settings.getCurrMedia().name);

        // The video and the two recommendations that follow it end; the strip shows.
        ShadowWindowManagerImpl windows = Shadow.extract(App.getContext().getSystemService(Context.WINDOW_SERVICE));
        // Each pass advances the clock by the current video's duration plus one second, enough to
        // end it. It then waits until the next video plays or a window beyond the activity's own
        // appears; after three passes, all three have ended.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(view.getDuration() + 1000, TimeUnit.MILLISECONDS);
            until(() -> view.isPlaying() || windows.getViews().size() > 1);
        }
        // The last added view is the strip window.
        final RecyclerView list = windows.getViews().get(windows.getViews().size() - 1).findViewById(R.id.video_recycleview);
        // Idling lets the strip bind its adapter and lay out item 0 before it is clicked.
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getItemCount());
        list.getLayoutManager().findViewByPosition(0).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecialVideosActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("58ac19263fc9e2222f1ce300", opened.getStringExtra("contentId"));
        // Picking from the strip finishes the player as well as opening the special.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedVideoShowsTheErrorDialog() throws Exception {
        // 208 is an id whose media does not load, so the player reports an error.
        Intent intent = new Intent(App.getContext(), FullVideoActivity.class).putExtra("videoId", "208").putExtra("videoTitle", "Lost reel");
        FullVideoActivity activity = Robolectric.buildActivity(FullVideoActivity.class, intent).setup().visible().get();
        // The error dialog appears only after the failed load, so it is polled for.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.edu_tvplayer_load_media_error),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }
}
