/*
 * Lists video assets in one of two layouts and marks one position as selected. setStyle picks the
 * layout, but it is only read when holders are created, so it has to be set before the list is
 * first laid out. setList supplies the assets together with the index of the marked position. Each
 * bind decodes the HTML-escaped asset name into the title, loads the cover through Glide and shows
 * the marker only on the marked row. Binding the row four from the end asks the load-more listener
 * for more, passing the current item count.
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

import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.bean.asset.VideoAsset;
import tv.huan.unity.util.HtmlUtil;
import tv.huan.unity.util.LoadMoreListener;
import tv.huan.unity.util.RealLog;

public class CommunityVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final String TAG = CommunityVideosAdapter.class.getSimpleName();
	private final Context  mContext;
	private       List<VideoAsset> list;
	private       int style;
	private static final int itemCount = 5;

	private final TvRecyclerView mRecyclerView;

	/**
	 * Optional; when it is null, reaching the trigger row does nothing.
	 */
	private LoadMoreListener loadMoreListener;

	public void setLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public CommunityVideosAdapter(Context context, TvRecyclerView recyclerView) {
		mContext = context;
		mRecyclerView = recyclerView;
	}

	/**
	 * Swaps the list and the marked index without notifying RecyclerView, so rows already on
	 * screen keep their old content until they are rebound.
	 */
	public void setList(List<VideoAsset> list, int index) {
		this.list = list;
		this.index = index;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Style 0 inflates the large-picture row; any other value inflates the small-picture row.
		if (style == 0) {
			return new SizableViewHolder(LayoutInflater.from(mContext).inflate(R.layout.community_video_list_item, parent, false));
		} else {
			return new LittleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_community_small_pic, parent, false));
		}
	}

	/**
	 * Position that gets the visible marker in either layout; it is 0 until setList changes it.
	 */
	private int index = 0;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (null == list) return;

		final VideoAsset item = list.get(position);
		if (null == item) return;
		RealLog.v(TAG, "item.getCover():" + item.getCover());

        // The holder's class, fixed at creation by the style, decides which branch binds the row.
        if (holder instanceof CommunityVideosAdapter.SizableViewHolder) {
			// big pic
            if (null != item.getAssetName()) {
                ((SizableViewHolder) holder).mCommunityVideoTitle.setText(HtmlUtil.htmlDecode(item.getAssetName()));
            }
            Glide.with(mContext).
                    load(item.getCover())
                    .placeholder(R.color.new_home_half_transparence)
                    .error(R.color.new_home_half_transparence)
                    .crossFade()
                    .into(((SizableViewHolder) holder).mCommunityVideoImage);
			// INVISIBLE rather than GONE keeps the marker's space, so rows stay the same size
			// whether marked or not.
			if (position == index) {
				((SizableViewHolder) holder).mCommunityFocusView.setVisibility(View.VISIBLE);
			} else {
				((SizableViewHolder) holder).mCommunityFocusView.setVisibility(View.INVISIBLE);
			}

		} else if (holder instanceof CommunityVideosAdapter.LittleViewHolder) {
			// small pic
            ((LittleViewHolder) holder).mDetailsTagName.setText(HtmlUtil.htmlDecode(item.getAssetName()));
            Glide.with(App.getContext())
                    .load(item.getCover())
                    .placeholder(R.color.new_home_half_transparence)
                    .error(R.color.new_home_half_transparence)
                    .crossFade()
                    .into(((LittleViewHolder) holder).mDetailsTagImg);
            if (index == position) {
                ((LittleViewHolder) holder).mDetailsTagSelect.setVisibility(View.VISIBLE);
            } else {
                ((LittleViewHolder) holder).mDetailsTagSelect.setVisibility(View.INVISIBLE);
            }
		}
		// request the next page shortly before the end of the list
		if (position == getItemCount() - 4) {
			if (null != loadMoreListener) {
				// With 20 assets, binding position 16 calls loadMore(20). The call repeats on each
				// rebind of that row, and with three or fewer items no position matches, so it
				// never fires.
				loadMoreListener.loadMore(getItemCount());
			}
		}
	}

	@Override
	public int getItemCount() {
		return  null == list ? 0 : list.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Per-position view types keep each holder tied to one position.
		return position;
	}

	public static class SizableViewHolder extends RecyclerView.ViewHolder {
		public ImageView mCommunityVideoImage;
		public TextView  mCommunityVideoTitle;
		public View      mCommunityFocusView;

		public SizableViewHolder(View itemView) {
			super(itemView);
			mCommunityFocusView = itemView.findViewById(R.id.community_videos_list_item_img_tag);
			mCommunityVideoImage = (ImageView) itemView.findViewById(R.id.community_videos_list_item_img);
			mCommunityVideoTitle = (TextView) itemView.findViewById(R.id.community_videos_list_item_name);
		}
	}

	public static class LittleViewHolder extends RecyclerView.ViewHolder {
		public View      rootView;
		public View    mDetailsTagSelect;
		public TextView  mDetailsTagName;
		public ImageView mDetailsTagImg;

		public LittleViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
			mDetailsTagSelect = itemView.findViewById(R.id.details_notag_item_name_select);
			mDetailsTagName = (TextView) itemView.findViewById(R.id.details_notag_item_name);
			mDetailsTagImg = (ImageView) itemView.findViewById(R.id.details_notag_item_img);
		}
	}

	public interface OnItemSelectedListenner {
		void onSelected(View view, int position);
	}
}
