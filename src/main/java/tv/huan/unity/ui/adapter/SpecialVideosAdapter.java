/*
 * Shows ListData entries as video rows with a picture, a trimmed title and a focus marker on the
 * row at index. setList replaces the list and the highlighted position together, so the caller
 * sets both in one call and then notifies the adapter. Pictures are loaded through Glide with the
 * context passed to the constructor.
 */
package tv.huan.unity.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.bean.response.ListData;

public class SpecialVideosAdapter extends RecyclerView.Adapter<SpecialVideosAdapter.SimpleViewHolder> {
	private List<ListData> list;
	private int index = 0;
	private final Context mContext;
	private final TvRecyclerView mRecyclerView;


	public SpecialVideosAdapter(Context mContext, TvRecyclerView mRecyclerView) {
		this.mContext = mContext;
		this.mRecyclerView = mRecyclerView;
	}


	public interface OnItemSelectedListenner {
		public void onSelected(View view, int position);
	}


	public void setList(List<ListData> list, int index) {
		this.list = list;
		this.index = index;
	}

	@Override
	public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.special_videos_list_item, parent, false);
        return new SimpleViewHolder(view);
    }


	@Override
	public void onBindViewHolder(SimpleViewHolder holder, int position) {
		// A missing list or a null entry returns before any view is touched, leaving the holder's
		// previous content in place.
		if (list == null||list.get(position)==null) {
			return;
		}
		ListData listData = list.get(position);
		// A null title keeps whatever text the recycled holder had.
		if(listData.getTitle()!=null) {
			holder.mSpecialVideoTitle.setText(listData.getTitle().trim());
		}
		Glide.with(mContext).load(listData.getPic())
				.placeholder(R.color.new_home_half_transparence)
				.error(R.color.new_home_half_transparence)
				.crossFade()
				.into(holder.mSpecialVideoImage);// 设置图片
		// Exactly one row shows the marker when index is within range: index 2 makes row 2 visible
		// and all others invisible.
		if (position == index) {
			holder.mSpecialFocusView.setVisibility(View.VISIBLE);
		} else {
			holder.mSpecialFocusView.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Using the position as the view type keeps each holder tied to one position.
	 */
	public int getItemViewType(int position) {
		return position;
	}

	public static class SimpleViewHolder extends RecyclerView.ViewHolder {

		public View mSpecialFocusView;
		public ImageView mSpecialVideoImage;
		public TextView mSpecialVideoTitle;

		public SimpleViewHolder(View view) {
			super(view);
			mSpecialFocusView = view.findViewById(R.id.special_videos_list_item_img_tag);
			mSpecialVideoImage = (ImageView) view.findViewById(R.id.special_videos_list_item_img);
			mSpecialVideoTitle = (TextView) view.findViewById(R.id.special_videos_list_item_name);
		}
	}


}
