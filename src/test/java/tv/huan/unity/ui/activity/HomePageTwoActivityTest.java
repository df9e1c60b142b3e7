/*
 * Drives the grid home screen under Robolectric against the local content and ad servers. The
 * tests cover the failed load and its retry, the screen each grid cell and header button opens, ad
 * tiles and their click and impression reports, the update dialog, back-key focus and quitting,
 * and page-change statistics. Most tests call start(), which builds the activity and waits until
 * the grid has an adapter and the ad DAO holds four ads. click() then presses a cell by adapter
 * position and returns the intent it started. setUp and tearDown bracket each test with a fresh ad
 * server, destroy the activity built last, and restore the Futils back-ad values.
 */
package tv.huan.unity.ui.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.ad.AdServer;
import stubs.content.ContentServer;
import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.ContentServerTestBase;
import tv.huan.unity.api.bean.response.AdData;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.db.dao.HomePageAdDao;
import tv.huan.unity.statistic.OrganizeStatisticTest;
import tv.huan.unity.statistic.PushString;
import tv.huan.unity.util.Futils;

import org.litepal.crud.DataSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.huan.unity.ui.common.BaseActivityTest.until;

/**
 * Every test runs on a 960dp by 540dp landscape mdpi configuration, and click() needs the cell at
 * the requested position to be laid out at that size, up to position 14.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HomePageTwoActivityTest extends ContentServerTestBase {
    /**
     * A fresh ad server for each test; the tests read the targets and hits it records to check
     * impressions and click reports.
     */
    private AdServer ads;
    /**
     * Holds the activity built last. It stays null in a test that builds none, such as the
     * launcher check, which is why tearDown tests for null.
     */
    private ActivityController<HomePageTwoActivity> controller;
    private HomePageTwoActivity home;
    /**
     * Each test that rebuilds the activity must reassign this, because click() reads its layout
     * manager and would otherwise press a view of a destroyed activity.
     */
    private TvRecyclerView grid;

    @Before
    public void setUp() throws Exception {
        // This runs before every test, including those that never launch the activity, so tearDown
        // can stop the server unconditionally.
        ads = AdServer.start(Constant.AD_URL);
        // A TV box has no touch mode: focus moves with the remote.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    // The update check stores the catalogue's back-ad settings in Futils; later tests expect its defaults.
    private final int[] postVideo = {Futils.POST_VIDEO_MIN_NUM, Futils.POST_VIDEO_MIN_DURATION, Futils.POST_VIDEO_INTEVAL,
            Futils.POST_VIDEO_FIRSTAD};

    @After
    public void tearDown() {
        // theTvLauncherCanStartItByName builds no activity and leaves controller null.
        if (controller != null) {
            // Runs the remaining lifecycle steps so the last activity built does not outlive its
            // test.
            controller.pause().stop().destroy();
        }
        // The field initializer ran when JUnit built this test instance, so these four assignments
        // put back the values from before the test and undo whatever the update check stored.
        Futils.POST_VIDEO_MIN_NUM = postVideo[0];
        Futils.POST_VIDEO_MIN_DURATION = postVideo[1];
        Futils.POST_VIDEO_INTEVAL = postVideo[2];
        Futils.POST_VIDEO_FIRSTAD = postVideo[3];
        ads.stop();
    }

    /** Starts the grid home as the app starts it and waits for its grid and its four ad tiles. */
    private void start() throws Exception {
        // setup() runs create, start, postCreate and resume, and visible() attaches the window so
        // views get laid out and can take focus. The inner assignment keeps the controller for
        // tearDown.
        home = (controller = Robolectric.buildActivity(HomePageTwoActivity.class)).setup().visible().get();
        grid = home.findViewById(R.id.activity_home_two_recycleview);
        // The grid fixture has four ad cells, so this waits until every ad has been stored as well
        // as until the grid is bound.
        until(() -> grid.getAdapter() != null && HomePageAdDao.getInstance(App.getContext()).getAdDataList().size() == 4);
    }

    /**
     * findViewByPosition returns null for a cell that is not laid out. Idling the looper runs the
     * work the click posts. getNextStartedActivity consumes the intent and yields null when
     * nothing was started, which the no-op test relies on.
     */
    private Intent click(int position) {
        grid.getLayoutManager().findViewByPosition(position).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void aFailedLoadShowsTheReloadViewAndTheRetryBuildsTheGrid() throws Exception {
        // With the content server down, the first load fails.
        server.stop();
        home = (controller = Robolectric.buildActivity(HomePageTwoActivity.class)).setup().visible().get();
        View reload = home.findViewById(R.id.activity_home_two_nodata);
        until(() -> reload.getVisibility() == View.VISIBLE);
        // That first answer can come before the window shows (Robolectric runs the launch's steps apart), when
        // no view takes focus: a retry while the server is still down shows the reload button again, focused.
        home.findViewById(R.id.re_loadding).performClick();
        // The reload view is already visible, so this wait passes once the retry's failure leaves
        // it shown; the focus check below is what proves the retry redrew it.
        until(() -> reload.getVisibility() == View.VISIBLE);
        assertTrue(home.findViewById(R.id.re_loadding).isFocused());

        // A new server on the same URL lets the next retry succeed, and assigning it to server
        // keeps the field on the running instance.
        server = ContentServer.start(Constant.DEFAULT_URL);
        home.findViewById(R.id.re_loadding).performClick();
        // These two checks run before any looper idle, so the retry click itself shows the loading
        // view and hides the reload view.
        assertEquals(View.VISIBLE, home.findViewById(R.id.activity_home_two_lodding_view).getVisibility());
        assertEquals(View.INVISIBLE, reload.getVisibility());
        grid = home.findViewById(R.id.activity_home_two_recycleview);
        until(() -> grid.getAdapter() != null);
        // Once the adapter is set, the loading view has been hidden again.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.activity_home_two_lodding_view).getVisibility());
        // Two section titles, nine content cells and four ad cells.
        assertEquals(15, grid.getAdapter().getItemCount());
        // The nine content cells and four ad cells plus two titles give 15 items. Position 10 is
        // the second title, which is why the cell map in eachCellOpensItsScreen has null at 0 and
        // 10.
        assertEquals("Specials", ((TextView) grid.getLayoutManager().findViewByPosition(10)
                .findViewById(R.id.homepage_recycler_item_title)).getText().toString());
    }

    @Test
    public void theTvLauncherCanStartItByName() throws Exception {
        // Reads the exported flag from the manifest through PackageManager, without starting
        // anything.
        assertTrue(App.getContext().getPackageManager().getActivityInfo(
                new ComponentName(App.getContext(), HomePageTwoActivity.class), 0).exported);
    }

    @Test
    public void withTheAdServerDownTheGridLoadsAndAnAdCellFallsBackToItsOwnType() throws Exception {
        start();
        // Destroys the first launch after its four ads were stored, then stops the ad server so
        // the next launch's ad requests fail.
        controller.pause().stop().destroy();
        ads.stop();
        // The next launch finds the ads of the last one stored; their failed requests drop them.
        home = (controller = Robolectric.buildActivity(HomePageTwoActivity.class)).setup().visible().get();
        grid = home.findViewById(R.id.activity_home_two_recycleview);
        until(() -> grid.getAdapter() != null && HomePageAdDao.getInstance(App.getContext()).getAdDataList().isEmpty());
        // Position 11 opens WebViewActivity while its ad is stored. With the ads dropped, it opens
        // HitShowsActivity instead.
        assertEquals(HitShowsActivity.class.getName(), click(11).getComponent().getClassName());
    }

    @Test
    public void eachCellOpensItsScreenAndAnAdCellReportsItsClick() throws Exception {
        start();
        // The screen each adapter position should open; null marks the two section titles, which
        // the loop skips.
        Class<?>[] screens = {null, CircleDetailActivity.class, FullVideoActivity.class, SpecialVideosActivity.class,
                CircleInfoActivity.class, TopicActivity.class, CircleSpecialActivity.class, AllCategoriesActivity.class,
                WebViewActivity.class, HitShowsActivity.class, null, WebViewActivity.class,
                HomePageTertiaryActivity.class, AtlasActivity.class, FullVideoActivity.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) {
                Intent intent = click(i);
                assertEquals("cell " + i, screens[i].getName(), intent.getComponent().getClassName());
                // A non-null resolve shows the target activity is declared in the manifest.
                assertNotNull(home.getPackageManager().resolveActivity(intent, 0));
            }
        }
        // Clicking cell 5 again yields TopicActivity's intent, whose topicsId must carry the topic
        // id from the catalogue fixture.
        assertEquals("58ba2eb73fc9e25473170033", click(5).getStringExtra("topicsId"));
        assertEquals(Constant.AD_URL.replace("/a.gif", "/material/post.mp4"), click(14).getStringExtra("videoUrl"));
        // Cell 14 was clicked twice, once in the loop and once for its videoUrl, so home-04
        // reports two clicks while home-01 reports one.
        until(() -> ads.targets("/x.gif?ad=home-04-click").size() == 2 && ads.targets("/x.gif?ad=home-01-click").size() == 1);
    }

    @Test
    public void aCircleSpecialOfAnUnknownKindOrAnAdOfAnUnknownLinkTypeOpensNothing() throws Exception {
        // This edits the served fixture before start(), giving the sixth layout entry of the first
        // homepage item a contentType of 3.
        server.list("homepage").get(0).getAsJsonObject().getAsJsonArray("layout").get(5).getAsJsonObject()
                .getAsJsonObject("config").addProperty("contentType", 3);
        start();
        // Cell 6, which opens CircleSpecialActivity in the previous test, now starts no activity.
        assertNull(click(6));
        AdData unknown = new AdData();
        unknown.setLdpType("X");
        // The ad is overwritten in the DAO after the grid is built, so cell 13's click reads the
        // stored ad at click time and finds an unknown ldpType.
        HomePageAdDao.getInstance(App.getContext()).putAdDataToDB("ad-home-03", unknown);
        assertNull(click(13));
    }

    @Test
    public void theRecordMineAndMessageButtonsOpenTheUserCentre() throws Exception {
        start();
        // buttons and screens are parallel arrays: each button's expected target sits at the same
        // index.
        int[] buttons = {R.id.activity_home_two_record, R.id.activity_home_two_mine, R.id.activity_home_two_message};
        Class<?>[] screens = {UserHistoryOrderActivity.class, UserActivity.class, UserMessageActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes each intent, so each pass sees only its own button's
            // launch.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theUpdateIsOfferedAndDownloadedAndBackAsksToQuitOrFocusesTheGrid() throws Exception {
        start();
        // start() waits long enough for the update check to answer, so the latest dialog is the
        // update offer.
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("Version 1.2: circles on the home page.",
                ((TextView) update.findViewById(R.id.update_dialog_content)).getText().toString());
        update.findViewById(R.id.update_dialog_next).performClick();
        // Pressing next queues a download, and its entry is the last in Futils.list.
        assertEquals(Constant.DEFAULT_URL + "/apk/unity-120.apk", Futils.list.get(Futils.list.size() - 1).getUrl());
        // The downloaded APK reaches the installer.
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(home).getNextStartedActivity().getType());

        // Focuses a cell deep in the grid before the first back press.
        grid.getLayoutManager().findViewByPosition(3).requestFocus();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        // The first back press does not quit: it moves focus to the grid's second child.
        assertTrue(grid.getChildAt(1).hasFocus());
        // With focus already on that child, a second back press opens the quit dialog.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.quit_isquit), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.quit_dialog_title)).getText().toString());
        // A header button's focus arms the quit dialog too: back there asks to quit, the grid takes no focus.
        Dialog quit = ShadowDialog.getLatestDialog();
        // Dismissing it lets the reference comparison below tell the next dialog from this one.
        quit.dismiss();
        home.findViewById(R.id.activity_home_two_mine).requestFocus();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        // A new dialog object appeared, and the grid did not take focus from the header button.
        assertTrue(ShadowDialog.getLatestDialog() != quit && !grid.hasFocus());
        // Its confirm quits.
        ShadowDialog.getLatestDialog().findViewById(R.id.quit_dialog_positive).performClick();
        // The positive button of the quit dialog finishes the activity.
        assertTrue(home.isFinishing());
    }

    @Test
    public void theAdTilesShowTheAdSdksPictureAndEachPageChangeIsReported() throws Exception {
        start();
        // The impression for ad-home-03 counts whether it was recorded as the exact target or
        // appears anywhere in the raw hits.
        assertTrue(ads.targets("/a.gif?ao=1^l=ad-home-03").size() > 0 || ads.hits.toString().contains("l=ad-home-03"));
        // The stored picture URL is the ad URL with /a.gif replaced by /material/ad.png.
        assertEquals(Constant.AD_URL.replace("/a.gif", "/material/ad.png"),
                HomePageAdDao.getInstance(App.getContext()).getAdData("ad-home-03").getSrc());
        // The ad's answer rebinds its tile in a new view at the next layout: look the tile up again each time.
        until(() -> ((ImageView) grid.getLayoutManager().findViewByPosition(13)
                .findViewById(R.id.homepage_recycler_item_img)).getDrawable() != null);

        // Counts report rows before the two page changes, so the check below sees only the new
        // rows.
        int reports = DataSupport.count(PushString.class);
        click(9);
        home.findViewById(R.id.activity_home_two_mine).performClick();
        // One row for the grid click to HitShowsActivity and one for the mine button.
        assertEquals(reports + 2, DataSupport.count(PushString.class));
        // The row at index reports is the first one added after the count, the grid click's;
        // decode turns its stored string back into JSON text.
        String hotShows = OrganizeStatisticTest.decode(DataSupport.findAll(PushString.class).get(reports).getStr());
        assertTrue(hotShows, hotShows.contains("\"to_page\":\"HitShowsActivity\""));
    }
}
