/*
 * Binds a list of ranking entries to rows that show a rank number, channel name, program name and
 * hot value. RecyclerView calls onCreateViewHolder to inflate a row, then onBindViewHolder to fill
 * it from the list entry at the same index. Because getItemViewType returns the position itself,
 * every row has its own view type, so a holder is only ever rebound at the index it was created
 * for.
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
import tv.huan.unity.api.bean.response.Rankings;

public class HitShowRankingItemAdapter extends RecyclerView.Adapter<HitShowRankingItemAdapter.ViewHolder> {
    private Context context;
    private List<Rankings> rankingsList;

    public HitShowRankingItemAdapter(Context context, List<Rankings> rankingsList){
        this.context = context;
        this.rankingsList = rankingsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_hit_show_ranking_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Only the first six positions get a rank digit, and only the top three get their own
        // colour. Positions 3 to 5 keep the layout's text colour. From position 6 on, the rank
        // view keeps whatever text the layout inflated with.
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

        // Needs position < rankingsList.size(), which holds because getItemCount reports that
        // size. String.valueOf on a null hot value shows the text "null".
        Rankings rankings = rankingsList.get(position);
        String hitChannelName = rankings.getChannelName();
        String hitProgramName = rankings.getProgramName();
        String hitNum = rankings.getProgramHot();
        holder.hitChannelName.setText(hitChannelName);
        holder.hitProgramName.setText(hitProgramName);
        holder.hitNumber.setText(String.valueOf(hitNum));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called with it.
        return rankingsList == null ? 0 : rankingsList.size();
    }
    @Override
    public int getItemViewType(int position) {
        // RecyclerView pools holders by view type. A type per position means a holder set up for
        // rank 1 is never reused for rank 7, so no earlier rank text or colour carries over.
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
