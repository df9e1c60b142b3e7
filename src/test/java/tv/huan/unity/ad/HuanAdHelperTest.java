/*
 * Tests the app's ad helper against the local ad server. One test fetches a post-roll ad when the
 * home screen reads its config and plays it between videos of a playlist; the other shows an
 * interactive ad as a window over an activity. Each test starts the ad server and a bare visible
 * activity in setUp and stops the server in tearDown, while the base class runs the content
 * server. fetchPostRollAd is public and static and first resets the static counters and URL it
 * relies on.
 */
package tv.huan.unity.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.lorvirel.edu.tvplayer.PlayerSettings;
import com.lorvirel.edu.tvplayer.bean.MediaBean;
import com.lorvirel.edu.tvplayer.utils.EPVideoPlayUtils;
import com.lorvirel.edu.tvplayer.widget.EduIMediaController;
import com.lorvirel.edu.tvplayer.widget.EduIVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.ad.AdServer;
import tv.huan.ad.util.ShareConfig;
import tv.huan.unity.api.ContentServerTestBase;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.entity.MessBody;
import tv.huan.unity.service.WebViewService;
import tv.huan.unity.ui.activity.HomePageTertiaryActivity;
import tv.huan.unity.util.Futils;
import tv.huan.unity.util.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.huan.unity.ui.common.BaseActivityTest.until;

