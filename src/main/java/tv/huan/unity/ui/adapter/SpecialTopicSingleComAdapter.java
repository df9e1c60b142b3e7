/*
 * Shows VideoAsset entries as cover-and-name rows, marks the row at index as selected, and asks
 * for more data once the last row is bound. index defaults to 0 and is changed through setIndex;
 * the caller must notify the adapter for the marker to move. Covers load through Glide with the
 * application context.
 */
package tv.huan.unity.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.bean.asset.VideoAsset;
import tv.huan.unity.util.LoadMoreListener;

public class SpecialTopicSingleComAdapter extends RecyclerView.Adapter<SpecialTopicSingleComAdapter.ViewHold> {

	private List<VideoAsset> list;
	/**
	 * Index of the selected row. It has no bound check, so an index past the end simply marks
	 * nothing.
	 */
	private int index = 0;
	private static final int itemCount=5;
	public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	private LoadMoreListener loadMoreListener;

	@Override
	public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(App.getContext()).inflate(R.layout.fragment_details_notag_item, parent, false);
		return new ViewHold(view);
	}

	@Override
	public void onBindViewHolder(ViewHold hold, int position) {
		VideoAsset asset = list.get(position);
		Glide.with(App.getContext()).load(asset.getCover())
				.placeholder(R.color.new_home_half_transparence)
				.error(R.color.new_home_half_transparence)
				.crossFade()
				.into(hold.mDetailsTagImg);// 设置图片
		// Asset names must be non-null, since trim() is called on them directly.
		hold.mDetailsTagName.setText(asset.getAssetName().trim());
		if (index == position) {
			hold.mDetailsTagSelect.setVisibility(View.VISIBLE);
		} else {
			hold.mDetailsTagSelect.setVisibility(View.INVISIBLE);
		}
		int size = list.size();
		// In lists of five or more, the last row loses its top and bottom margins while keeping
		// its left and right ones. With size 7, the pre-decremented size makes position 6 the row
		// that is changed.
		if(size>=itemCount) {
			if (position == (--size)) {
				RecyclerView.LayoutParams layoutParams =(RecyclerView.LayoutParams) hold.rootView.getLayoutParams();
				layoutParams.setMargins(layoutParams.leftMargin,0,layoutParams.rightMargin,0);
				hold.rootView.setLayoutParams(layoutParams);
			}
		}
		// Passes the current count to the listener on every bind of the last row.
		if(position==(getItemCount()-1)){
			if(loadMoreListener!=null){
				loadMoreListener.loadMore(getItemCount());
			}
		}

	}

	public void setList(List<VideoAsset> list) {
		this.list = list;
	}
	public void setIndex(int index) {
		this.index = index;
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
		public ImageView mDetailsTagImg;
		public View mDetailsTagSelect;
		public View rootView;
		public ViewHold(View view) {
			super(view);
			rootView = view;
			mDetailsTagSelect = view.findViewById(R.id.details_notag_item_name_select);

			mDetailsTagName = (TextView) view.findViewById(R.id.details_notag_item_name);

			mDetailsTagImg = (ImageView) view.findViewById(R.id.details_notag_item_img);

		}

	}

}
