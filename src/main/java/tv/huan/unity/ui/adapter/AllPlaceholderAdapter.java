/*
 * Binds IndexMetadata items into a grid of cover cards, using a three- or four-column item layout
 * chosen by the width value passed to the constructor. Each bind resets the cover, starts an
 * asynchronous Glide load, and writes the title and duration. Binding the final position also asks
 * the LoadMoreListener for more data, passing the current item count. setList swaps the list
 * without notifying the RecyclerView, so the caller handles the refresh.
 */
package tv.huan.unity.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorvirel.edu.tvplayer.utils.DurationUtil;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.bean.asset.IndexMetadata;
import tv.huan.unity.ui.view.ScrollForeverTextView;
import tv.huan.unity.util.HtmlUtil;
import tv.huan.unity.util.LoadMoreListener;

/**
 * Description: 全部页面列表的适配器
 */
public class AllPlaceholderAdapter extends RecyclerView.Adapter<AllPlaceholderAdapter.SimpleViewHolder> {
    private static final String TAG = "AllPlaceholderAdapter";
    private Context mContext;
    /**
     * Only the value 3 selects the three-column layout; any other value, including 4, inflates the
     * four-column layout.
     */
    private int type;//列表为3列还是4列
    private List<IndexMetadata> list;
    TvRecyclerView recyclerView;
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * May stay null, and then binding the last item requests nothing.
     */
    private LoadMoreListener loadMoreListener;


    public void setList(List<IndexMetadata> list) {

        this.list = list;
    }

    public AllPlaceholderAdapter(Context context, int width, TvRecyclerView recyclerView) {
        mContext = context;
        type = width;
         this.recyclerView=recyclerView;

    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        if (type == 3) {
            view = LayoutInflater.from(mContext).inflate(R.layout.fragment_all_category_three_item_layout, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.fragment_all_category_four_item_layout, parent, false);
        }


        SimpleViewHolder viewHolder = new SimpleViewHolder(view);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int position) {
            // No null check here: getItemCount returns 0 for a null list, so no bind happens in
            // that case.
            final IndexMetadata data = list.get(position);
            // A recycled holder may still show the previous item's cover, so the default image is
            // shown and the cover is reset to a dark fill before the new load starts.
            holder.mIvDefault.setVisibility(View.VISIBLE);
            holder.allCaImage.setImageResource(R.drawable.drawable_color_252525);
            // Tags the ImageView with this item's cover URL so the callback below can detect that
            // the holder was rebound while the image loaded.
            holder.allCaImage.setTag(R.id.recyclerview_iv_id, data.getCoverImage());
            // The load goes into a SimpleTarget, not the ImageView itself, so the view's drawable
            // changes only in onResourceReady below.
            Glide.with(mContext)
                    .load(data.getCoverImage())
                    .placeholder(R.color.new_home_half_transparence)
                    .error(R.color.new_home_half_transparence)
                    .crossFade()
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // 防止图片乱位专用
                            if (holder.allCaImage.getTag(R.id.recyclerview_iv_id) != null) {
                                // Example: a holder bound to cover A and then rebound to cover B
                                // carries tag B. When A's load finishes, the URLs differ and A's
                                // drawable is dropped, so only B's result is shown.
                                if (TextUtils.equals(data.getCoverImage(), (String) holder.allCaImage.getTag(R.id.recyclerview_iv_id))) {
                                    holder.allCaImage.setImageDrawable(resource);
                                    // The default image is hidden only once the matching cover is
                                    // actually displayed.
                                    holder.mIvDefault.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
            // The title passes through HtmlUtil.htmlDecode before display.
            holder.allCaName.setText(HtmlUtil.htmlDecode(data.getTitle()));
            // A duration of zero or less hides the label. Positive values are formatted by
            // DurationUtil.secToMinString.
            if (data.getDuration()>0) {
                holder.tvDuration.setVisibility(View.VISIBLE);
                holder.tvDuration.setText(DurationUtil.secToMinString(data.getDuration()));
            } else {
                holder.tvDuration.setVisibility(View.GONE);
            }

            // This fires on every bind of the last position, so scrolling back to it repeats the
            // request. Example: with 20 items, binding position 19 calls loadMore(20).
            if (position == getItemCount() - 1) {
                if (loadMoreListener != null) {

                    loadMoreListener.loadMore(getItemCount());
                }
            }

        }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, which stops holders from being shared across
        // positions.
        return position;
    }




    /**
     * Callback shape for reporting a selected item's view and its adapter position.
     */
    public interface OnItemSelectedListenner {
        void onSelected(View view, int position);
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

        public ImageView allCaImage,mIvDefault;
        public TextView tvDuration;
        public ScrollForeverTextView allCaName;

        public SimpleViewHolder(View view) {
            super(view);
            allCaImage = (ImageView) view.findViewById(R.id.fragment_all_category_item_img);
            mIvDefault = (ImageView) itemView.findViewById(R.id.all_cate_default_img);
            allCaName = (ScrollForeverTextView) view.findViewById(R.id.fragment_all_category_item_name);
            tvDuration = (TextView) view.findViewById(R.id.tv_duration);
        }

    }
}
