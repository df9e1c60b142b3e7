/*
 * Shows IndexMetadata items as poster cards with a decoded title and an optional picture title,
 * and asks for more data when the last card is bound. Posters load asynchronously through Glide
 * into a SimpleTarget. Each holder's poster view carries the URL it was last bound to, so a late
 * result for a recycled card is dropped instead of shown. A default overlay image stays visible
 * until the matching poster arrives, and the optional load-more listener receives the current item
 * count.
 */
package tv.huan.unity.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.bean.asset.IndexMetadata;
import tv.huan.unity.ui.view.ScrollForeverTextView;
import tv.huan.unity.util.HtmlUtil;
import tv.huan.unity.util.LoadMoreListener;

public class SpecialTopicAdapter extends RecyclerView.Adapter<SpecialTopicAdapter.ItemViewHolder> {
    private static final String TAG = SpecialTopicAdapter.class.getSimpleName();
    private List<IndexMetadata> contents;
    private LoadMoreListener loadMoreListener;
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    private Context mContext;

    public SpecialTopicAdapter(Context context) {
        mContext = context;
    }

    public void setContents(List<IndexMetadata> contents) {
        this.contents = contents;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the item layout's own width and height attributes are not attached, so
        // RecyclerView's layout manager supplies the card's layout params.
        View v = View.inflate(mContext, R.layout.fragment_special_topic_item, null);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final IndexMetadata item = contents.get(position);
        // Reset the overlay and the poster before the async load, because a recycled holder may
        // still show the previous item's poster.
        holder.mIvDefault.setVisibility(View.VISIBLE);
        holder.mIvPoster.setImageResource(R.drawable.drawable_color_252525);
        // Remember which URL this holder now expects; the callback below compares against it.
        holder.mIvPoster.setTag(R.id.recyclerview_iv_id, item.getCoverImage());
        Glide.with(mContext)
                .load(item.getCoverImage())
                .placeholder(R.drawable.drawable_color_252525)
                .error(R.drawable.drawable_color_252525)
                .crossFade()
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // Apply the result only if the holder is still bound to this item's URL.
                        // For example, a holder rebound from URL A to URL B ignores A's late
                        // result, because its tag now reads B.
                        if (holder.mIvPoster.getTag(R.id.recyclerview_iv_id) != null && TextUtils.equals(item.getCoverImage(), (String) holder.mIvPoster.getTag(R.id.recyclerview_iv_id))) {
                            holder.mIvPoster.setImageDrawable(resource);
                            holder.mIvDefault.setVisibility(View.GONE);
                        }
                    }
                });
        holder.mTvDesc.setText(HtmlUtil.htmlDecode(item.getTitle()));

        if(!TextUtils.isEmpty(item.getPosterTitle())){
            holder.mTvPicTitle.setText(HtmlUtil.htmlDecode(item.getPosterTitle()));
            holder.mTvPicTitle.setVisibility(View.VISIBLE);
        }else{
            holder.mTvPicTitle.setVisibility(View.GONE);
        }
        // When the last row binds, request more with the current count as offset: with 20 items,
        // loadMore(20) is called as position 19 binds. This fires on every bind of that row, so
        // the listener must drop repeats.
        if(position==(getItemCount()-1)){
            if(loadMoreListener!=null){
                loadMoreListener.loadMore(getItemCount());
            }
        }
    }

    @Override
    public int getItemCount() {
        return contents == null ? 0 : contents.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvPoster;
        ScrollForeverTextView mTvDesc;
        TextView mTvPicTitle;
        ImageView mIvDefault;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mIvPoster = (ImageView) itemView.findViewById(R.id.iv_poster);
            mTvDesc = (ScrollForeverTextView) itemView.findViewById(R.id.tv_desc);
            mTvPicTitle = (TextView) itemView.findViewById(R.id.homepage_recycler_pic_title);
            mIvDefault = (ImageView) itemView.findViewById(R.id.iv_default);
        }
    }

}
