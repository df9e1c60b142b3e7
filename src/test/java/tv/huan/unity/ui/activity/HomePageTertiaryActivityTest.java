/*
 * Walks the home page's five menu entries in order by focusing each one. After each focus, it
 * waits until the fragment shown in home_content is the expected tab and, where a line is given,
 * shows that line of its first page. Four arrays are indexed together: label, tab class,
 * content-server call and expected line. A null call and line, as for the user tab, means only the
 * tab's class is checked. onScreen is a public recursive text search.
 */
package tv.huan.unity.ui.activity;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.content.ContentServer;
import tv.huan.unity.R;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.ui.fragment.HomePageCulledFragment;
import tv.huan.unity.ui.fragment.MostRecentFragment;
import tv.huan.unity.ui.fragment.SpecialTopicFragment;
import tv.huan.unity.ui.fragment.TagsFragment;
import tv.huan.unity.ui.fragment.UserFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HomePageTertiaryActivityTest {

    @Test
    public void theFiveMenusShowAndMovingAlongThemShowsEachTabWithItsFirstPage() throws Exception {
        ContentServer server = ContentServer.start(Constant.DEFAULT_URL);
        try {
            HomePageTertiaryActivity home = Robolectric.buildActivity(HomePageTertiaryActivity.class).setup().visible().get();
            RecyclerView menus = home.findViewById(R.id.home_menu_recycler);
            String[] names = {"最新", "精选", "分类", "专题", "我的"};
            Class<?>[] tabs = {MostRecentFragment.class, HomePageCulledFragment.class, TagsFragment.class,
                    SpecialTopicFragment.class, UserFragment.class};
            // What each tab asks the content server for, and a line of its first page.
            String[] calls = {"videoassets/latest/", "home/culled/", "categories/", "specials/", null};
            String[] lines = {"Finale trailer", "Cooking Together", "Drama", "Winter specials", null};
            for (int i = 0; i < names.length; i++) {
                View item = menus.getLayoutManager().findViewByPosition(i);
                assertEquals(names[i], ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
                // Focus alone switches the tab; no click is sent.
                item.requestFocus();
                Fragment tab = null;
                // Up to 500 rounds of 10 ms; the loop ends early once the shown tab has the
                // expected class and, where a line is given, shows it.
                for (int wait = 0; wait < 500 && !(tab != null && tab.getClass() == tabs[i]
                        && (lines[i] == null || onScreen(tab.getView(), lines[i]))); wait++) {
                    Thread.sleep(10);
                    ShadowLooper.idleMainLooper();
                    tab = shownTab(home);
                }
                assertEquals(tabs[i], tab.getClass());
                if (calls[i] != null) {
                    // The request is checked as, for example, "POST /api/v1/categories/" for
                    // TagsFragment.
                    assertTrue(server.requests.toString(), server.requests.contains("POST /api/v1/" + calls[i]));
                    assertTrue(lines[i], onScreen(tab.getView(), lines[i]));
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Several fragments may sit in home_content; the first one that is not hidden counts as shown,
     * and null means none is.
     */
    private static Fragment shownTab(HomePageTertiaryActivity home) {
        for (Fragment fragment : home.getFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.home_content && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /** Whether a text under the view contains the given one. */
    public static boolean onScreen(View view, String text) {
        // A match on contains, not equality, so a line inside longer text counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // Depth-first over the children of a ViewGroup; any other view that is not a matching
        // TextView, or a null view, gives false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (onScreen(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
