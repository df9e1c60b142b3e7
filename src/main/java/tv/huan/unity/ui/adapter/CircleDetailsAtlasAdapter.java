/*
 * Shows a gallery of Image entries, one ImageView per entry. Glide loads each image from the
 * entry's picture URL and shows a translucent colour while loading or on failure. The list comes
 * in through setList and is only referenced. getItemCount reports zero for a null list, which also
 * keeps onBindViewHolder from running then.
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
import tv.huan.unity.api.bean.response.Image;

/**
 * 内容详情节目图集的适配器
 */

public class CircleDetailsAtlasAdapter extends RecyclerView.Adapter<CircleDetailsAtlasAdapter.ViewHold> {
    /**
     * Package-private, so classes in this package can read or replace it directly as well as
     * through setList.
     */
    List<Image> list;


    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = App.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.activity_details_atlas_item, parent, false);
        ViewHold viewHold = new ViewHold(view);
        return viewHold;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        Image image = list.get(position);
        // Loading into the ImageView cancels any earlier request on that same view, so a recycled
        // holder does not end up with a stale picture.
        Glide.with(App.getContext())
                .load(image.getPic())
                .placeholder(R.color.new_home_half_transparence)
                .error(R.color.new_home_half_transparence)
                .crossFade()
                .into(holder.mDetailsAtlasImg);
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the type stops RecyclerView from reusing holders across
        // positions.
        return position;
    }

    public void setList(List<Image> list) {
        this.list = list;
    }

    public class ViewHold extends RecyclerView.ViewHolder {
        public ImageView mDetailsAtlasImg;

        public ViewHold(View itemView) {
            super(itemView);
            mDetailsAtlasImg = (ImageView) itemView.findViewById(R.id.circlr_details_atlas_item_img);

        }
    }
}
