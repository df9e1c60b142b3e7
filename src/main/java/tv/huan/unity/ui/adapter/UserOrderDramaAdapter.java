/*
 * Lists ProgramAppointment items as cards with a program name and a cover image loaded through
 * Glide, and shows each card's delete label on every bind. Items come from setList, which only
 * keeps the reference, so a refresh must follow it. No key or click listener is attached here. The
 * holder exposes its item view, image and layout through getters for code that needs them.
 */
package tv.huan.unity.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.bean.special.ProgramAppointment;
import tv.huan.unity.ui.view.SimpleTagImageView;

public class UserOrderDramaAdapter extends RecyclerView.Adapter<UserOrderDramaAdapter.SimpleViewHolder> {
    private TvRecyclerView historyRecycler;
    private Context mContext;
    /**
     * Holds the item bound most recently. It is overwritten on every onBindViewHolder call, so it
     * does not stay tied to any particular row.
     */
    private ProgramAppointment datas;
    private List<ProgramAppointment> datasList;

    public UserOrderDramaAdapter(TvRecyclerView historyRecycler, Context context) {
        this.historyRecycler = historyRecycler;
        this.mContext = context;
    }

    public void setList(List<ProgramAppointment> datas) {
        // The reference is stored without copying; a null list gives a count of 0.
        this.datasList = datas;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same adapter_order_drama layout.
        View view = LayoutInflater.from(App.getContext()).inflate(R.layout.adapter_order_drama, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int position) {
        datas = datasList.get(position);
        //标题
        String name = datas.getProgramName();
        holder.titleText.setText(name);
        //图片
        String pic = datas.getCover();
        // The cover URL loads with the half-transparent color shown while loading and on failure.
        Glide.with(mContext)
                .load(pic).placeholder(R.color.new_home_half_transparence)
                .error(R.color.new_home_half_transparence)
                .crossFade()
                .into(holder.mHomeImg);
        // This is set visible on every bind with no condition, unlike the history and message
        // adapters, which toggle their delete views by a flag.
        holder.delete.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return this.datasList == null ? 0 : datasList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets a distinct view type, so holders are not shared across positions.
        return position;
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private SimpleTagImageView mHomeImg;
        private TextView titleText;
        private RelativeLayout rl;
        private TextView delete;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mHomeImg = (SimpleTagImageView) getView(itemView, R.id.adapter_item_order_drama_iv);
            titleText = (TextView) getView(itemView, R.id.adapter_item_order_drama_tv);
            rl = (RelativeLayout) getView(itemView, R.id.adapter_item_order_drama_rl);
            delete = (TextView) getView(itemView, R.id.adapter_item_order_drama_delete);
        }

        public <K extends View> K getView(View view, int viewId) {
            return view.findViewById(viewId);
        }

        public View getItemView() {
            return itemView;
        }

        public SimpleTagImageView getmHomeImg() {
            return mHomeImg;
        }

        public RelativeLayout getRl() {
            return rl;
        }
    }
}
