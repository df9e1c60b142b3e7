/*
 * Runs the latest-videos tab and the specials tab through one script, with each tab alone in a
 * bare Activity. With no server running, the tab must settle on the nodata view with loading
 * hidden. With ContentServer started and its list padded to one and a half pages, reload must fill
 * the recycler and scrolling must page in the rest. Clicking the first row must start the given
 * activity, and once the list is removed the error_nodata view must appear. check() starts the
 * server only after the offline phase and stops it in finally, even when an assertion fails.
 */
package tv.huan.unity.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.content.ContentServer;
import tv.huan.unity.R;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.ui.activity.FullPlayerActivity;
import tv.huan.unity.ui.activity.SpecialTopicComprehensiveActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tv.huan.unity.ui.common.BaseActivityTest.until;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HomeListsTest {

    @Test
    public void theLatestAndSpecialsTabsShowReloadPageEmptyAndOpenAnItem() throws Exception {
        // The third argument is the expected page size. With integer division, 20 pads the list to
        // 30 items and 15 pads it to 22.
        check(new MostRecentFragment(), "videoassets", 20, FullPlayerActivity.class);
        check(new SpecialTopicFragment(), "specials", 15, SpecialTopicComprehensiveActivity.class);
    }

    /** Server down: reload view; up with a page and a half: paged at the end; an item opens; none: empty view. */
    private static void check(Fragment tab, String list, int page, Class<?> opens) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View view = tab.getView();
        View reload = view.findViewById(R.id.re_loadding);
        // No server is listening yet, so the request fails and the tab is expected to end on
        // nodata.
        until(() -> view.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.loading_view).getVisibility());

        ContentServer server = ContentServer.start(Constant.DEFAULT_URL);
        try {
            JsonArray items = server.list(list);
            // Copies the server's first item with new ids counting up from 9000 until the list
            // holds page + page / 2 items. Each copy gets a distinct online date that falls as the
            // id rises.
            for (int id = 9000; items.size() < page + page / 2; id++) {
                JsonObject copy = items.get(0).getAsJsonObject().deepCopy();
                copy.addProperty("id", id);
                copy.addProperty("onlinedateMS", 1000000000000L - id);
                items.add(copy);
            }
            // Clicking the reload view retries the request now that the server answers.
            reload.performClick();
            RecyclerView recycler = view.findViewById(R.id.recycleview);
            until(() -> recycler.getVisibility() == View.VISIBLE && recycler.getAdapter().getItemCount() >= page);
            // Scrolling to the last row of the first page is expected to fetch the second page,
            // after which the count must equal page + page / 2 exactly.
            recycler.scrollToPosition(page - 1);
            until(() -> recycler.getAdapter().getItemCount() == page + page / 2);

            // Goes back to the top and runs pending main-looper work so row 0 is laid out before
            // it is clicked.
            recycler.scrollToPosition(0);
            ShadowLooper.idleMainLooper();
            recycler.getLayoutManager().findViewByPosition(0).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(opens.getName(), opened.getComponent().getClassName());

            // Once the list is gone from the catalogue, later requests find nothing. The loop
            // clicks reload until error_nodata shows, and the recycler must then be hidden.
            server.catalogue.remove(list);
            until(() -> {
                if (view.findViewById(R.id.error_nodata).getVisibility() == View.VISIBLE) {
                    return true;
                }
                reload.performClick(); // dropped while the next page, asked for by its last item, is on its way
                return false;
            });
            assertEquals(View.GONE, recycler.getVisibility());
        } finally {
            server.stop();
        }
    }
}
