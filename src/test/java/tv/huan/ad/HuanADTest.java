/*
 * Runs the ad SDK's public calls under Robolectric against AdServer, a local HTTP server at
 * Constant.AD_URL that records the requests it gets. setUp nulls the SDK's static self-typed
 * singleton fields, starts the server, sets the build's brand and model, and initialises HuanAD
 * with a fresh Activity; tearDown stops the server and closes the SDK's database. Each test calls
 * into HuanAD and then polls with waitFor until the listener callbacks have filled the shared
 * events list or the server has recorded the expected report targets. Tests that need the
 * launcher's earlier work call startFromTheLauncher first, which also empties server.hits so the
 * counts that follow start from zero.
 */
package tv.huan.ad;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.ad.AdServer;
import tv.huan.ad.bean.AdContentStyle;
import tv.huan.ad.db.manager.AdDBManagerImpl;
import tv.huan.ad.net.AdsCallBack;
import tv.huan.ad.net.AdsRequestCallBack;
import tv.huan.ad.net.HuanAdsManager;
import tv.huan.ad.sdk.HuanAD;
import tv.huan.ad.sqliteutils.DbSqlite;
import tv.huan.ad.util.ShareConfig;
import tv.huan.ad.util.StorageUtils;
import tv.huan.ad.view.AdCornerView;
import tv.huan.ad.view.AdView;
import tv.huan.ad.view.AdWelcomeView;
import tv.huan.ad.view.AppStartADListener;
import tv.huan.ad.view.CornerADListener;
import tv.huan.ad.view.VideoDialog;
import tv.huan.ad.view.ViewListener;
import tv.huan.unity.api.ContentServerTestBase;
import tv.huan.unity.api.tools.Constant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.huan.unity.ad.HuanAdHelperTest.fetchPostRollAd;

/** The ad SDK's jobs against the ad server's stand-in, with the SDK set up as HuanAdHelper does; the boot and view ads after the launcher's start. */
@RunWith(RobolectricTestRunner.class)
public class HuanADTest extends ContentServerTestBase {
    private static final String PKG = "tv.huan.unity";
    /**
     * Tails expected on the reported URLs, which are compared as whole strings; the assertions fix
     * which tail each target carries, so corner-click ends in CLICK while popup-click ends in
     * REPORT.
     */
    private static final String REPORT = "^$mz^d=15^r=" + PKG;
    private static final String CLICK = "^$mz^r=" + PKG;
    private AdServer server;
    private Activity activity;
    /**
     * Listener callbacks fill this list and the test thread reads it. A synchronized list locks
     * each call but not iteration, which is why answer() holds its lock while looping.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        // the SDK's singletons keep the context of the test that made them: each test starts anew
        for (Class<?> c : new Class<?>[]{HuanAD.class, HuanAdsManager.class, ShareConfig.class, AdDBManagerImpl.class}) {
            // Only static fields whose declared type is the class itself are cleared, so each
            // getInstance after this builds a new instance with this test's context; other static
            // fields keep their values.
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == c) {
                    // The singleton fields are not public, so access must be forced before
                    // set(null, null).
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        server = AdServer.start(Constant.AD_URL);
        // These are set before init, which is passed Build.BRAND and Build.MODEL; the model H55A
        // comes back later as the boot ad's pid and inside the user agent.
        ShadowBuild.setBrand("Huan");
        ShadowBuild.setModel("H55A");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The "did-7" argument is what the user-agent test later finds inside "(,;did-7,,)(".
        HuanAD.getInstance().init(Build.BRAND, Build.MODEL, "did-7", activity);
        HuanAD.getInstance().setFormalServer(true);
        HuanAD.getInstance().openLog();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // the next test drops the SDK's database with its manager: close it (a leak kills under StrictMode)
        Field dbSqlite = AdDBManagerImpl.class.getDeclaredField("dbSqlite");
        // getInstance(activity) hands back the manager built during this test, since setUp nulled
        // the one before it.
        dbSqlite.setAccessible(true);
        ((DbSqlite) dbSqlite.get(AdDBManagerImpl.getInstance(activity))).getSQLiteDatabase().close();
    }

    /**
     * Polls up to 500 rounds. Each round sleeps 10 ms of real time for the SDK's background
     * threads and advances the paused main looper 10 ms for posted work, so the wait is bounded at
     * about 5 s of each. assertTrue evaluates the condition once more, so one that turns true on
     * the final round still passes and one that never does fails the test here.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.call());
    }

    /** Opens the launcher, whose config read builds the SDK's manager around the application, and forgets its reports. */
    private void startFromTheLauncher() throws Exception {
        fetchPostRollAd();
        // The launcher's run ends by reporting video-pv; waiting for that report before clearing
        // keeps it and the earlier hits out of every count below.
        waitFor(() -> server.targets("/x.gif").contains("/x.gif?ad=video-pv" + REPORT));
        server.hits.clear();
    }

