/*
 * Starts the home page with both the content and ad servers running and waits for the home-page ad
 * pop-up and its shown report. It then clicks the poster and checks the special page started, the
 * pop-up closed and the click report reached the ad server. Next, adverts is removed from the
 * catalogue and the home page is rebuilt; the latest pop-up must still be the first one. Both
 * servers are stopped in finally.
 */
package tv.huan.unity.ui.activity;

import android.content.Intent;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.ad.AdServer;
import stubs.content.ContentServer;
import tv.huan.unity.R;
import tv.huan.unity.api.tools.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HomePageAdTest {

    @Test
    public void theHomePageAdPopsUpIsReportedAndAClickOpensItsSpecialAndClosesIt() throws Exception {
        ContentServer server = ContentServer.start(Constant.DEFAULT_URL);
        AdServer ads = AdServer.start(Constant.AD_URL);
        try {
            HomePageTertiaryActivity home = Robolectric.buildActivity(HomePageTertiaryActivity.class).setup().visible().get();
            PopupWindow popUp = null;
            // Up to 500 rounds of 10 ms, about five seconds. The sleep gives the background
            // requests time, and idling the main looper lets their results reach the UI.
            for (int wait = 0; wait < 500 && (popUp == null || ads.targets("/shown/").isEmpty()); wait++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
                popUp = shadowOf(home.getApplication()).getLatestPopupWindow();
            }
            assertTrue(popUp.isShowing());
            // Only ad 601 was reported as shown, exactly once.
            assertEquals("[/shown/601]", ads.targets("/shown/").toString());

            popUp.getContentView().findViewById(R.id.iv_poster).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(SpecialTopicComprehensiveActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("301", opened.getStringExtra("contentId"));
            assertFalse(popUp.isShowing());
            // Waits up to about five seconds for the click report to reach the ad server.
            for (int wait = 0; wait < 500 && ads.targets("/click/").isEmpty(); wait++) {
                Thread.sleep(10);
            }
            assertEquals("[/click/601]", ads.targets("/click/").toString());

            // With no ad at the home's position, nothing pops up.
            server.catalogue.remove("adverts");
            home = Robolectric.buildActivity(HomePageTertiaryActivity.class).setup().visible().get();
            // Nothing appears when there is no ad, so this idles for a fixed second instead of
            // polling for a condition.
            for (int wait = 0; wait < 100; wait++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            // lastIndexOf above 0 shows the home-page ad request was made, and not as the first
            // request.
            assertTrue(server.requests.toString(), server.requests.lastIndexOf("POST /api/v1/bdvert/homepage/") > 0);
            // The same pop-up object as before means no new pop-up was shown.
            assertEquals(popUp, shadowOf(home.getApplication()).getLatestPopupWindow());
        } finally {
            ads.stop();
            server.stop();
        }
    }
}
