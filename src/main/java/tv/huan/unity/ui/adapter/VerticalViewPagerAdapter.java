package tv.huan.unity.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tv.huan.unity.api.bean.response.Category;
import tv.huan.unity.ui.fragment.AllPlaceholderFragment;

/**
 * The pages of the all-categories screen's vertical pager: one AllPlaceholderFragment (three
 * columns) per category, made when the pager needs it and removed when it leaves. The page shown
 * is told it is visible through setUserVisibleHint, the others that they are not.
 */
public class VerticalViewPagerAdapter extends PagerAdapter {
    private static final int SECTION_TYPE = 3;
    private final FragmentManager fragmentManager;
    private final List<Category> categories;
    private FragmentTransaction transaction;
    private Fragment primary;

    public VerticalViewPagerAdapter(FragmentManager fragmentManager, List<Category> categories) {
        this.fragmentManager = fragmentManager;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = AllPlaceholderFragment.newInstance(position, SECTION_TYPE, categories.get(position).getId());
        fragment.setUserVisibleHint(false);
        transaction().add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        transaction().remove((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object != primary) {
            if (primary != null) {
                primary.setUserVisibleHint(false);
            }
            primary = (Fragment) object;
            primary.setUserVisibleHint(true);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private FragmentTransaction transaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }
}
