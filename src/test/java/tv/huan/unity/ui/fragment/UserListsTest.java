/*
 * Robolectric tests that open UserHistoryOrderActivity on one of its tabs, chosen by the tag
 * extra: 0 for history, 1 for circles and 2 for pre-orders. Each test checks the listing, opening
 * an item, and removing one entry or all of them. Data is seeded before open: history rows go
 * straight into the DetailsHistoryDao database, while favourites and pre-orders are posted through
 * HuanApi to the test server, whose stored collections the tests then poll. The helpers share the
 * screen field set by open. longPress turns on delete mode, and confirm accepts the dialog that
 * the delete-all button shows.
 */
package tv.huan.unity.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.Answer;
import tv.huan.unity.api.ContentServerTestBase;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.api.bean.user.UserFavorite;
import tv.huan.unity.db.dao.DetailsHistoryDao;
import tv.huan.unity.ui.activity.CommunityDetailActivity;
import tv.huan.unity.ui.activity.FullVideoActivity;
import tv.huan.unity.ui.activity.UserHistoryOrderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.huan.unity.ui.common.BaseActivityTest.until;

/** The tabs of UserHistoryOrderActivity: watch history, favourite circles, pre-orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class UserListsTest extends ContentServerTestBase {
    private UserHistoryOrderActivity screen;

    /**
     * tag selects the tab and list is the id of the RecyclerView to return from that tab.
     */
    private RecyclerView open(int tag, int list) {
        Intent intent = new Intent(App.getContext(), UserHistoryOrderActivity.class).putExtra("tag", tag);
        // Touch mode is off so rows can take focus and receive key presses from requestFocus and
        // dispatchKeyEvent.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        screen = Robolectric.buildActivity(UserHistoryOrderActivity.class, intent).setup().visible().get();
        // Runs the posted main-thread work so the fragment has bound its rows before the list is
        // returned.
        ShadowLooper.idleMainLooper();
        return screen.findViewById(list);
    }

    private static View item(RecyclerView list, int position) {
        // Gives null for a position not yet laid out, so only rows on screen can be used.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static void longPress(View item) {
        item.requestFocus();
        item.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // Lets 1100 ms of looper time pass between key down and key up, so the press registers as
        // long rather than as a click.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        item.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        ShadowLooper.idleMainLooper();
    }

    private static void confirm() {
        // The latest dialog must contain quit_dialog_positive; idling afterwards lets the deletion
        // it starts run.
        ShadowDialog.getLatestDialog().findViewById(R.id.quit_dialog_positive).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void watchedItemsAreListedOpenTheFullPlayerAndDeleteModeRemovesOneOrAll() throws Exception {
        DetailsHistoryDao history = DetailsHistoryDao.getInstance(App.getContext());
        history.deleteAll(); // the DAO is a singleton: rows of earlier tests stay in its database
        history.addHistoryToDB("v-1", "Pilot", "img/p1.png", "img/p1.png", 1, 1, "", "http://x/media/v-1");
        history.addHistoryToDB("v-2", "Finale", "img/p2.png", "img/p2.png", 1, 1, "", "http://x/media/v-2");
        history.addHistoryToDB("v-3", "Kite day", "img/p3.png", "img/p3.png", 1, 1, "", "http://x/media/v-3");
        // v-1 is added a second time, yet the list shows 3 rows: four inserts with one repeat give
        // three entries.
        history.addHistoryToDB("v-1", "Pilot", "img/p1.png", "img/p1.png", 1, 1, "", "http://x/media/v-1");
        RecyclerView list = open(0, R.id.history_recycler);
        assertEquals(3, list.getAdapter().getItemCount());

        item(list, 0).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(FullVideoActivity.class.getName(), started.getComponent().getClassName());
        // Kept to check below that the same first row is the one deleted.
        String first = started.getStringExtra("videoId");

        UserHistoryFragment fragment = (UserHistoryFragment) screen.getFragmentManager().findFragmentById(R.id.user_history_order_content);
        // A long press on row 1 turns on delete mode for the whole fragment, so the plain click on
        // row 0 below deletes instead of playing.
        longPress(item(list, 1));
        assertTrue(fragment.deleteFlagChange);
        item(list, 0).performClick();
        ShadowLooper.idleMainLooper();
        // 3 rows minus the clicked one leaves 2, and none of them has the first row's content id.
        assertEquals(2, history.getOrderHistoryList().size());
        for (Object row : history.getOrderHistoryList()) {
            assertTrue(!first.equals(((tv.huan.unity.db.table.DetailsHistoryTable) row).getContentId()));
        }
        // Delete-all asks for confirmation first; afterwards the table and the adapter are empty
        // and the nodata view shows.
        screen.findViewById(R.id.enter_delete).performClick();
        confirm();
        assertEquals(0, history.getOrderHistoryList().size());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void bookedProgrammesAndDramasAreListedAndCancelledOneOrAll() throws Exception {
        HuanApi api = HuanApi.getInstance();
        // The double-brace initialiser passes each Answer as its own callback. p-12 is booked
        // under "1", and p-13 under both "0" and "1".
        new Answer<ResponseEntity>() {{ api.preOrderProgram(0, 20, "1", "p-12", this); }}.ok();
        new Answer<ResponseEntity>() {{ api.preOrderProgram(0, 20, "0", "p-13", this); }}.ok();
        new Answer<ResponseEntity>() {{ api.preOrderProgram(0, 20, "1", "p-13", this); }}.ok();
        RecyclerView dramas = open(2, R.id.order_drama_recycler);
        RecyclerView programs = screen.findViewById(R.id.order_program_recycler);
        // The "1" bookings, p-12 and p-13, fill the drama list with 2 rows, and the single "0"
        // booking gives 1 programme row.
        until(() -> dramas.getAdapter().getItemCount() == 2 && programs.getAdapter().getItemCount() == 1);

        // On this tab a plain click cancels a booking with no delete mode: the server's store
        // falls from 3 to 2 and the drama list to 1.
        item(dramas, 0).performClick();
        until(() -> server.stored("preorders").size() == 2 && dramas.getAdapter().getItemCount() == 1);
        item(programs, 0).performClick();
        until(() -> server.stored("preorders").size() == 1 && programs.getAdapter().getItemCount() == 0);
        // Delete-all with confirmation removes the last booking.
        screen.findViewById(R.id.enter_delete).performClick();
        confirm();
        until(() -> server.stored("preorders").size() == 0);
        // The server empties its store before its answer reaches the screen.
        until(() -> screen.findViewById(R.id.user_order_nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void favouriteCirclesAreListedOpenTheCommunityPageAndDeleteModeRemovesThem() throws Exception {
        List<UserFavorite> favourites = new ArrayList<>();
        // Posted in the order 204, 205, 201, and the list keeps it: row 0 opens communityId 204.
        for (long cid : new long[]{204, 205, 201}) {
            UserFavorite favourite = new UserFavorite();
            favourite.setCid(cid);
            favourite.setCtype(1);
            favourites.add(favourite);
        }
        new Answer<ResponseEntity>() {{ HuanApi.getInstance().addFavourites(0, 20, favourites, this); }}.ok();
        RecyclerView list = open(1, R.id.circle_recycler);
        until(() -> list.getAdapter().getItemCount() == 3);

        item(list, 0).performClick();
        // The community page is started from the application context, so its intent is read from
        // the application's shadow and its class resolved through the package manager.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommunityDetailActivity.class.getName(), App.getContext().getPackageManager().resolveActivity(started, 0).activityInfo.name);
        assertEquals("204", started.getStringExtra("communityId"));

        // Unlike pre-orders, circles need delete mode: a long press on row 1, then a click on it,
        // leaves 2 favourites and 2 rows.
        longPress(item(list, 1));
        item(list, 1).performClick();
        until(() -> server.stored("favorites").size() == 2 && list.getAdapter().getItemCount() == 2);
        // Rebinding the last row asks for the page after it: its empty answer, coming after the delete-all's,
        // would hide the no-data text again. Let the rows rebind and that answer come first.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The fragment's private loading flag is read by reflection, and delete-all is pressed
        // only once it is false.
        Field loading = UserCircleFragment.class.getDeclaredField("loading");
        loading.setAccessible(true);
        Object circles = screen.getFragmentManager().getFragments().stream().filter(f -> f instanceof UserCircleFragment)
                .findFirst().get();
        until(() -> !loading.getBoolean(circles));
        screen.findViewById(R.id.enter_delete).performClick();
        confirm();
        // Both the server's store and the no-data text are polled, since the text appears only
        // after the answer reaches the screen.
        until(() -> server.stored("favorites").size() == 0 && screen.findViewById(R.id.user_circle_nodata).getVisibility() == View.VISIBLE);
    }
}
