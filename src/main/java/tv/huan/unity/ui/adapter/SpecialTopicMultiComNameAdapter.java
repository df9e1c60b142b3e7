/*
 * Shows a plain list of strings as tag rows, each with its text and a border drawable as
 * background. The caller sets the list with setList; until then the adapter reports no items.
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

public class SpecialTopicMultiComNameAdapter extends RecyclerView.Adapter<SpecialTopicMultiComNameAdapter.ViewHold> {

	private List<String> list;

	@Override
	public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(App.getContext()).inflate(R.layout.fragment_details_taglist_item, parent, false);
		return new ViewHold(view);
	}

	@Override
	public void onBindViewHolder(ViewHold hold, int position) {
		int size = list.size();
		hold.mDetailsTagName.setText(list.get(position));
		// Every row gets the same background resource; the adapter tracks no selection of its own.
		hold.mDetailsTagMain.setBackgroundResource(R.drawable.detailsa_tag_border_selector);

	}

	public void setList(List<String> list) {
		this.list = list;
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * One view type per position, so holders are not recycled between positions.
	 */
	public int getItemViewType(int position) {
		return position;
	}

	public class ViewHold extends RecyclerView.ViewHolder {

		public RelativeLayout mDetailsTagMain;
		public TextView mDetailsTagName;

		public ViewHold(View view) {
			super(view);
			mDetailsTagMain = (RelativeLayout) view.findViewById(R.id.details_video_tag_item_main);
			mDetailsTagName = (TextView) view.findViewById(R.id.details_video_tag_item);

		}

	}

}
