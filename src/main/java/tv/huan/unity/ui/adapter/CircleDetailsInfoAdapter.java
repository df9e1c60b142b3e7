/*
 * Lists Topic entries as cards with a picture and a title, each filled from the entry at the same
 * position in the list given to setList. Glide loads the pictures, shows a translucent colour
 * while loading and on error, and centre-crops each picture to the view.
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

import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.bean.response.Topic;

/**
 * 内容详情专题页简介的适配器
 */

public class CircleDetailsInfoAdapter extends RecyclerView.Adapter<CircleDetailsInfoAdapter.ViewHold> {
    /**
     * Null until setList is called, and getItemCount reports zero items until then.
     */
    List<Topic>list;

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context= App.getContext();
        View view=LayoutInflater.from(context).inflate(R.layout.activity_details_info_item,parent,false);
        ViewHold viewHold=new ViewHold(view);
        return viewHold;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        Topic topic=list.get(position);
        // centerCrop scales the image to fill the view and trims the overflow, so pictures of any
        // aspect ratio fill the card.
        Glide.with(App.getContext())
                .load(topic.getPic())
                .placeholder(R.color.new_home_half_transparence)
                .error(R.color.new_home_half_transparence)
                .crossFade()
                .centerCrop()
                .into(holder.mDetailsInfoImg);
        // The title is set as given, with no trimming; TextView shows a null title as empty text.
        holder.mDetailsInfoName.setText(topic.getTitle());
    }

    @Override
    public int getItemCount() {
        return null==list?0:list.size();
    }
    @Override
    public int getItemViewType(int position) {
        // A distinct type per position means holders are recycled only for the same position.
        return position;
    }

    public void setList(List<Topic> list) {
        this.list = list;
    }

    public class ViewHold extends RecyclerView.ViewHolder {
        public ImageView mDetailsInfoImg;
        public TextView mDetailsInfoName;
        public ViewHold(View itemView) {
            super(itemView);
            mDetailsInfoImg= (ImageView) itemView.findViewById(R.id.circlr_details_info_item_img);
            mDetailsInfoName= (TextView) itemView.findViewById(R.id.circlr_details_info_item_name);
        }
    }
}
