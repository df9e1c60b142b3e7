package tv.huan.unity.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tv.huan.unity.api.bean.hotlist.Hotlist;
import tv.huan.unity.ui.fragment.HitShowsFragment;

/**
 * The pages of the hit-shows screen's pager: one HitShowsFragment per hot list, made when the
 * pager needs it and removed when it leaves. The page shown is told it is visible through
 * setUserVisibleHint, the others that they are not.
 */
public class HitShowsFragmentPageAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final List<Hotlist> hotlists;
    private FragmentTransaction transaction;
    private Fragment primary;

    public HitShowsFragmentPageAdapter(FragmentManager fragmentManager, List<Hotlist> hotlists) {
        this.fragmentManager = fragmentManager;
        this.hotlists = hotlists;
    }

    @Override
    public int getCount() {
        return hotlists == null ? 0 : hotlists.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = HitShowsFragment.newInstance(hotlists.get(position));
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
