/*
 * Lists ListData entries as picture-and-title items and marks one of them as selected by showing
 * its selection view; setIndex chooses which one. When the list has at least five entries, the
 * last item's top and bottom margins are set to zero. setList and setIndex only store values, so
 * the caller must notify the RecyclerView for changes to appear.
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
import tv.huan.unity.api.bean.response.ListData;

/**
 * 内容详情无标签的适配器
 */

public class CircleDetailsNoTagAdapter extends RecyclerView.Adapter<CircleDetailsNoTagAdapter.ViewHold> {
    private List<ListData> list;
    /**
     * Defaults to 0, so the first item shows as selected until setIndex is called. A value outside
     * the list range marks no item.
     */
    private int index = 0;//选中第几项
    /**
     * Minimum list size at which the last item's margins are removed.
     */
    private static final int itemCount = 5;

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = App.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_details_notag_item, parent, false);
        ViewHold viewHold = new ViewHold(view);
        return viewHold;
    }

    @Override
    public void onBindViewHolder(final ViewHold holder, int position) {

        final ListData data = list.get(position);

        Glide.with(App.getContext())
                .load(data.getPic())
                .placeholder(R.color.new_home_half_transparence)
                .error(R.color.new_home_half_transparence)
                .crossFade()
                .into(holder.mDetailsTagImg);
        // trim() strips surrounding whitespace; a null title throws NullPointerException here.
        holder.mDetailsTagName.setText(data.getTitle().trim());

        // INVISIBLE rather than GONE keeps the selection view's space, so items stay the same size
        // whether selected or not.
        if (index == position) {
            holder.mDetailsTagSelect.setVisibility(View.VISIBLE);
        } else {
            holder.mDetailsTagSelect.setVisibility(View.INVISIBLE);
        }

        //去掉最后一个item的下边距
        int tmp = list.size();
        // With fewer than five items, the method returns early and the margins stay as inflated.
        if (tmp < itemCount) {
            return;

        } else {
            tmp--;

            // Example: with 7 items, tmp becomes 6, so only position 6 loses its top and bottom
            // margins; the left and right margins are kept.
            if (position == tmp) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
                // These margins are never reset in this adapter. Because every position has its
                // own view type, this holder is not reused for another position.
                lp.setMargins(lp.leftMargin, 0, lp.rightMargin, 0);
                holder.rootView.setLayoutParams(lp);

            }

        }


    }

    public void setList(List<ListData> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position-as-type keeps the margin change above tied to the last position's holder.
        return position;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public class ViewHold extends RecyclerView.ViewHolder {
        public ImageView mDetailsTagImg;
        public TextView mDetailsTagName;
        public View mDetailsTagSelect;
        public View rootView;


        public ViewHold(View itemView) {
            super(itemView);
            // Kept so onBindViewHolder can change the item's layout params.
            rootView = itemView;

            mDetailsTagSelect = itemView.findViewById(R.id.details_notag_item_name_select);
            mDetailsTagName = (TextView) itemView.findViewById(R.id.details_notag_item_name);
            mDetailsTagImg = (ImageView) itemView.findViewById(R.id.details_notag_item_img);


        }
    }
}
