/*
 * Shows hot-list programs as ranked rows, using the same row layout and ranking logic as the
 * rankings adapter but reading HotlistProgram entries. Each row is inflated in onCreateViewHolder
 * and filled in onBindViewHolder from the entry at its index. The rank digit and colour come from
 * the position, and the hot value comes from the program's market figure.
 */
package tv.huan.unity.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.bean.hotlist.HotlistProgram;

public class HitShowsProgramAdapter extends RecyclerView.Adapter<HitShowsProgramAdapter.ViewHolder> {
    private Context context;
    private List<HotlistProgram> programList;

    public HitShowsProgramAdapter(Context context, List<HotlistProgram> programList) {
        this.context = context;
        this.programList = programList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_hit_show_ranking_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Positions 0 to 5 get digits 1 to 6, and only the first three get their own colours. Any
        // later row keeps the rank text from the layout.
        switch (position) {
            case 0: {
                holder.hitRankingTxt.setText("1");
                holder.hitRankingTxt.setTextColor(ContextCompat.getColor(context, R.color.hit_show_ranking_one_color));
                break;
            }
            case 1: {
                holder.hitRankingTxt.setText("2");
                holder.hitRankingTxt.setTextColor(ContextCompat.getColor(context, R.color.hit_show_ranking_two_color));
                break;
            }
            case 2: {
                holder.hitRankingTxt.setText("3");
                holder.hitRankingTxt.setTextColor(ContextCompat.getColor(context, R.color.hit_show_ranking_three_color));
                break;
            }
            case 3: {
                holder.hitRankingTxt.setText("4");
                break;
            }
            case 4: {
                holder.hitRankingTxt.setText("5");
                break;
            }
            case 5: {
                holder.hitRankingTxt.setText("6");
                break;
            }
            default: {
                break;
            }
        }

        // The index is safe because getItemCount returns programList.size(), or 0 when the list is
        // null.
        HotlistProgram hotlistProgram = programList.get(position);
        String hitChannelName = hotlistProgram.getChannelName();
        String hitProgramName = hotlistProgram.getProgramName();
        // Concatenating with "" turns the market value into text whatever its type, so a null
        // value becomes the string "null". The String.valueOf call below then passes that string
        // through unchanged.
        String hitNum = hotlistProgram.getMarket()+"";
        holder.hitChannelName.setText(hitChannelName);
        holder.hitProgramName.setText(hitProgramName);
        holder.hitNumber.setText(String.valueOf(hitNum));
    }

    @Override
    public int getItemCount() {
        // With a null list the count is 0, so the list is never read.
        return programList == null ? 0 : programList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means holders are pooled per index. A row is rebound only
        // where it was first bound, which is why rows past the sixth never show a stale rank
        // digit.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView hitRankingTxt;
        final TextView hitChannelName;
        final TextView hitProgramName;
        final TextView hitNumber;

        public ViewHolder(View view) {
            super(view);
            hitRankingTxt = (TextView) view.findViewById(R.id.hit_show_ranking_item_ranking_txt);
            hitChannelName = (TextView) view.findViewById(R.id.hit_show_ranking_item_channel_name);
            hitProgramName = (TextView) view.findViewById(R.id.hit_show_ranking_item_program_name);
            hitNumber = (TextView) view.findViewById(R.id.hit_show_ranking_item_hit_number);
        }
    }
}
