/*
 * Supplies the hit-shows pager with one page per hot list, built from that list's entry each time
 * the pager needs it.
 */
package tv.huan.unity.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.List;

import tv.huan.unity.api.bean.hotlist.Hotlist;
import tv.huan.unity.ui.fragment.HitShowsFragment;

/**
 * The pages of the hit-shows screen's pager: one HitShowsFragment per hot list.
 */
public class HitShowsFragmentPageAdapter extends FragmentPagesAdapter<Hotlist> {

    public HitShowsFragmentPageAdapter(FragmentManager fragmentManager, List<Hotlist> hotlists) {
        super(fragmentManager, hotlists);
    }

    @Override
    protected Fragment newPage(int position) {
        // items is the hot list passed to the constructor.
        return HitShowsFragment.newInstance(items.get(position));
    }
}
