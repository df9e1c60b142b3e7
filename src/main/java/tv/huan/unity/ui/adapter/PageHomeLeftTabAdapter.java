/*
 * Supplies the home page's menu tab rows to a RecyclerView. Each row shows one menu's name, taken
 * from the list given to setMenus.
 */
package tv.huan.unity.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.bean.response.HomePageMenu;

/**
 * 首页tab菜单
 */
public class PageHomeLeftTabAdapter extends RecyclerView.Adapter<PageHomeLeftTabAdapter.ViewHold> {
    private List<HomePageMenu> menus;

    public void setMenus(List<HomePageMenu> menus) {
        this.menus = menus;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row use the parent's layout
        // params, while the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(App.getContext()).inflate(R.layout.activity_home_page_three_menu_item, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(ViewHold viewHold, int position) {
        // A null entry leaves the row's text as it was, which on a recycled holder is the previous
        // menu's name.
        if (menus != null && menus.get(position) != null) {
            String name = menus.get(position).getName();
            viewHold.mTvName.setText(name);
        }
    }

    @Override
    public int getItemCount() {
        // No menus set yet means no rows.
        return menus == null ? 0 : menus.size();
    }

    public class ViewHold extends RecyclerView.ViewHolder {
        public TextView mTvName;

        public ViewHold(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
