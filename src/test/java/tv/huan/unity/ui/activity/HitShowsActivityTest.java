/*
 * Tests the hot-lists screen, HitShowsActivity, against a ContentServer started per test at the
 * default URL. One test pages through two lists with the D-pad, checks that the arrows hide at
 * each end, and checks that Enter opens the current page's community. The other empties the list
 * first, then checks the empty state and that Enter does nothing. The local await loop waits out
 * asynchronous loads by idling the main looper between checks.
 */
package tv.huan.unity.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubs.content.ContentServer;
import tv.huan.unity.R;
import tv.huan.unity.api.tools.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HitShowsActivityTest {

    @Test
    public void theHotListsPageWithTheArrowsAndEnterOpensTheCommunity() throws Exception {
        // Started before the activity so the first request reaches it; finally stops it even when
        // an assertion fails.
        ContentServer server = ContentServer.start(Constant.DEFAULT_URL);
        try {
            HitShowsActivity hits = Robolectric.buildActivity(HitShowsActivity.class).setup().visible().get();
            ViewPager pager = hits.findViewById(R.id.hit_show_viewpager);
            View left = hits.findViewById(R.id.hit_show_left_img);
            View right = hits.findViewById(R.id.hit_show_right_img);
            await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
            // On the first page the left arrow is INVISIBLE, hidden but still taking its space.
            assertEquals(View.INVISIBLE, left.getVisibility());
            assertEquals(View.VISIBLE, right.getVisibility());
            // A nonzero size shows that the arrow was laid out, not only marked visible.
            assertTrue(right.getWidth() > 0 && right.getHeight() > 0);
            // The key goes straight to onKeyDown, and the looper is idled so the page change takes
            // effect.
            hits.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            ShadowLooper.idleMainLooper();
            assertEquals(1, pager.getCurrentItem());
            // On the last page the right arrow hides.
            assertEquals(View.INVISIBLE, right.getVisibility());
            hits.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            Intent opened = shadowOf(hits.getApplication()).getNextStartedActivity();
            // Enter opens the current page's community, 202, through its router action.
            assertEquals("arouter.activity.community_detail", opened.getAction());
            assertEquals("202", opened.getStringExtra("communityId"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anEmptyHotListSaysSoAndEnterOpensNothing() throws Exception {
        ContentServer server = ContentServer.start(Constant.DEFAULT_URL);
        try {
            // Cleared before the activity exists, so the very first load already sees an empty
            // list.
            server.list("hotlists").asList().clear();
            HitShowsActivity hits = Robolectric.buildActivity(HitShowsActivity.class).setup().visible().get();
            // The loading view turning invisible marks the end of the load.
            await(() -> hits.findViewById(R.id.hit_show_lodding_view).getVisibility() == View.INVISIBLE);
            assertEquals(View.VISIBLE, hits.findViewById(R.id.hit_show_error_nodata).getVisibility());
            assertEquals(View.INVISIBLE, hits.findViewById(R.id.hit_show_right_img).getVisibility());
            hits.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            // With no pages, Enter starts nothing.
            assertNull(shadowOf(hits.getApplication()).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep plus a looper idle, about 5 s, so replies posted
        // from background threads get to run.
        for (int wait = 0; wait < 500 && !condition.getAsBoolean(); wait++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Checked once more so that a timeout fails here instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }
}