    /**
     * Swaps the "/a.gif" in the ad address for the path and keeps the scheme, host and port: with
     * AD_URL ending in "/a.gif", url("/ldp/page.html") gives the same server with
     * "/ldp/page.html". An address without "/a.gif" comes back unchanged.
     */
    private String url(String path) {
        return Constant.AD_URL.replace("/a.gif", path);
    }

    @Test
    public void bootAdIsDownloadedKeptAndItsExposuresHistoryAndErrorsReported() throws Exception {
        startFromTheLauncher();
        HuanAD ad = HuanAD.getInstance();
        ad.refreshBootAd(activity);
        // getInnerPath stays null until the refresh has saved the boot ad, so it signals that the
        // background fetch finished.
        waitFor(() -> ad.getInnerPath(activity) != null);
        assertEquals("I", ad.getBootAdType(activity));
        assertEquals("H55A", ad.getBootAdPid(activity));

        // With true, the call returns the stored files and also sends two exposures, one to /t.gif
        // and one to /x.gif, which the wait below counts.
        String[] files = ad.getBootAdPath(activity, true);
        assertEquals(1, files.length);
        assertArrayEquals(AdServer.material("ad.png"), Files.readAllBytes(new File(files[0]).toPath()));
        List<String> exposures = Arrays.asList("/t.gif?ad=boot-tpm" + REPORT, "/x.gif?ad=boot-pv" + REPORT);
        waitFor(() -> server.targets("/t.gif").size() + server.targets("/x.gif").size() == 2);

        // not reported at once: the exposures wait in the database for the next upload
        ad.getBootAdPath(activity, false);
        // With false, nothing is sent and one upload record is stored instead; upLoadHistoryAdInfo
        // sends it and deletes it.
        assertEquals(1, AdDBManagerImpl.getInstance(activity).getListAdUploadInfo().size());
        ad.upLoadHistoryAdInfo(activity);
        assertEquals(0, AdDBManagerImpl.getInstance(activity).getListAdUploadInfo().size());
        // Four hits in all: the two sent directly above plus the two from the upload.
        waitFor(() -> server.targets("/t.gif").size() + server.targets("/x.gif").size() == 4);
        // exposure.substring(0, 6) is the path "/t.gif" or "/x.gif" that the server groups by;
        // each exposure must appear exactly twice, once per round.
        for (String exposure : exposures) {
            assertEquals(exposure, 2, Collections.frequency(server.targets(exposure.substring(0, 6)), exposure));
        }

        // a failed report is sent again and leaves the database when it got through
        SQLiteDatabase db = activity.openOrCreateDatabase("huan_ad.db", 0, null);
        ContentValues failed = new ContentValues();
        failed.put("cookiekey", "H55A");
        failed.put("url", url("/x.gif?ad=boot-pv^retry=1"));
        db.insert("ad_upload_error", null, failed);
        db.close();
        ad.upLoadErrorAdInfo(activity);
        // The row leaves only once its retry has got through, so the empty list and the server's
        // hit together show both halves.
        waitFor(() -> AdDBManagerImpl.getInstance(activity).getListAdUploadErrorInfo().isEmpty());
        assertTrue(server.targets("/x.gif").contains("/x.gif?ad=boot-pv^retry=1"));
    }