/** The ads in and over the videos, against the ad server's stand-in, with the SDK set up at the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HuanAdHelperTest extends ContentServerTestBase {
    /**
     * Holds the media files made for the playlist; JUnit deletes them after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The order in which the player got ready, as media names or "ad"; the last assertion compares
     * its whole string form.
     */
    private final List<String> played = new ArrayList<>();
    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start(Constant.AD_URL);
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Counts plays from nought and opens the launcher, whose read of the app config takes the
     * back-ad settings and asks the ad stand-in for the post-roll ad.
     */
    public static HomePageTertiaryActivity fetchPostRollAd() throws Exception {
        // These are static fields that outlive a test, so they are reset before the home screen
        // starts; the emptied URL is also what the wait below polls on.
        EPVideoPlayUtils.VIDEO_PLAY_NUM = 0;
        EPVideoPlayUtils.AD_REQUEST_NUM = 0;
        Futils.POST_VIDEO_URL = "";
        HomePageTertiaryActivity home = Robolectric.buildActivity(HomePageTertiaryActivity.class).setup().visible().windowFocusChanged(true).get();
        // Blocks until the post-roll URL is no longer empty, that is until the ad answer has
        // filled it in.
        until(() -> !Futils.POST_VIDEO_URL.isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // the launcher's message box
        return home;
    }

    /**
     * Expected ad addresses are made from Constant.AD_URL by swapping its /a.gif for the given
     * path, so they follow wherever that setting points.
     */
    private String url(String path) {
        return Constant.AD_URL.replace("/a.gif", path);
    }

    private MediaBean media(String name) throws Exception {
        File file = folder.newFile(name + ".mp4");
        // The file holds text lines for duration, width and height in place of video data, and
        // playUrl points at it by path.
        Files.write(file.toPath(), "duration=200000\nwidth=1920\nheight=1080\n".getBytes());
        MediaBean media = new MediaBean();
        media.name = name;
        media.playUrl = file.getPath();
        return media;
    }

    @Test
    public void thePostRollAdPlaysAfterTheSecondVideoAndTheContentGoesOn() throws Exception {
        // Set up at the app's start: the ad SDK asks the stand-in for the post-roll ad.
        assertEquals(android.os.Build.BRAND.toLowerCase(), ShareConfig.getInstance(app).getBrand().toLowerCase());
        // A non-empty start_time preference shows that the app's start code ran in this process
        // before the test body.
        assertTrue(SharedPreferencesUtils.getString("start_time", "").length() > 0);
        fetchPostRollAd();
        assertEquals("ad-back-01", Futils.POST_VIDEO_ADID);
        assertEquals(url("/material/post.mp4"), Futils.POST_VIDEO_URL);

        List<MediaBean> medias = new ArrayList<>();
        for (String name : new String[]{"first", "second", "third"}) {
            medias.add(media(name));
        }
        // The playlist first, second, third starts at index 0; getCurrMedia and getNextMedia walk
        // through it.
        final PlayerSettings settings = PlayerSettings.getInstance(activity).setPlayIndex(0).setMediaList(medias);
        final EduIVideoView video = new EduIVideoView(activity);
        final EduIMediaController controller = new EduIMediaController(activity);
        FrameLayout screen = new FrameLayout(activity);
        screen.addView(video);
        screen.addView(controller);
        activity.setContentView(screen);
        video.setEduMediaController(controller);
        controller.setIsFull(true);
        // As the players' screens go on at the end of a video.
        video.setOnEduMediaListener(new Listener() {
            @Override
            public void onPrepared(EduIVideoView view) {
                // isAdVideo tells the ad apart, so "ad" is recorded instead of the current media's
                // name.
                played.add(view.isAdVideo() ? "ad" : settings.getCurrMedia().name);
            }

            @Override
            public void onCompletion(EduIVideoView view) {
                if (HuanAdHelper.getInstance().isNeedGetAd(settings.isFirstIndex(), view.getDuration())) {
                    HuanAdHelper.getInstance().adPostVideo(view, controller);
                    return;
                }
                view.playVideoWithBean(settings.getNextMedia());
            }
        });
        video.playVideoWithBean(settings.getCurrMedia());
        until(() -> played.size() == 1);
        // Moving the main looper's clock 200 s runs past the 200000 ms written into each file, so
        // the playing video completes.
        ShadowLooper.idleMainLooper(200, TimeUnit.SECONDS);
        until(() -> played.size() == 2);
        ShadowLooper.idleMainLooper(200, TimeUnit.SECONDS);
        until(() -> played.size() == 3);
        // The third prepare is the ad, and its duration is 15000 ms rather than the 200000 of the
        // content files.
        assertEquals(15000, video.getDuration());
        assertTrue(video.isAdVideo());

        // Enter during the ad opens its page.
        controller.keyEnter();
        // Enter during the ad starts the web view service, not an activity, and its URL extra
        // carries the ad's page.
        Intent page = shadowOf(app).getNextStartedService();
        assertEquals(url("/ldp/video.html"), page.getStringExtra(WebViewService.EXTRA_URL));

        // Fifteen seconds cover the 15000 ms ad, whose completion lets the listener go on to the
        // third video.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        until(() -> played.size() == 4);
        // The ad plays after the second video and not after the first.
        assertEquals("[first, second, ad, third]", played.toString());
    }

    @Test
    public void theInteractiveAdShowsForItsSecondsAndWithoutAnAdIdTheActivityPageOpens() throws Exception {
        MessBody message = new MessBody();
        message.setChannelCode("circle-7");
        HuanAdHelper helper = HuanAdHelper.getInstance();
        // The trailing 5 is how many seconds the ad stays up; the ad id selects the interactive
        // ad.
        helper.showADViewbyId(activity, HuanAdHelper.ADID_HU_DONG, "http://127.0.0.1/act.html", "v1", message, 5);
        until(helper::isAdVisible);
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        // Two windows: the activity's own at index 0 and the ad overlay at index 1.
        assertEquals(2, windowManager.getViews().size());

        // Enter on the ad opens its landing page; the ad goes after its 5 s.
        windowManager.getViews().get(1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        windowManager.getViews().get(1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent landing = shadowOf(app).getNextStartedService();
        assertEquals(url("/ldp/hudong.html"), landing.getStringExtra(WebViewService.EXTRA_URL));
        // The landing page goes out with a duration of 3600, not the 5 given for the ad itself.
        assertEquals(3600, landing.getIntExtra(WebViewService.EXTRA_DURATION, 0));
        // Advancing 5 s, the ad's time, removes the overlay and leaves only the activity's window.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(helper.isAdVisible());
        assertEquals(1, windowManager.getViews().size());

        // With an empty ad id no overlay is checked; the passed URL and its 8 go straight to the
        // web view service instead.
        helper.showADViewbyId(activity, "", "http://127.0.0.1/act.html", "v1", message, 8);
        Intent activityPage = shadowOf(app).getNextStartedService();
        assertEquals("http://127.0.0.1/act.html", activityPage.getStringExtra(WebViewService.EXTRA_URL));
        assertEquals(8, activityPage.getIntExtra(WebViewService.EXTRA_DURATION, 0));
    }

    /** The listener's calls the test doesn't follow. */
    private abstract static class Listener implements EduIVideoView.OnEduMediaListener {
        public void onBufferingUpdate(EduIVideoView view, int percent) {
        }

        public void onSeekStart(EduIVideoView view) {
        }

        public void onSeekComplete(EduIVideoView view) {
        }

        public boolean onError(EduIVideoView view, int what, int extra) {
            return false;
        }

        public boolean onInfo(EduIVideoView view, int what, int extra) {
            return false;
        }

        public void onNoPermission(EduIVideoView view, MediaBean media) {
        }

        public void seekTime(int seekToPosition, int currentPosition, int duration) {
        }
    }
}
