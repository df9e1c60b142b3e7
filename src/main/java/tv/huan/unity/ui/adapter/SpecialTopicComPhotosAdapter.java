/*
 * Shows a list of SpecialPhotos as image rows, each loaded by Glide from its image URL with a
 * translucent color as placeholder and error image. Inflation and Glide both use the application
 * context, so image requests follow the application's lifecycle rather than a screen's.
 */
package tv.huan.unity.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.bean.special.SpecialPhotos;

public class SpecialTopicComPhotosAdapter extends RecyclerView.Adapter<SpecialTopicComPhotosAdapter.ViewHold> {

	/**
	 * Package-private and null until setList; getItemCount returns 0 while it is null. Entries
	 * must be non-null, since onBindViewHolder reads them without checks.
	 */
	List<SpecialPhotos> list;

	@Override
	public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(App.getContext()).inflate(R.layout.activity_details_atlas_item, parent, false);
		return new ViewHold(view);
	}

	public void setList(List<SpecialPhotos> list) {
		this.list = list;
	}

	@Override
	public void onBindViewHolder(ViewHold hold, int position) {
		SpecialPhotos photos = list.get(position);
		Glide.with(App.getContext()).load(photos.getImageUrl())
				.placeholder(R.color.new_home_half_transparence)
				.error(R.color.new_home_half_transparence)
				.crossFade()
				.into(hold.mDetailsAtlasImg);// 设置图片
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Each position gets its own view type, so holders are not shared across positions.
	 */
	public int getItemViewType(int position) {
		return position;
	}

	public class ViewHold extends RecyclerView.ViewHolder {

		public ImageView mDetailsAtlasImg;

		public ViewHold(View view) {
			super(view);
			mDetailsAtlasImg = (ImageView) view.findViewById(R.id.circlr_details_atlas_item_img);
		}

	}

}
