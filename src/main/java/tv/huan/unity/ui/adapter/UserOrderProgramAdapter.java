/*
 * Lists ProgramAppointment items as plain text rows with a start time, a channel name and a
 * program name. onBindViewHolder formats getStartTime through DateUtils.milliToYMDHMStr and writes
 * the three strings straight into the holder's text views. setList only stores the list, so the
 * caller must refresh the adapter afterwards. No listeners are attached to the rows.
 */
package tv.huan.unity.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.bean.special.ProgramAppointment;
import tv.huan.unity.util.DateUtils;

public class UserOrderProgramAdapter extends RecyclerView.Adapter<UserOrderProgramAdapter.SimpleViewHolder> {
    private TvRecyclerView programRecycler;
    private Context mContext;
    /**
     * Holds only the item bound last, and is replaced on each bind.
     */
    private ProgramAppointment datas;
    private List<ProgramAppointment> datasList;

    public UserOrderProgramAdapter(TvRecyclerView programRecycler, Context context) {
        this.programRecycler = programRecycler;
        this.mContext = context;
    }

    public void setList(List<ProgramAppointment> datas) {
        // The reference is kept without copying; a null list gives an empty adapter through
        // getItemCount.
        this.datasList = datas;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(App.getContext()).inflate(R.layout.adapter_order_program, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int position) {
        datas = datasList.get(position);
        //时间
        String time = DateUtils.milliToYMDHMStr(datas.getStartTime());
        holder.timeText.setText(time);
        //频道名称
        String channelName = datas.getChannelName();
        holder.channelText.setText(channelName);
        //节目名称
        String name = datas.getProgramName();
        holder.nameText.setText(name);
    }

    @Override
    public int getItemCount() {
        return this.datasList == null ? 0 : datasList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so a holder is reused only at its original
        // position.
        return position;
    }

    /**
     * This holder is static and reads no adapter state, so it keeps no reference to the adapter.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView timeText,nameText,stateText,channelText;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            timeText = (TextView) getView(itemView, R.id.adapter_order_program_time);
            nameText = (TextView) getView(itemView, R.id.adapter_order_program_name);
            stateText = (TextView) getView(itemView, R.id.adapter_order_program_state);
            channelText = (TextView) getView(itemView, R.id.adapter_order_program_channel);
        }

        public <K extends View> K getView(View view, int viewId) {
            return view.findViewById(viewId);
        }

        public View getItemView() {
            return itemView;
        }
    }
}
