/*
 * Lists ListData titles as text tags inside a CircleDetailActivity and marks the tag that the
 * activity reports as selected. Each adapter carries a tag number set by setList. Only when it
 * equals the activity's detailsTagFragment does the adapter show or hide the selection view, by
 * comparing positions with detailsTagItem. With five or more items, the last item's top and bottom
 * margins are set to zero.
 */
package tv.huan.unity.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.bean.response.ListData;
import tv.huan.unity.ui.activity.CircleDetailActivity;

/**
 * 内容详情有titletag布局的适配器
 */

public class CircleDetailsTagAdapter extends RecyclerView.Adapter<CircleDetailsTagAdapter.ViewHold> {
    /**
     * Identifies which list this adapter serves; it is compared with the activity's
     * detailsTagFragment during binding.
     */
    private int tag;//内容详情fragment里面的添加标志
    private Context context;
    private CircleDetailActivity parentActivity;
    private List<ListData> list;
    private static final String TAG="CircleDetailsTagAdapter";
    /**
     * Minimum list size at which the last item's margins are removed.
     */
    private static final int itemCount=5;

    public CircleDetailsTagAdapter(Context context) {
        // The cast requires a CircleDetailActivity as the context; any other Context throws
        // ClassCastException at construction.
        parentActivity=(CircleDetailActivity)context;
        this.context=context;
    }

    public void setList(int tag,List<ListData> list) {
        this.tag=tag;
        this.list = list;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = this.context;
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_details_tag_item, parent, false);
        ViewHold viewHold = new ViewHold(view);
        return viewHold;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        ListData data = list.get(position);
        holder.mDetailsTagName.setText(data.getTitle().trim());

        // When the tags differ, the selection view is left untouched and keeps its inflated or
        // previously bound visibility.
        if (this.tag == parentActivity.detailsTagFragment) {//注意是哪个fragment的单子数据
            // The selection is read from the activity at bind time, so changing detailsTagItem
            // only shows once the items are rebound.
            if (position == parentActivity.detailsTagItem) {//选中
                holder.mDetailsTagSelect.setVisibility(View.VISIBLE);
            } else {
                holder.mDetailsTagSelect.setVisibility(View.INVISIBLE);
            }
        }

        //去掉最后一个item的下边距
        int tmp=list.size();
        // Lists shorter than five items skip the margin change.
        if(tmp<itemCount){
            return;

        }else{
            tmp--;

            // Example: with 5 items, only position 4 gets zero top and bottom margins.
            if (position == tmp) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
                lp.setMargins(lp.leftMargin, 0, lp.rightMargin, 0);
                holder.rootView.setLayoutParams(lp);

            }

        }


    }


    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so the last item's zeroed margins stay with that position's
        // holder.
        return position;
    }


    public class ViewHold extends RecyclerView.ViewHolder {
        public View mDetailsTagSelect;
        public TextView mDetailsTagName;
        public View rootView;//item的总布局


        public ViewHold(View itemView) {
            super(itemView);
            rootView=itemView;
            mDetailsTagName = (TextView) itemView.findViewById(R.id.details_tag_item_name);
            mDetailsTagSelect = itemView.findViewById(R.id.details_tag_item_name_select);

        }
    }
}