    @Test
    public void appStartAdShowsOnTheNextStartWithItsCountdownAndReportsItsClick() throws Exception {
        // Each callback only appends a tag to events, so the asserts below check both which
        // callbacks fired and their order.
        AppStartADListener listener = new AppStartADListener() {
            public void onLoadSuccess(String type, String url) {
                events.add("loaded " + type + " " + new File(url).getName());
            }

            public void onLoadFailure() {
                events.add("failed");
            }

            public void onClickAd(String ldpUrl) {
                events.add("clicked " + ldpUrl);
            }

            public void onTimeFinish() {
                events.add("finished");
            }

            public void onClickButton() {
                events.add("skipped");
            }
        };
        HuanAD ad = HuanAD.getInstance();
        // first start: nothing on the box yet; the ad is fetched and its material downloaded
        assertNull(ad.getAppStartADView("Qshijie-kaiping", PKG, listener, true));
        waitFor(() -> StorageUtils.hasADLocalmaterial(activity, "I"));

        AdWelcomeView view = ad.getAppStartADView("Qshijie-kaiping", PKG, listener, true);
        activity.setContentView(view);
        // Exactly one event at this point: loading succeeded, and neither the timer nor a click
        // has fired yet.
        assertEquals(1, events.size());
        // The saved file is named by 32 lowercase hex digits plus ".png", not by the material's
        // name on the server.
        assertTrue(events.get(0), events.get(0).matches("loaded I [0-9a-f]{32}\\.png"));
        assertTrue(((ImageView) view.getChildAt(0)).getDrawable() != null);
        TextView label = (TextView) view.getChildAt(1);
        // Running the posted tasks shows the first tick, with 5 seconds left.
        ShadowLooper.idleMainLooper();
        assertEquals("广告5秒", label.getText().toString());
        // Three seconds of looper time take the countdown from 5 to 2; three more pass its end, so
        // the label switches to its final text and onTimeFinish has run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("广告2秒", label.getText().toString());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("跳转中...", label.getText().toString());
        assertEquals("finished", events.get(1));

        // The image is the view's first child; clicking it passes the landing URL to onClickAd and
        // sends a click report ending in CLICK.
        view.getChildAt(0).performClick();
        assertEquals("clicked " + url("/ldp/kaiping.html"), events.get(2));
        String click = "/x.gif?ad=kaiping-click" + CLICK;
        waitFor(() -> server.targets("/x.gif").contains(click));
    }

