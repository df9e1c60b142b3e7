package tv.huan.unity.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.lorvirel.edu.tvplayer.PlayerSettings;
import com.lorvirel.edu.tvplayer.widget.EduIVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubs.ad.AdServer;
import tv.huan.unity.R;
import tv.huan.unity.ad.HuanAdHelper;
import tv.huan.unity.api.ContentServerTestBase;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.service.WebViewService;
import tv.huan.unity.statistic.PushString;
import tv.huan.unity.util.Futils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.huan.unity.ad.HuanAdHelperTest.fetchPostRollAd;
import static tv.huan.unity.ui.common.BaseActivityTest.press;
import static tv.huan.unity.ui.common.BaseActivityTest.until;

/** The latest videos of the catalogue full screen, as the latest page opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class FullPlayerActivityTest extends ContentServerTestBase {
    private FullPlayerActivity activity;
    private EduIVideoView video;
    private PlayerSettings settings;

    /** From the launcher's menus: Right into the latest list, Enter on its first video. */
    private void open(HomePageTertiaryActivity home) throws Exception {
        until(() -> home.findViewById(R.id.recycleview) != null && ((RecyclerView) home.findViewById(R.id.recycleview)).getChildCount() > 0);
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER);
        Intent started = shadowOf(home).getNextStartedActivity();
        // The home page's own intent builds the player, so the player gets the extras the home
        // page sends; the window focus is there for the key presses.
        activity = Robolectric.buildActivity(FullPlayerActivity.class, started).setup().visible().windowFocusChanged(true).get();
        video = activity.findViewById(R.id.video_view);
        settings = PlayerSettings.getInstance(activity);
    }

    private void untilPlaying(final int index) throws Exception {
        // The play index, playback and no ad must all hold at once.
        until(() -> settings.getPlayIndex() == index && video.isPlaying() && !video.isAdVideo());
    }

    /** How often the page of the activity at 5 s of "Behind the scenes" was opened. */
    private static long activityPages() {
        // Activity pages are opened through WebViewService, so they are counted among the started
        // services by their url.
        return shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(page -> "http://127.0.0.1:18090/act/a-2001".equals(page.getStringExtra(WebViewService.EXTRA_URL))).count();
    }

    @Test
    public void theRemotePausesSeeksAndOpensThePlayList() throws Exception {
        Futils.POST_VIDEO_URL = ""; // no post-roll ad left by an earlier test
        open(Robolectric.buildActivity(HomePageTertiaryActivity.class).setup().visible().windowFocusChanged(true).get());
        untilPlaying(0);
        // Enter pauses, and a second Enter resumes.
        press(activity, KeyEvent.KEYCODE_ENTER);
        assertFalse(video.isPlaying());
        press(activity, KeyEvent.KEYCODE_ENTER);
        assertTrue(video.isPlaying());
        // Each press takes a frame or two of the clock.
        int position = video.getCurrentPosition();
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Right seeks 10 s forward and Left 10 s back; the 100 ms margin allows for the frames
        // each press takes, so 30000 must read between 39900 and 40100.
        assertEquals(position + 10000, video.getCurrentPosition(), 100);
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(position, video.getCurrentPosition(), 100);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // Down opens the play list as a popup window.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void theListPlaysInTurnAndEachPlayIsReported() throws Exception {
        Futils.POST_VIDEO_URL = ""; // no post-roll ad left by an earlier test
        open(Robolectric.buildActivity(HomePageTertiaryActivity.class).setup().visible().windowFocusChanged(true).get());
        untilPlaying(0);
        assertEquals("Finale trailer", settings.getCurrMedia().name);
        // Moves the clock past the end of the first video.
        ShadowLooper.idleMainLooper(96, TimeUnit.SECONDS);
        untilPlaying(1);
        assertEquals("Behind the scenes", settings.getCurrMedia().name);

        // Reports are stored AES-encrypted as MIME Base64, which allows line breaks; the newest
        // one names the first video, id 101.
        List<PushString> reports = DataSupport.findAll(PushString.class);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("tvunity-statistic-report-aes-key".getBytes(StandardCharsets.UTF_8), "AES"));
        String report = new String(cipher.doFinal(Base64.getMimeDecoder().decode(reports.get(reports.size() - 1).getStr())), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("\"event_type\":\"video_play\"") && report.contains("\"video_id\":\"101\"")
                && report.contains("\"video_name\":\"Finale trailer\""));
    }

    @Test
    public void theInteractiveAdShowsAtItsPointAndThePostRollAdAfterTheSecondVideo() throws Exception {
        AdServer ads = AdServer.start(Constant.AD_URL);
        try {
            // fetchPostRollAd answers the home page it fetched the ad from, and the player is
            // opened from that page.
            open(fetchPostRollAd());
            untilPlaying(0);
            settings.setForwardsate(false); // the singleton may keep a seek of an earlier test

            // The first video ends without an ad; "Behind the scenes" has an activity page at 5 s and a point at 20 s.
            ShadowLooper.idleMainLooper(96, TimeUnit.SECONDS);
            untilPlaying(1);
            assertFalse(HuanAdHelper.getInstance().isAdVisible());
            // Twenty-one seconds pass the point at 20 s.
            ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
            until(() -> HuanAdHelper.getInstance().isAdVisible());
            // The activity page at 5 s has opened once.
            assertEquals(1, activityPages());

            // Its end brings the post-roll ad, over which none of its points fires, and the ad's end the third video.
            ShadowLooper.idleMainLooper(220, TimeUnit.SECONDS);
            until(() -> video.isAdVideo() && video.isPlaying());
            // The index stays 1 while the ad plays, so the ad isn't counted as an item of the
            // list.
            assertEquals(1, settings.getPlayIndex());
            ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
            untilPlaying(2);
            // Still 1, so nothing fired again while the ad played.
            assertEquals(1, activityPages());
        } finally {
            ads.stop();
        }
    }
}
