/*
 * Drives the path from the tags tab into the all-categories screen against a local content server.
 * It first clones one catalogue video asset 23 times into category 2. It then clicks the second
 * tag in a bare host activity and builds AllCategoriesActivity from the intent that click
 * recorded. It checks that the pager opens on that category and that scrolling the shown list
 * loads more assets until 25 are listed. It also checks that clicking an item starts the full
 * player and that focusing a left-menu entry turns the pager. The server is stopped in finally, so
 * a failed assertion does not leave it running.
 */
package tv.huan.unity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.content.ContentServer;
import tv.huan.unity.R;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.ui.fragment.TagsFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tv.huan.unity.ui.common.BaseActivityTest.press;
import static tv.huan.unity.ui.common.BaseActivityTest.until;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AllCategoriesActivityTest {

    @Test
    public void aTagOpensItsCategoryWhosePagerPagesTwentyAssetsAndFollowsTheList() throws Exception {
        // The server listens at the app's default URL, so the app's own API calls reach it.
        ContentServer server = ContentServer.start(Constant.DEFAULT_URL);
        try {
            JsonArray assets = server.list("videoassets");
            // Ids 9000 to 9022 give 23 extra assets in category 2; deepCopy keeps the id change
            // off the source asset, which stays in the list.
            for (int id = 9000; id < 9023; id++) {
                JsonObject copy = assets.get(0).getAsJsonObject().deepCopy();
                copy.addProperty("id", id);
                copy.addProperty("categoryId", 2);
                assets.add(copy);
            }
            // A plain Activity hosts TagsFragment, so the tag list is tested without the home page
            // around it.
            Activity host = Robolectric.buildActivity(Activity.class).setup().visible().get();
            TagsFragment tags = new TagsFragment();
            host.getFragmentManager().beginTransaction().add(android.R.id.content, tags).commitNow();
            RecyclerView tagList = tags.getView().findViewById(R.id.recycleview);
            // findViewByPosition(1) below needs the item laid out, so this waits until all four
            // tags are bound.
            until(() -> tagList.getAdapter() != null && tagList.getAdapter().getItemCount() == 4);
            tagList.getLayoutManager().findViewByPosition(1).performClick();
            // Robolectric records the intent of the click instead of starting the screen, so the
            // screen is built from that intent next.
            Intent intent = shadowOf(host.getApplication()).getNextStartedActivity();
            assertEquals("arouter.activity.all_categories_activity", intent.getAction());

            // windowFocusChanged(true) gives the screen window focus, as on a device, before keys
            // and focus requests are sent.
            ActivityController<AllCategoriesActivity> controller = Robolectric.buildActivity(AllCategoriesActivity.class, intent).setup().visible().windowFocusChanged(true);
            AllCategoriesActivity categories = controller.get();
            ViewPager pager = categories.findViewById(R.id.verticalviewpager);
            // Item 1 matches the tag at position 1 that was clicked.
            until(() -> pager.getAdapter() != null && pager.getCurrentItem() == 1);
            until(() -> shownList(pager) != null);
            RecyclerView list = shownList(pager);
            // Position 19 is the last of the first twenty assets; reaching it loads the next page,
            // so 20 plus 5 gives the awaited 25.
            list.scrollToPosition(19);
            until(() -> list.getAdapter().getItemCount() == 25);
            // Scrolling back and idling the looper lays out item 0 again before it is clicked.
            list.scrollToPosition(0);
            ShadowLooper.idleMainLooper();
            list.getLayoutManager().findViewByPosition(0).performClick();
            assertEquals(FullPlayerActivity.class.getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
            // Right into the grid and Left out of it: the pager stays on the list's category.
            press(categories, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT);
            assertEquals(1, pager.getCurrentItem());

            RecyclerView menu = categories.findViewById(R.id.left_recycleview);
            // Focus alone, without a click, moves the pager to the menu entry's index once the
            // looper has run.
            menu.getLayoutManager().findViewByPosition(2).requestFocus();
            ShadowLooper.idleMainLooper();
            assertEquals(2, pager.getCurrentItem());
            // Closed, so that the clock's shared receiver is let go.
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /**
     * Returns null until some page holds at least twenty items, so the caller's until keeps
     * polling. Each attached page is checked, so the result does not depend on the order of the
     * pager's children.
     */
    private static RecyclerView shownList(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            RecyclerView list = child.findViewById(R.id.recycleview);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 20) {
                return list;
            }
        }
        return null;
    }
}
