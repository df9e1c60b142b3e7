/*
 * Binds a list of Community entries into rows that each show a cover image loaded by Glide and an
 * HTML-decoded community name. The caller hands in the list through setList. The adapter keeps
 * that reference and reads it on every bind, so the caller must notify the adapter itself after
 * replacing or changing the list.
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

import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.bean.asset.Community;
import tv.huan.unity.util.HtmlUtil;

public class SpecialTopciCommunityAdapter extends RecyclerView.Adapter<SpecialTopciCommunityAdapter.SimpleViewHolder> {

	private final Context mContext;
	/**
	 * Null until setList is called; getItemCount reports 0 then, so no row is bound against it.
	 */
	private List<Community> list;

	public SpecialTopciCommunityAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public interface OnItemSelectedListenner {
		public void onSelected(View view, int position);
	}

	public void setList(List<Community> list) {
		this.list = list;
	}

	@Override
	public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_circle_special_item, parent, false);
        return new SimpleViewHolder(view);
    }

	@Override
	public void onBindViewHolder(SimpleViewHolder holder, final int position) {


		Community community = list.get(position);
		// A null entry returns early and leaves the recycled holder showing whatever it last held.
		if (community == null)
			return;
		holder.mSpecialTitle.setText(HtmlUtil.htmlDecode(community.getCommunityName()));
		Glide.with(mContext).load(community.getCover())
				.placeholder(R.color.new_home_half_transparence)
				.error(R.color.new_home_half_transparence).crossFade()
				.into(holder.mSpecialImage);
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Each position is its own view type, so a holder is only reused at the position it was
	 * created for.
	 */
	public int getItemViewType(int position) {
		return position;
	}

	public static class SimpleViewHolder extends RecyclerView.ViewHolder {

		public final ImageView mSpecialImage;
		public final TextView mSpecialTitle;

		public SimpleViewHolder(View view) {
			super(view);
			mSpecialImage = (ImageView) view.findViewById(R.id.circle_special_item_img);
			mSpecialTitle = (TextView) view.findViewById(R.id.circle_special_item_title);
		}

	}

}
