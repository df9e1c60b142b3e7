/*
 * Shows recently added items in a RecyclerView. Each row gets a poster loaded asynchronously
 * through Glide, an HTML-formatted title and, when it is positive, a duration. When the last row
 * is bound, the adapter asks the registered listener to load more, passing the current item count.
 */
package tv.huan.unity.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorvirel.edu.tvplayer.utils.DurationUtil;

import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.bean.asset.IndexMetadata;
import tv.huan.unity.ui.view.ScrollForeverTextView;
import tv.huan.unity.util.LoadMoreListener;

public class MostRecentAdapter extends RecyclerView.Adapter<MostRecentAdapter.ItemViewHolder> {
    /**
     * Stored as given by setContents; a null list shows zero rows.
     */
    private List<IndexMetadata> contents;
    private Context mContext;
    private final static String TAG = "MostRecentAdapter";
    private LoadMoreListener loadMoreListener;

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public MostRecentAdapter(Context context) {
        mContext = context;
    }

    public void setContents(List<IndexMetadata> contents) {
        this.contents = contents;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.fragment_most_recent_item, null);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // The poster is reset to the placeholder color and the default overlay is shown before the
        // async load starts. A recycled holder therefore never shows the previous row's poster
        // while the new one loads.
        final IndexMetadata item = contents.get(position);
        holder.mIvDefault.setVisibility(View.VISIBLE);
        holder.mIvPoster.setImageResource(R.drawable.drawable_color_252525);
        // The view is tagged with the cover URL this binding expects; the load callback compares
        // against this tag.
        holder.mIvPoster.setTag(R.id.recyclerview_iv_id, item.getCoverImage());
        // A SimpleTarget is not tied to the ImageView, so Glide does not cancel an earlier request
        // when the holder is rebound. The tag check in the callback is what stops a late image
        // from landing on the wrong row.
        Glide.with(mContext)
                .load(item.getCoverImage())
                .placeholder(R.drawable.drawable_color_252525)
                .error(R.drawable.drawable_color_252525)
                .crossFade()
                .into(new SimpleTarget<GlideDrawable>() {

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // 仅当视图仍绑定同一张封面时才显示，避免复用错位
                        if (holder.mIvPoster.getTag(R.id.recyclerview_iv_id) != null && TextUtils.equals(item.getCoverImage(), (String) holder.mIvPoster.getTag(R.id.recyclerview_iv_id))) {
                            holder.mIvPoster.setImageDrawable(resource);
                            // The overlay is hidden only once an image arrives; if loading fails,
                            // it stays visible over the placeholder.
                            holder.mIvDefault.setVisibility(View.GONE);
                        }
                    }
                });
        holder.mTvDesc.setText(Html.fromHtml(item.getTitle()));
        // A duration of zero or less hides the label entirely instead of showing an empty time.
        if (item.getDuration() > 0) {
            holder.tvDuration.setVisibility(View.VISIBLE);
            holder.tvDuration.setText(DurationUtil.secToMinString(item.getDuration()));
        } else {
            holder.tvDuration.setVisibility(View.GONE);
        }

        // Binding the last position triggers paging with the current count. For example, with 20
        // items, binding position 19 calls loadMore(20). This fires again each time that last row
        // is rebound.
        if (position == getItemCount() - 1 && null != loadMoreListener) {
            loadMoreListener.loadMore(getItemCount());
        }
    }

    @Override
    public int getItemCount() {
        return contents == null ? 0 : contents.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvPoster;
        ScrollForeverTextView mTvDesc;
        ImageView mIvDefault;
        TextView tvDuration;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mIvPoster = (ImageView) itemView.findViewById(R.id.iv_poster);
            mTvDesc = (ScrollForeverTextView) itemView.findViewById(R.id.tv_desc);
            mIvDefault = (ImageView) itemView.findViewById(R.id.iv_default);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
        }

    }
}
