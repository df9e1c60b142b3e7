/*
 * Shows the episodes of the host activity's teleplay in a two-column grid. The teleplay is read
 * from the activity once, when the view is created, so the activity must have set tagTeleplay by
 * then. Any other host, or a teleplay without a category, leaves the adapter empty.
 */
package tv.huan.unity.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import tv.huan.unity.R;
import tv.huan.unity.api.bean.response.Teleplay;
import tv.huan.unity.ui.activity.CircleDetailActivity;
import tv.huan.unity.ui.adapter.CircleDetailsTeleplayAdapter;
import tv.huan.unity.ui.common.BaseFragment;

/**
 * The episodes of the teleplay of a circle's detail page (CircleDetailActivity's tagTeleplay),
 * labelled by its category.
 */
public class CircleDetailsTeleplayFragment extends BaseFragment {
    private static final int COLUMNS = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_details_teleplay, container, false);
        TvRecyclerView recyclerView = (TvRecyclerView) view.findViewById(R.id.circle_details_teleplay_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), COLUMNS));
        CircleDetailsTeleplayAdapter adapter = new CircleDetailsTeleplayAdapter(getActivity());
        // Only a CircleDetailActivity host carries a teleplay; any other activity gives null.
        Teleplay teleplay = getActivity() instanceof CircleDetailActivity ? ((CircleDetailActivity) getActivity()).tagTeleplay : null;
        // A teleplay without a category counts as none, so its episodes are never listed without
        // their label.
        if (teleplay != null && teleplay.getCtg() != null) {
            adapter.setList(teleplay.getName(), teleplay.getCtg(), teleplay.getEpInfos());
        }
        // The adapter is set even when it has no rows, so the grid is always present, if empty.
        recyclerView.setAdapter(adapter);
        return view;
    }
}
