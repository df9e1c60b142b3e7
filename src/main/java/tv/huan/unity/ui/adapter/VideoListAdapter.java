/*
 * Fills a TvRecyclerView with video cards. Each card shows a title, a picture and an icon that
 * marks one chosen position. setList stores both the videos and that position. onBindViewHolder
 * binds content only when the list and the item are non-null. It then fixes every card's length
 * along the scroll axis from a dimension resource. Because the layout params are cast to
 * StaggeredGridLayoutManager.LayoutParams, the view must use that layout manager.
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

import tv.huan.tvecycler.widget.StaggeredGridLayoutManager;
import tv.huan.tvecycler.widget.TvRecyclerView;
import tv.huan.tvecycler.widget.TwoWayLayoutManager;
import tv.huan.unity.R;
import tv.huan.unity.api.bean.response.Video;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.SimpleViewHolder> {
    private Context mContext;
    private TvRecyclerView mRecyclerView;
    private List<Video> list;
    /**
     * The index whose icon is shown; every other card hides it. It is 0 until setList sets it.
     */
    int position;

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.video_list_view_item, parent, false);
        return new SimpleViewHolder(view);
    }

    /**
     * Both values are only stored, so the caller must notify the adapter for the new list or
     * marked position to appear.
     */
    public void setList(List<Video> videos, int position) {
        this.list = videos;
        this.position = position;

    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int final_position) {

        if (this.list != null) {
            // A null item skips all content binding but still gets sized below.
            if (this.list.get(final_position) != null) {
                Video video = this.list.get(final_position);
                //标题
                if (video.getTitle()!=null){
                    holder.mVideoViewText.setText(video.getTitle());
                }
                //图片
                Glide.with(mContext)
                        .load(video.getPic())
                        .placeholder(R.color.new_home_half_transparence)
                        .error(R.color.new_home_half_transparence)
                        .crossFade()
                        .into(holder.mVideoViewImg);
                // For example, with position 2 only the card at index 2 shows the icon, and all
                // the others are set to GONE.
                if (position == final_position) {
                    holder.mVideoViewIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.mVideoViewIcon.setVisibility(View.GONE);
                }
            }
        }
        // Sizing runs for every item, including when the list is null, so placeholder cards still
        // get their length.
        boolean isVertical = mRecyclerView.getOrientation() == TwoWayLayoutManager.Orientation.VERTICAL;

        View itemView = holder.itemView;
        // Horizontal lists fix each card's width to this size, and vertical lists fix its height.
        // Setting span to 1 keeps each card in a single lane.
        int elementLength = mContext.getResources().getDimensionPixelSize(R.dimen.video_list_view_recycle_dynimic_width);
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        if (!isVertical) {
            layoutParams.span = 1;
            layoutParams.width = elementLength;
            itemView.setLayoutParams(layoutParams);
        } else {
            layoutParams.span = 1;
            layoutParams.height = elementLength;
            itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        // With no list there are still 4 items. They skip the content branch and are only sized,
        // which gives four empty cards.
        return list == null ? 4 : list.size();
    }

    public VideoListAdapter(Context context, TvRecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused at the position it was
        // created for.
        return position;
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final TextView mVideoViewText;
        public final ImageView mVideoViewImg;
        public final ImageView mVideoViewIcon;

        public SimpleViewHolder(View view) {
            super(view);
            mVideoViewText = view.findViewById(R.id.video_view_item_txt);
            mVideoViewImg = view.findViewById(R.id.video_view_item_img);
            mVideoViewIcon = view.findViewById(R.id.video_view_item_icon);
        }
    }
}
