/*
 * Shows a list of Category entries as a RecyclerView of text items, each showing its entry's name.
 * The caller passes the list through setList, and the adapter keeps only that reference, so the
 * caller must notify the RecyclerView after a change. A null list gives zero items.
 */
package tv.huan.unity.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.bean.response.Category;

/**
 * Description: 全部页面 分类的适配器
 */

public class AllCategoryTagAdapter extends RecyclerView.Adapter<AllCategoryTagAdapter.ViewHold> {
    private List<Category> list;

    @Override
    public ViewHold onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = App.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.activity_all_category_tag_item, viewGroup, false);
        ViewHold viewHold = new ViewHold(view);
        return viewHold;
    }

    @Override
    public void onBindViewHolder(final ViewHold holder, int i) {
        // A null list or null entry skips the update, so a rebound holder keeps its previous text.
        if (list != null && list.get(i) != null) {
            String name = list.get(i).getName();
            holder.mAllCategoryName.setText(name);
        }
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so RecyclerView never reuses a holder for a
        // different position.
        return position;
    }

    public void setList(List<Category> list) {
        this.list = list;
    }

    public class ViewHold extends RecyclerView.ViewHolder {
        public TextView mAllCategoryName;

        public ViewHold(View itemView) {
            super(itemView);
            mAllCategoryName = (TextView) itemView.findViewById(R.id.all_category_item_name);
        }
    }
}
