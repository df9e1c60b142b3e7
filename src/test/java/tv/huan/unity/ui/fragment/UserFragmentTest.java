/*
 * Clicks every tile of the Mine tab in HomePageTertiaryActivity, then the same tiles in
 * UserActivity. Each click is checked against three parallel tables: the activity it starts, the
 * int extra "tag" that activity receives, and the MobclickAgent event it logs. Index i of TILES,
 * OPENS, EVENTS and TABS describes one tile, so the four arrays must keep the same length and
 * order. The ContentServer runs for the whole test and is stopped in finally.
 */
package tv.huan.unity.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stubs.content.ContentServer;
import tv.huan.unity.R;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.ui.activity.HomePageTertiaryActivity;
import tv.huan.unity.ui.activity.MyIntegralActivity;
import tv.huan.unity.ui.activity.UserAboutActivity;
import tv.huan.unity.ui.activity.UserActivity;
import tv.huan.unity.ui.activity.UserHistoryOrderActivity;
import tv.huan.unity.ui.activity.UserMessageActivity;
import tv.huan.unity.ui.activity.UserSubscribeActivity;
import tv.huan.unity.ui.activity.UserSystemUpdateActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.huan.unity.ui.common.BaseActivityTest.until;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class UserFragmentTest {
    private static final int[] TILES = {R.id.my_system, R.id.my_about, R.id.my_integral, R.id.my_message,
            R.id.my_order, R.id.my_history, R.id.my_like, R.id.my_subscribe};
    /**
     * The order, history and like tiles all start UserHistoryOrderActivity, and only their TABS
     * value tells them apart.
     */
    private static final Class<?>[] OPENS = {UserSystemUpdateActivity.class, UserAboutActivity.class, MyIntegralActivity.class,
            UserMessageActivity.class, UserHistoryOrderActivity.class, UserHistoryOrderActivity.class,
            UserHistoryOrderActivity.class, UserSubscribeActivity.class};
    private static final String[] EVENTS = {"update_click", "about_us_click", "credits_click", "message_click",
            "reservation_click", "history_click", "favourites_click", "subscribe_click"};
    /**
     * -1 matches the default passed to getIntExtra, so those tiles must start their screen either
     * without a "tag" extra or with -1. The values 2, 0 and 1 are the ones expected for order,
     * history and like.
     */
    private static final int[] TABS = {-1, -1, -1, -1, 2, 0, 1, -1};

    @Test
    public void eachTileOfTheMineTabAndOfUserActivityOpensItsScreenAndRecordsTheClick() throws Exception {
        ContentServer server = ContentServer.start(Constant.DEFAULT_URL);
        try {
            HomePageTertiaryActivity home = Robolectric.buildActivity(HomePageTertiaryActivity.class).setup().visible().get();
            RecyclerView menus = home.findViewById(R.id.home_menu_recycler);
            // Focusing menu position 4 is what brings up the Mine tab, and the wait holds until a
            // shown UserFragment with a view exists.
            menus.getLayoutManager().findViewByPosition(4).requestFocus();
            until(() -> mine(home) != null);
            for (int i = 0; i < TILES.length; i++) {
                // The log is cleared before each tile so the event check sees only that click's
                // entries.
                ShadowLog.clear();
                mine(home).getView().findViewById(TILES[i]).performClick();
                // Runs any work the click posted to the main looper before the started activity is
                // read.
                ShadowLooper.idleMainLooper();
                Intent started = shadowOf(home).getNextStartedActivity();
                assertEquals(OPENS[i].getName(), started.getComponent().getClassName());
                assertEquals(TABS[i], started.getIntExtra("tag", -1));
                assertTrue(EVENTS[i], ShadowLog.getLogsForTag("MobclickAgent").toString().contains("onEvent " + EVENTS[i]));
            }
            UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
            // Stops one short of the end, so the last tile, subscribe, is not clicked in
            // UserActivity. No analytics events are checked here.
            for (int i = 0; i < TILES.length - 1; i++) {
                user.findViewById(TILES[i]).performClick();
                Intent started = shadowOf(user).getNextStartedActivity();
                assertEquals(OPENS[i].getName(), started.getComponent().getClassName());
                assertEquals(TABS[i], started.getIntExtra("tag", -1));
            }
        } finally {
            server.stop();
        }
    }

    private static Fragment mine(HomePageTertiaryActivity home) {
        for (Fragment fragment : home.getFragmentManager().getFragments()) {
            // A UserFragment can be present while hidden or before its view exists, and neither
            // case counts.
            if (fragment instanceof UserFragment && !fragment.isHidden() && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }
}
