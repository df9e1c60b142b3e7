/*
 * Batches the pager's add and remove calls into one platform fragment transaction per update pass
 * and commits it in finishUpdate. A fragment is never reused: newPage builds a fresh one each time
 * a page comes back into range.
 */
package tv.huan.unity.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A pager's pages as platform fragments, one per item, made when the pager needs it and removed
 * when it leaves. The page shown is told it is visible through setUserVisibleHint, the others
 * that they are not.
 */
public abstract class FragmentPagesAdapter<T> extends PagerAdapter {
    private final FragmentManager fragmentManager;
    protected final List<T> items;
    /**
     * Open between the first instantiateItem or destroyItem of a pass and finishUpdate; null
     * otherwise.
     */
    private FragmentTransaction transaction;
    private Fragment primary;

    protected FragmentPagesAdapter(FragmentManager fragmentManager, List<T> items) {
        this.fragmentManager = fragmentManager;
        this.items = items;
    }

    protected abstract Fragment newPage(int position);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = newPage(position);
        // Every new page starts hidden, so only setPrimaryItem marks the page in front as visible.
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
            // Committed now rather than queued, so the added fragments have views before the pager
            // calls isViewFromObject.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by identity with the fragment's view, which exists only once its transaction has
        // run.
        return ((Fragment) object).getView() == view;
    }

    private FragmentTransaction transaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }
}
