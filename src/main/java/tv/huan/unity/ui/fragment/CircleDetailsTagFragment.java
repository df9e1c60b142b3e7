/*
 * Shows one tag's video list on a circle detail page and keeps it in step with a selection held on
 * CircleDetailActivity: detailsTagFragment for the tag and detailsTagItem for the row. Every tag
 * fragment reads and writes that selection. A click updates it, redraws the affected rows and
 * posts a DetailsTagMessageEvent with the activity's play-list index. While resumed, the fragment
 * answers TagListMessageEvent id 0 by recomputing the selection from the playing URL. It scrolls
 * to the selection only when that selection falls in its own tag.
 */
package tv.huan.unity.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.bean.response.ListData;
import tv.huan.unity.ui.activity.CircleDetailActivity;
import tv.huan.unity.ui.adapter.CircleDetailsTagAdapter;
import tv.huan.unity.ui.common.BaseFragment;
import tv.huan.unity.util.DetailsTagMessageEvent;
import tv.huan.unity.util.TagListMessageEvent;

/**
 * The videos of one tag ("tag" argument) of a circle's detail page, from CircleDetailActivity's
 * tagList. A click makes the video the selected one and asks the page to play it; when the playing
 * video changes, the selected tag and video follow it and the list marks it.
 */
public class CircleDetailsTagFragment extends BaseFragment {
    private TvRecyclerView mRecyclerView;
    private CircleDetailsTagAdapter mAdapter;
    private CircleDetailActivity parentActivity;
    private List<ListData> list;
    /**
     * Index of this fragment's tag in the activity's tagList, from the "tag" argument.
     */
    private int tag;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_details_tag, container, false);
        parentActivity = (CircleDetailActivity) getActivity();
        tag = getArguments().getInt("tag");
        // A missing tagList or an index past its end leaves list null, and the adapter is given
        // that null.
        if (parentActivity.tagList != null && tag < parentActivity.tagList.length) {
            list = parentActivity.tagList[tag];
        }
        mRecyclerView = (TvRecyclerView) view.findViewById(R.id.circle_details_tag_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setSelectedItemAtCentered(true);
        mAdapter = new CircleDetailsTagAdapter(getActivity());
        mAdapter.setList(tag, list);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The old row is read before the shared selection is overwritten, so both the old
                // and the new row get redrawn.
                int before = parentActivity.detailsTagItem;
                parentActivity.detailsTagFragment = tag;
                parentActivity.detailsTagItem = position;
                mAdapter.notifyItemChanged(before);
                mAdapter.notifyItemChanged(position);
                // The event carries the activity's play-list index for this tag and row, not the
                // row position itself.
                EventBus.getDefault().post(new DetailsTagMessageEvent(parentActivity.getPlayListIndex(list, position)));
            }
        });
        // Only the fragment holding the selected tag scrolls to and preselects the selected row.
        if (tag == parentActivity.detailsTagFragment) {
            mRecyclerView.scrollToPosition(parentActivity.detailsTagItem);
            mRecyclerView.setPreSelectedPosition(parentActivity.detailsTagItem);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus rejects a second registration, hence the check on each resume.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        // Unregistered while paused, so a fragment that is off screen does not react to play
        // changes.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /** The playing video changed (tag id 0, its play address): the selection follows it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagListMessageEvent event) {
        // Only id 0 is handled; the id 1 event posted below is ignored here, so it cannot loop
        // back.
        if (event.getTagId() != 0) {
            return;
        }
        String url = event.getUrl();
        int tagIndex = parentActivity.getFramentTagIndex(url);
        // When the playing URL belongs to another tag, the selection moves there and an id 1 event
        // with an empty URL goes out to other subscribers.
        if (tagIndex != parentActivity.detailsTagFragment) {
            parentActivity.detailsTagFragment = tagIndex;
            EventBus.getDefault().post(new TagListMessageEvent(1, ""));
        }
        // The row is looked up within the now selected tag, which may belong to another fragment.
        parentActivity.detailsTagItem = parentActivity.getFragmentTagListItem(parentActivity.detailsTagFragment, url);
        // Every registered fragment redraws so old marks clear, but only the one holding the tag
        // scrolls.
        mAdapter.notifyDataSetChanged();
        if (tag == parentActivity.detailsTagFragment) {
            mRecyclerView.scrollToPosition(parentActivity.detailsTagItem);
            mRecyclerView.setPreSelectedPosition(parentActivity.detailsTagItem);
        }
    }
}
