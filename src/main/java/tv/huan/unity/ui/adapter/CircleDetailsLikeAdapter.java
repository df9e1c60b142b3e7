/*
 * Lists Like entries as picture cards with a scrolling title, each bound from the entry at the
 * same position in the list given to setList. The title comes from getContentTitle, and Glide
 * loads the picture from getPic with a translucent colour while loading and on failure.
 */
package tv.huan.unity.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.bean.response.Like;
import tv.huan.unity.ui.view.ScrollForeverTextView;

/**
 * 内容详情猜你喜欢的适配器
 */

public class CircleDetailsLikeAdapter extends RecyclerView.Adapter<CircleDetailsLikeAdapter.ViewHold> {



    /**
     * Held by reference only; after changing it, the caller must notify the RecyclerView.
     */
    private List<Like> list;

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context= App.getContext();
        View view=LayoutInflater.from(context).inflate(R.layout.activity_details_like_item,parent,false);
        ViewHold viewHold=new ViewHold(view);
        return viewHold;

    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        Like like=list.get(position);
        // The title is set before the image request starts, so it shows at once while the picture
        // loads asynchronously.
        holder.mDetailsLikeName.setText(like.getContentTitle());
        Glide.with(App.getContext())
                .load(like.getPic())
                .placeholder(R.color.new_home_half_transparence)
                .error(R.color.new_home_half_transparence)
                .crossFade()
                .into(holder.mDetailsLikeImg);
    }


    @Override
    public int getItemCount() {
        return null==list?0:list.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is rebound only to its original
        // position.
        return position;
    }

    public void setList(List<Like> list) {
        this.list = list;

    }

    public class ViewHold extends RecyclerView.ViewHolder {
        public ImageView mDetailsLikeImg;
        /**
         * The view with this id must be a ScrollForeverTextView, or the constructor throws
         * ClassCastException.
         */
        public ScrollForeverTextView mDetailsLikeName;
        public ViewHold(View itemView) {
            super(itemView);
            mDetailsLikeImg= (ImageView) itemView.findViewById(R.id.circlr_details_like_item_img);
            mDetailsLikeName= (ScrollForeverTextView) itemView.findViewById(R.id.circlr_details_like_item_name);

        }
    }


}
