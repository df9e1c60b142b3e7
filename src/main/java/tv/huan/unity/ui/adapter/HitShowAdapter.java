/*
 * Builds each row of a hit-show list from a Datas record. A row holds a background picture, a
 * title on a tinted strip, the linked circle's title and cover, and a nested TvRecyclerView of
 * rankings. The list is fixed at construction, and every bind creates a fresh ranking adapter for
 * the row's own nested list.
 */
package tv.huan.unity.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.bean.response.Data;
import tv.huan.unity.api.bean.response.Datas;
import tv.huan.unity.api.bean.response.Rankings;
import tv.huan.unity.util.Log;

public class HitShowAdapter extends RecyclerView.Adapter<HitShowAdapter.ViewHolder> {

    private static final String TAG = "HitShowAdapter";
    private Context context;
    private List<Datas> dataList;
    private HitShowRankingItemAdapter hitShowRankingItemAdapter;

    public HitShowAdapter(Context context, List<Datas> dataList) {
        this.context=context;
        this.dataList=dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_hit_show_recycleview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Datas datas = dataList.get(position);
        // Each record must carry a circle; its title and cover fill the recommendation area.
        Data circle = dataList.get(position).getCircle();
        List<Rankings> rankings = datas.getRankings();
        String pic = datas.getPic();
        String title = datas.getTitle();
        String titleColor = datas.getTitleColor();
        String circleTitle = circle.getTitle();
        String cover = circle.getCover();
        // insert an alpha component after the leading '#'
        StringBuilder sb = new StringBuilder(titleColor);
        // Expects "#RRGGBB": "#FF8800" becomes "#70FF8800", which parseColor reads as alpha 0x70
        // (112 of 255) over the same colour. A value in any other form, such as one that already
        // carries alpha, makes parseColor throw IllegalArgumentException.
        sb.insert(1, "70");
        String backcolor = sb.toString();
        Log.e(TAG, "backcolor:" + backcolor);
        int titlecolor = Color.parseColor(backcolor);
        holder.hitShowRecommendTitle.setText(title);
        holder.hitShowRecommendTitle.setBackgroundColor(titlecolor);
        holder.hitShowRecommendContent.setText(circleTitle);
        // Both images are centre-cropped and fade in over a transparent-colour placeholder.
        Glide.with(context).load(pic).centerCrop().placeholder(R.color.new_home_transparence).crossFade().into(holder.hitShowBackImg);
        Glide.with(context).load(cover).centerCrop().placeholder(R.color.new_home_transparence).crossFade().into(holder.hitShowRecommendImg);
        // The field keeps only the adapter created by the latest bind, while each row's nested
        // list holds its own adapter instance.
        hitShowRankingItemAdapter = new HitShowRankingItemAdapter(App.getContext(), rankings);
        holder.rankingTvRecyclerView.setAdapter(hitShowRankingItemAdapter);
    }

    @Override
    public int getItemCount() {
        return null == dataList ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position as view type gives each row its own holder, so nested lists are not handed
        // between rows.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView hitShowBackImg;
        final TextView hitShowRecommendTitle;
        final ImageView hitShowRecommendImg;
        final TextView hitShowRecommendContent;
        final TvRecyclerView rankingTvRecyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            hitShowBackImg = (ImageView) itemView.findViewById(R.id.hit_show_back_img);
            hitShowRecommendTitle = (TextView) itemView.findViewById(R.id.hit_show_recommend_title);
            hitShowRecommendImg = (ImageView) itemView.findViewById(R.id.hit_show_recommend_img);
            hitShowRecommendContent = (TextView) itemView.findViewById(R.id.hit_show_recommend_content);
            rankingTvRecyclerView = (TvRecyclerView) itemView.findViewById(R.id.hit_show_ranking_recycle);
        }
    }
}
