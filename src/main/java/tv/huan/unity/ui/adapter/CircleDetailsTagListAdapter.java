/*
 * Shows a list of tag strings as RecyclerView rows, each inflated from a tag item layout and given
 * a bordered selector background. setList supplies the strings before the list is shown. When more
 * than five tags are bound, the last one has its margins cleared to zero.
 */
package tv.huan.unity.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.huan.unity.App;
import tv.huan.unity.R;

public class CircleDetailsTagListAdapter extends RecyclerView.Adapter<CircleDetailsTagListAdapter.ViewHold> {
	/**
	 * Set only through setList. While it is null, getItemCount reports zero, so binding never
	 * reads it.
	 */
	private List<String> list;

	@Override
	public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(App.getContext()).inflate(R.layout.fragment_details_taglist_item, parent, false);
		return new ViewHold(view);
	}

	@Override
	public void onBindViewHolder(ViewHold holder, int position) {
		int size = list.size();
		holder.mDetailsTagName.setText(list.get(position));
		holder.mDetailsTagMain.setBackgroundResource(R.drawable.detailsa_tag_border_selector);
		if (size > 5) {
			// The pre-decrement turns the size into the last index: with seven tags, size becomes
			// 6, and only position 6 gets the zero-margin layout params.
			if (position == --size) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 0, 0, 0);
				holder.mDetailsTagMain.setLayoutParams(layoutParams);
			}

		}
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	@Override
	public int getItemCount() {
		return null == list ? 0 : list.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the position gives every row its own view type, so RecyclerView reuses a
		// holder only for that same position.
		return position;
	}


	public class ViewHold extends RecyclerView.ViewHolder {
		public RelativeLayout mDetailsTagMain;
		public TextView mDetailsTagName;

		public ViewHold(View itemView) {
			super(itemView);
			mDetailsTagMain = (RelativeLayout) itemView.findViewById(R.id.details_video_tag_item_main);
			mDetailsTagName = (TextView) itemView.findViewById(R.id.details_video_tag_item);
		}
	}

}
