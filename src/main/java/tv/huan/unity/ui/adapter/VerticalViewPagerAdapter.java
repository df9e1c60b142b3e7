/*
 * Supplies the vertical pager with one page per category. FragmentPagesAdapter holds the
 * categories in items and calls newPage for each position the pager needs.
 */
package tv.huan.unity.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.List;

import tv.huan.unity.api.bean.response.Category;
import tv.huan.unity.ui.fragment.AllPlaceholderFragment;

/**
 * The pages of the all-categories screen's vertical pager: one AllPlaceholderFragment (three
 * columns) per category.
 */
public class VerticalViewPagerAdapter extends FragmentPagesAdapter<Category> {
    private static final int SECTION_TYPE = 3;

    public VerticalViewPagerAdapter(FragmentManager fragmentManager, List<Category> categories) {
        super(fragmentManager, categories);
    }

    @Override
    protected Fragment newPage(int position) {
        // Each page gets its position, SECTION_TYPE and the id of its category.
        return AllPlaceholderFragment.newInstance(position, SECTION_TYPE, items.get(position).getId());
    }
}
