/*
 * Shows a fixed row of three tab titles, one text view per entry of the titles array. The item
 * count is the array length, so adding a title to the array adds a tab.
 */
package tv.huan.unity.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import tv.huan.unity.App;
import tv.huan.unity.R;

public class UserTitleAdapter extends RecyclerView.Adapter<UserTitleAdapter.SimpleViewHolder> {
    private TvRecyclerView messageRecycler;
    private Context mContext;
    private boolean deleteFlag;
    /**
     * The order here is the order on screen: position 0 binds the first string, position 2 the
     * last.
     */
    private String[] titles = {"历史记录", "收藏圈子", "我的预约"};

    public UserTitleAdapter(TvRecyclerView messageRecycler, Context context) {
        this.messageRecycler = messageRecycler;
        this.mContext = context;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item inflates the same adpater_user_title layout, because this adapter has a
        // single view type.
        View view = LayoutInflater.from(App.getContext()).inflate(R.layout.adpater_user_title, parent, false);
        return new SimpleViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int position) {

        // position stays in the range 0 to 2 because getItemCount returns titles.length, so
        // indexing the array cannot overrun.
        holder.tv.setText(titles[position]);
    }

    public void setFlag(boolean mFlag) {
        this.deleteFlag = mFlag;
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView tv;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv = (TextView) getView(itemView, R.id.adapter_user_title_tv);

        }

        public <K extends View> K getView(View view, int viewId) {
            return view.findViewById(viewId);
        }

        public View getItemView() {
            return itemView;
        }

        public TextView getTv() {
            return tv;
        }
    }
}
