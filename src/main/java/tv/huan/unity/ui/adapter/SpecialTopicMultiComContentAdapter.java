/*
 * Lists VideoAsset names for one tab of a SpecialTopicComprehensiveActivity and marks the entry
 * that the activity records as selected. The activity keeps which tab (detailsTagFragment) and
 * which row (detailsTagItem) are selected. Each adapter is told its own tab number through setList
 * and compares both values on every bind. Reaching the last row asks the optional load-more
 * listener for the next page.
 */
package tv.huan.unity.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.bean.asset.VideoAsset;
import tv.huan.unity.ui.activity.SpecialTopicComprehensiveActivity;
import tv.huan.unity.util.HtmlUtil;
import tv.huan.unity.util.LoadMoreListener;
import tv.huan.unity.util.RealLog;

public class SpecialTopicMultiComContentAdapter extends RecyclerView.Adapter<SpecialTopicMultiComContentAdapter.ViewHold> {
	private final static String TAG = CircleDetailsTagAdapter.class.getSimpleName();
	private static final int itemCount=5;

	public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	private LoadMoreListener loadMoreListener;

	private Context context;

	private SpecialTopicComprehensiveActivity parentActivity;

	private List<VideoAsset> list;
	private int tag;

	public SpecialTopicMultiComContentAdapter(Context context) {
		// The context must be a SpecialTopicComprehensiveActivity, or this cast throws
		// ClassCastException.
		this.parentActivity = (SpecialTopicComprehensiveActivity) context;
		this.context = context;
	}

	/**
	 * tag identifies which tab this list belongs to; it is compared with the activity's selected
	 * tab on every bind.
	 */
	public void setList(int tag, List<VideoAsset> list) {
		this.tag = tag;
		this.list = list;
	}

	@Override
	public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_details_tag_item, parent, false);

		return new ViewHold(view);
	}

	@Override
	public void onBindViewHolder(ViewHold hold, int position) {
		VideoAsset asset = list.get(position);
		hold.mDetailsTagName.setText(HtmlUtil.htmlDecode(asset.getAssetName()));
		// Only the selected tab's adapter touches the marker. With tag 2, detailsTagFragment 2 and
		// detailsTagItem 3, row 3 shows the marker and the rest hide it, while other tabs leave it
		// as inflated or recycled.
		if (tag == parentActivity.detailsTagFragment) {
			if (position == parentActivity.detailsTagItem) {
				hold.mDetailsTagSelect.setVisibility(View.VISIBLE);
			} else {
				hold.mDetailsTagSelect.setVisibility(View.INVISIBLE);
			}
		}
		// Fires on every bind of the last row, passing the count as the next offset.
		if(position==(getItemCount()-1)){
			if(loadMoreListener!=null){
				RealLog.v(TAG,"getItemCount:"+getItemCount());
				loadMoreListener.loadMore(getItemCount());
			}
		}
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	public int getItemViewType(int position) {
		return position;
	}

	public class ViewHold extends RecyclerView.ViewHolder {
		public TextView mDetailsTagName;
		public View mDetailsTagSelect;
		public View rootView;
		public ViewHold(View view) {
			super(view);
			rootView=view;
			mDetailsTagName = (TextView) view.findViewById(R.id.details_tag_item_name);
			mDetailsTagSelect = view.findViewById(R.id.details_tag_item_name_select);
		}
	}
}
