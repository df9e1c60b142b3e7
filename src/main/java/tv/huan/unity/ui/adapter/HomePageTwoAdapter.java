/*
 * Binds each Layout of the list to one cell of a staggered grid, setting the cell's lane span and
 * height in onBindViewHolder rather than in the layout file. A header cell overrides that height
 * and is not focusable. A content cell takes its picture from the ad table when it is an ad with a
 * cached entry. Because every position is its own view type, a holder is only ever reused for the
 * same position.
 */
package tv.huan.unity.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.StaggeredGridLayoutManager;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.squareup.picasso.Picasso;

import java.util.List;

import tv.huan.tvecycler.widget.RoundAngleFrameLayout;
import tv.huan.unity.R;
import tv.huan.unity.api.bean.response.Config;
import tv.huan.unity.api.bean.response.Layout;
import tv.huan.unity.db.dao.HomePageAdDao;
import tv.huan.unity.db.table.HomePageAdTable;

/**
 * The grid of HomePageTwoActivity: each Layout cell spans size_x lanes and size_y rows; a cell
 * with a title is a section header; an ad cell shows its cached ad's picture, else its own.
 */
public class HomePageTwoAdapter extends RecyclerView.Adapter<HomePageTwoAdapter.SimpleViewHolder> {

    private Context context;
    private TvRecyclerView mRecyclerView;
    private List<Layout> layouts;

    public HomePageTwoAdapter(Context context, TvRecyclerView mRecyclerView, List<Layout> layouts) {
        this.context = context;
        this.mRecyclerView = mRecyclerView;
        this.layouts = layouts;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.homepage_two_recyleview_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        View itemView = holder.itemView;
        // The cast needs the TvRecyclerView to use the staggered grid manager from the same
        // library.
        StaggeredGridLayoutManager.LayoutParams params =
                (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        Layout layout = layouts.get(position);
        int rowSpan = layout.getSize_y();
        int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.activity_homepage_two_50dp);
        int itemSpacing = context.getResources().getDimensionPixelSize(R.dimen.activity_homepage_two_item_spacing_13dp);
        params.span = layout.getSize_x();
        // Row heights plus the gaps between rows: if a row were 50 and a gap 13, a two-row cell is
        // 2×50+1×13=113 and a one-row cell is 50.
        params.height = rowSpan * itemHeight + (rowSpan - 1) * itemSpacing;

        Config config = layout.getConfig();
        // 标题有值说明是分组标题
        if (!TextUtils.isEmpty(layout.getTitle())) {
            // Headers take no focus, so D-pad moves pass over them.
            holder.recycleViewItemLayout.setFocusable(false);
            holder.recycleViewItemImage.setBackgroundColor(ContextCompat.getColor(context, R.color.new_home_transparence));
            holder.recycleViewItemTitle.setText(layout.getTitle());
            // A header keeps its lane span, but its height is fixed whatever size_y says.
            params.height = context.getResources().getDimensionPixelSize(R.dimen.activity_homepage_two_title_height_32dp);
        } else if (config != null) {
            holder.recycleViewItemLayout.setFocusable(true);
            holder.recycleViewItemImage.setBackgroundColor(ContextCompat.getColor(context, R.color.new_home_half_transparence));
            String pic = config.getPic();
            if (config.getIsAd() == 1) {
                // The ad's own source replaces config.getPic only when the table has a row for
                // this ad id; with none, the cell's picture is used.
                HomePageAdTable ad = HomePageAdDao.getInstance(context.getApplicationContext()).getAdData(config.getAdId());
                if (ad != null) {
                    pic = ad.getSrc();
                }
            }
            // An empty address loads nothing, leaving the image view as it was.
            if (!TextUtils.isEmpty(pic)) {
                Picasso.with(context).load(pic).into(holder.recycleViewItemImage);
            }
        }
        // Written back last so the span and height changed above take effect.
        itemView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return layouts == null ? 0 : layouts.size();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        final RoundAngleFrameLayout recycleViewItemLayout;
        final TextView recycleViewItemTitle;
        final ImageView recycleViewItemImage;
    
        public SimpleViewHolder(View view) {
            super(view);
            recycleViewItemLayout = (RoundAngleFrameLayout) view.findViewById(R.id.homepage_two_item_layout);
            recycleViewItemTitle = (TextView) view.findViewById(R.id.homepage_recycler_item_title);
            recycleViewItemImage = (ImageView) view.findViewById(R.id.homepage_recycler_item_img);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps RecyclerView from recycling a holder across positions,
        // so the focusability and title set for one cell never show in another.
        return position;
    }
}
