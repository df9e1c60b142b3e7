/*
 * Turns a list of episode records into centred text labels in a RecyclerView. setList must supply
 * the show name, the category code and the episodes together before the list is shown. Binding
 * reads the category to pick the label wording and falls back to the name for any category it does
 * not list.
 */
package tv.huan.unity.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.bean.response.EpInfo;

public class CircleDetailsTeleplayAdapter extends RecyclerView.Adapter<CircleDetailsTeleplayAdapter.ViewHold> {
	/**
	 * Episodes to label; name and ctg only shape the text. A null list reports zero items, so
	 * nothing is bound.
	 */
	private       List<EpInfo> list;
	private       String       name, ctg;
	private final static String TAG = "CircleDetailsTeleplayAdapter";

	private Context context;

	public CircleDetailsTeleplayAdapter(Context context) {
		this.context = context;
	}

	public void setList(String name, String ctg, List<EpInfo> list) {
		this.name = name;
		this.ctg = ctg;
		this.list = list;
	}

	@Override
	public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_details_tag_item, parent, false);
		return new ViewHold(view);
	}

	@Override
	public void onBindViewHolder(ViewHold holder, int position) {

		int episode = list.get(position).getEpisode();
		// "tv" gives the 集 form, while "zongyi", "jilupian" and "movie" give the 期 form, so
		// episode 3 reads "第 3 集" or "第 3 期".
		if (ctg.equals("tv")) {
			holder.mDetailsTagName.setText("第 " + episode + " 集");
		} else if (ctg.equals("zongyi")) {
			holder.mDetailsTagName.setText("第 " + episode + " 期");
		} else if (ctg.equals("jilupian")) {
			holder.mDetailsTagName.setText("第 " + episode + " 期");
		} else if (ctg.equals("movie")) {
			holder.mDetailsTagName.setText("第 " + episode + " 期");
		} else {
			// Any other category shows the name, two spaces and the number: name "Show" with
			// episode 3 gives "Show  3".
			holder.mDetailsTagName.setText(name + "  " + (episode));
		}
		holder.mDetailsTagName.setGravity(Gravity.CENTER);
	}

	@Override
	public int getItemCount() {
		return  null == list ? 0 : list.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Each position is its own view type, so a holder is never moved to a different row.
		return position;
	}


	public class ViewHold extends RecyclerView.ViewHolder {
		public TextView mDetailsTagName;
		public View mDetailsTagSelect;

		public ViewHold(View itemView) {
			super(itemView);
			mDetailsTagName = (TextView) itemView.findViewById(R.id.details_tag_item_name);
			mDetailsTagSelect = (View) itemView.findViewById(R.id.details_tag_item_name_select);
		}
	}
}