    @Test
    public void cornerAdAndPopUpAdLoadShowAndReportClicksAndClose() throws Exception {
        startFromTheLauncher();
        HuanAD ad = HuanAD.getInstance();
        // Listener events are prefixed "corner" so they stay apart from the popup's events in the
        // same list.
        AdCornerView corner = ad.getCornerView("Qshijie-corner", PKG, new CornerADListener() {
            public void onLoadStart() {
                events.add("corner start");
            }

            public void onLoadSuccess() {
                events.add("corner loaded");
            }

            public void onLoadFailure() {
                events.add("corner failed");
            }

            public void onClick(String ldpType, String url) {
                events.add("corner clicked " + ldpType + " " + url);
            }

            public void onTimeFinish() {
                events.add("corner closed");
            }
        }, true);
        activity.setContentView(corner);
        waitFor(() -> events.contains("corner loaded"));
        // The view's tag holds the material URL it loaded, which ties the shown image to the
        // server's ad.
        assertEquals(url("/material/ad.png"), corner.getTag());
        assertEquals("剩余4秒", ((TextView) corner.getChildAt(1)).getText().toString());
        corner.getChildAt(0).performClick();
        // Four seconds of looper time run out the countdown that showed 4. The exact list then
        // shows one start, one load, the click with its landing type P and the close, in that
        // order and with no failure.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("corner start", "corner loaded",
                "corner clicked P " + url("/ldp/corner.html"), "corner closed"), events);
        assertEquals("关闭中...", ((TextView) corner.getChildAt(1)).getText().toString());

        AdView popup = ad.getAddView("Qshijie-popup", PKG, activity, new ViewListener() {
            public void onLoadStart() {
                events.add("popup start");
            }

            public void onLoadSuccess() {
                events.add("popup loaded");
            }

            public void onLoadFailure() {
                events.add("popup failed");
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(popup);
        waitFor(() -> events.contains("popup loaded"));
        assertEquals(url("/material/ad.png"), popup.getTag());
        // A popup click opens a VideoDialog as the latest dialog Robolectric saw, and shows it.
        popup.onClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VideoDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Corner and popup together give three /t.gif and four /x.gif targets, listed below;
        // waiting for exact counts also catches duplicates.
        waitFor(() -> server.targets("/t.gif").size() == 3 && server.targets("/x.gif").size() == 4);
        assertTrue(server.targets("/t.gif").containsAll(Arrays.asList("/t.gif?ad=corner-tpm" + REPORT,
                "/t.gif?ad=corner-click" + CLICK, "/t.gif?ad=popup-click" + REPORT)));
        assertTrue(server.targets("/x.gif").containsAll(Arrays.asList("/x.gif?ad=corner-pv" + REPORT,
                "/x.gif?ad=corner-click" + CLICK, "/x.gif?ad=popup-pv" + REPORT, "/x.gif?ad=popup-click" + REPORT)));

        // an app landing opens the app's screen; a page landing pops the page up over the ad's screen
        AdView app = ad.getAddView("Qshijie-click", PKG, activity, null);
        waitFor(() -> app.getChildCount() > 0);
        app.onClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The app landing launches the screen and appid named in the ad's answer, instead of
        // opening a page.
        assertEquals("tv.huan.unity.api.MainActivity", opened.getComponent().getClassName());
        assertEquals("1024", opened.getStringExtra("appid"));
        AdView page = ad.getAddView("Qshijie-page", PKG, activity, null);
        waitFor(() -> page.getChildCount() > 0);
        page.onClick();
        // The page landing opens in a PopupWindow whose content is a WebView that loaded the
        // landing URL.
        PopupWindow popped = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popped.isShowing());
        assertEquals(url("/ldp/page.html"), shadowOf((WebView) popped.getContentView()).getLastLoadedUrl());
        // their exposures and clicks come after: let them reach this server, not the next test's on the same port
        waitFor(() -> server.targets("/x.gif").size() == 8 && server.targets("/t.gif").size() == 4);
    }

    /**
     * Stores the style's string form and the response as one event, so answer("IMG ") or
     * answer("VIDEO ") picks a result by style whatever the order of arrival.
     */
    private final AdsCallBack callBack = new AdsCallBack() {
        public void requestSuccess(AdContentStyle style, String response) {
            events.add(style + " " + response);
        }

        public void requestFail(Exception e) {
            events.add("failed " + e.getMessage());
        }
    };

    /**
     * The event text is "video", the ad id, the source and the JSON, separated by spaces, so one
     * prefix matches the id and the source together.
     */
    private final AdsRequestCallBack requestCallBack = new AdsRequestCallBack() {
        public void requestSuccess(String adId, String src, String json) {
            events.add("video " + adId + " " + src + " " + json);
        }

        public void requestFail(Exception e) {
            events.add("failed " + e.getMessage());
        }
    };

    /**
     * Returns the rest of the first event that starts with the prefix, or null when none does; for
     * example, an event made of "VIDEO " plus a URL gives back the URL.
     */
    private String answer(String start) {
        synchronized (events) {
            for (String event : events) {
                if (event.startsWith(start)) {
                    return event.substring(start.length());
                }
            }
        }
        return null;
    }

    @Test
    public void adsOfAnIdComeToTheirCallbacksAndTheirExposuresAndClicksAreReported() throws Exception {
        HuanAD ad = HuanAD.getInstance();
        ad.getFixedClickAd("Qshijie-click", PKG, activity, callBack);
        ad.getPreDramaAd(activity, callBack);
        ad.getVideoAd("ad-back-01", PKG, activity, requestCallBack);
        // The three requests can answer in any order, so their results are read by prefix, not by
        // index.
        waitFor(() -> events.size() == 3);

        JSONObject fixed = JSON.parseObject(answer("IMG "));
        assertEquals("Qshijie-click", fixed.getString("adId"));
        assertEquals(url("/material/ad.png"), fixed.getString("src"));
        assertEquals("D", fixed.getString("ldpType"));
        assertEquals("tv.huan.unity.api.MainActivity", fixed.getString("activity"));
        assertEquals(url("/material/pre.mp4"), answer("VIDEO "));
        String video = answer("video ad-back-01 " + url("/material/post.mp4") + " ");
        assertEquals(url("/ldp/video.html"), JSON.parseObject(video).getString("url"));

        // Sends the click report of the fixed ad fetched above.
        ad.fixedClickReport("Qshijie-click");
        List<String> reports = Arrays.asList("/x.gif?ad=click-pv" + REPORT, "/t.gif?ad=click-tpm" + REPORT,
                "/x.gif?ad=pre-pv" + REPORT, "/t.gif?ad=pre-tpm" + REPORT, "/x.gif?ad=video-pv" + REPORT,
                "/x.gif?ad=click-click" + CLICK);
        // Six hits in all; the checks below split them by path.
        waitFor(() -> server.targets("/x.gif").size() + server.targets("/t.gif").size() == reports.size());
        // subList(4, 6) holds video-pv and click-click, both on /x.gif; indices 0 and 2 are the
        // other /x.gif targets, and 1 and 3 the /t.gif ones.
        assertTrue(server.targets("/x.gif").containsAll(reports.subList(4, 6)));
        assertTrue(server.targets("/x.gif").containsAll(Arrays.asList(reports.get(0), reports.get(2))));
        assertTrue(server.targets("/t.gif").containsAll(Arrays.asList(reports.get(1), reports.get(3))));
    }

    @Test
    public void userAgentCarriesTheEncryptedMacAndAnUnknownAdOrAFailingServerReachRequestFail() throws Exception {
        ShareConfig.getInstance(activity).saveClientMac("aabbcc001122");
        HuanAD.getInstance().getFixedClickAd("Qshijie-none", PKG, activity, callBack);
        waitFor(() -> events.size() == 1);
        assertEquals("failed error:no ad for Qshijie-none", events.get(0));
        // server.hits.get(0) is the first request after setUp, the one for the unknown ad.
        AdServer.Hit hit = server.hits.get(0);
        // The server reports the MAC it read from the request, while the plain value must not
        // appear in the user agent.
        assertEquals("aabbcc001122", hit.mac);
        assertFalse(hit.userAgent.contains("aabbcc001122"));
        assertTrue(hit.userAgent, hit.userAgent.startsWith(
                PKG + "webviewua" + PKG + "#3.0#Huan/H55A/3.0.0_ADAP_" + PKG + "/chwebkit1.02/"));
        assertTrue(hit.userAgent, hit.userAgent.contains("(,;did-7,,)("));

        // Makes the server answer 500, so the video request ends in requestFail rather than in a
        // result.
        server.status = 500;
        HuanAD.getInstance().getVideoAd("ad-back-01", PKG, activity, requestCallBack);
        waitFor(() -> events.size() == 2);
        assertTrue(events.get(1), events.get(1).startsWith("failed"));
    }
}
