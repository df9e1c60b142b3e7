/*
 * Lays out home-page tiles in a staggered grid, where each entry's sizeX sets the columns it spans
 * and sizeY sets its height in row units. onBindViewHolder sizes each tile and then picks one of
 * two paths. A config with a non-empty title becomes a flat, unfocusable group header; any other
 * config gets a poster loaded through Picasso plus an optional caption and corner badge. The
 * corner text moves from onBindViewHolder to setSubscript and setSubStr through adapter fields, so
 * they must run in that order within one bind.
 */
package tv.huan.unity.ui.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

import tv.huan.tvecycler.widget.RoundAngleFrameLayout;
import tv.huan.unity.R;
import tv.huan.unity.api.bean.culled.HomeArrangePlateConfig;
import tv.huan.unity.api.bean.culled.HomeArrangePlateDetail;
import tv.huan.unity.ui.view.SubscriptIsoscelesTrapezoidView;
import tv.huan.unity.ui.view.SubscriptPolygonView;
import tv.huan.unity.ui.view.SubscriptRightAngledTrapezoidView;
import tv.huan.unity.util.HtmlUtil;

public class HomePageTertiaryAdapter extends RecyclerView.Adapter<HomePageTertiaryAdapter.SimpleViewHolder> {

    private static final String TAG = HomePageTwoAdapter.class.getSimpleName();
    /**
     * Character counts that setSubscript uses to cut the corner text or to pick a text size for
     * it.
     */
    private final int TEXT_LENGTH_ONE = 1;
    private final int TEXT_LENGTH_TWO = 2;
    private final int TEXT_LENGTH_THREE = 3;
    private final int TEXT_LENGTH_FORE = 4;
    private final int TEXT_LENGTH_FIVE = 5;
    private final int TEXT_LENGTH_EIGHT = 8;


    /**
     * Shared across binds: cornerContent is overwritten each time a non-title tile binds.
     * cornerContentStr is written by setSubStr and read right after it, so both are valid only
     * during the current bind.
     */
    private String cornerContent;
    private String cornerContentStr;

    private Context context;
    private TvRecyclerView mRecyclerView;
    private List<HomeArrangePlateDetail> layouts;

    public HomePageTertiaryAdapter(Context context, TvRecyclerView mRecyclerView,
                                   List<HomeArrangePlateDetail> layouts) {
        this.context = context;
        this.mRecyclerView = mRecyclerView;
        this.layouts = layouts;

    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.
                homepage_two_recyleview_item, parent, false);
        return new SimpleViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int position) {
        View itemView = holder.itemView;
        // The cast requires the RecyclerView to use the tvrecyclerview StaggeredGridLayoutManager.
        // Any other layout params would throw ClassCastException.
        StaggeredGridLayoutManager.LayoutParams params =
                (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();

        HomeArrangePlateConfig plateConfig = layouts.get(position).getConfig();
        int colSpan = layouts.get(position).getSizeX();
        int rowSpan = layouts.get(position).getSizeY();
        int recycleViewItemHeight =
                context.getResources().getDimensionPixelSize(R.dimen.activity_homepage_two_50dp);
        int recycleViewItemSpacing =
                context.getResources().getDimensionPixelSize(R.dimen.activity_homepage_two_item_spacing_13dp);

        // Resets the holder to tile defaults; the title branch below overrides them.
        holder.recycleViewItemLayout.setFocusable(true);
        holder.defaultImg.setVisibility(View.VISIBLE);
        holder.recycleViewItemImage.setBackgroundColor(ContextCompat.getColor(context, R.color.new_home_half_transparence));

        params.span = colSpan;
        // For example, rowSpan 2 gives 2 × item height + 1 × spacing, so a two-row tile lines up
        // with two stacked one-row tiles and the gap between them.
        int h = rowSpan * recycleViewItemHeight + (rowSpan - 1) * recycleViewItemSpacing;
        params.height = h;


        // 获取标题是否有值，如果有值说明是分组标题
        String title = plateConfig != null ? plateConfig.getTitle() : null;
        // A non-title entry with a null config keeps only the sizing and the visible default
        // image.
        if (TextUtils.isEmpty(title)) {
            if (plateConfig != null) {
                String poster = plateConfig.getPoster();
                // Must be assigned before setSubscript, which reads the field rather than taking a
                // parameter.
                cornerContent = plateConfig.getCornerContent();

                setPic(poster, holder);
                setSubscript(plateConfig, holder);

            }
        } else {
            // A header can't take focus, so D-pad navigation passes over it to the tiles.
            holder.recycleViewItemLayout.setFocusable(false);
            holder.recycleViewItemImage.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.new_home_transparence));
            holder.defaultImg.setVisibility(View.INVISIBLE);
            holder.recycleViewItemTitle.setText(title);

            //标题的宽度取0位置的宽度
            params.span = layouts.get(0).getSizeX();
            int title_size =
                    context.getResources().getDimensionPixelSize(R.dimen.activity_homepage_two_title_height_32dp);
            params.height = title_size;

        }

        // Setting the params again is what makes the new span and height take effect.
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
        final ImageView defaultImg;
        final TextView recycleViewItemPicTitle;

        final SubscriptIsoscelesTrapezoidView subscriptIsoscelesTrapezoidView;
        final SubscriptRightAngledTrapezoidView subscriptRightAngledTrapezoidView;
        final SubscriptPolygonView subscriptPolygonView;

        public SimpleViewHolder(View view) {
            super(view);
            recycleViewItemLayout = (RoundAngleFrameLayout)
                    view.findViewById(R.id.homepage_two_item_layout);
            recycleViewItemTitle = (TextView)
                    view.findViewById(R.id.homepage_recycler_item_title);
            recycleViewItemImage = (ImageView)
                    view.findViewById(R.id.homepage_recycler_item_img);
            defaultImg = (ImageView)
                    view.findViewById(R.id.homepage_default_img);
            recycleViewItemPicTitle = (TextView)
                    view.findViewById(R.id.homepage_recycler_pic_title);

            subscriptIsoscelesTrapezoidView = (SubscriptIsoscelesTrapezoidView)
                    view.findViewById(R.id.homepage_item_subscript_isosceles);
            subscriptRightAngledTrapezoidView = (SubscriptRightAngledTrapezoidView)
                    view.findViewById(R.id.homepage_item_subscript_right_angled);
            subscriptPolygonView = (SubscriptPolygonView)
                    view.findViewById(R.id.homepage_item_subscript_polygon);
        }
    }

    /**
     * Shows the poster caption when showTitle is 1, then draws at most one corner badge. The badge
     * needs a non-zero style, a colour and corner text, and it uses the cornerContent field set
     * just before by onBindViewHolder. Style 1 is an isosceles trapezoid, style 2 a right-angled
     * trapezoid, and style 3 a polygon; any other style draws nothing.
     */
    private void setSubscript(HomeArrangePlateConfig plateConfig,
                              final SimpleViewHolder holder) {
        int showTitle = plateConfig.getShowTitle();
        int cornerStyle = plateConfig.getCornerStyle();
        String cornerColor = plateConfig.getCornerColor();
        if (showTitle == 1) {
            String posterTitle = plateConfig.getPosterTitle();
            if (!TextUtils.isEmpty(posterTitle)) {
                holder.recycleViewItemPicTitle.setVisibility(View.VISIBLE);
                // The poster title is HTML-decoded before display. An empty title leaves the
                // caption's visibility as the layout set it.
                holder.recycleViewItemPicTitle.setText(HtmlUtil.htmlDecode(posterTitle));
            }
        }
        // 是否显示角标
        if (cornerStyle != 0 && !TextUtils.isEmpty(cornerColor) && !TextUtils.isEmpty(cornerContent)) {
            // Color.parseColor throws IllegalArgumentException for a colour string it can't parse,
            // which would abort the bind.
            int bgColor = Color.parseColor(cornerColor);
            int contentLength = cornerContent.length();
            switch (cornerStyle) {
                case 1: {
                    // Cut to two characters, so "ABCD" shows "AB", while "A" is kept whole.
                    setSubStr(TEXT_LENGTH_TWO);
                    holder.subscriptIsoscelesTrapezoidView.setTipBackgroundColor(bgColor);
                    holder.subscriptIsoscelesTrapezoidView.setTipContent(cornerContentStr);
                    break;
                }
                case 2: {
                    int textSize = 0;
                    int padding = 0;
                    // Longer text gets a smaller size and less padding. Lengths 6, 7 or over 8
                    // match no branch, which leaves both textSize and padding at 0.
                    if (contentLength == TEXT_LENGTH_ONE) {
                        textSize = context.getResources().getDimensionPixelOffset(R.dimen.homepage_two_item_14sp);
                        padding = context.getResources().getDimensionPixelOffset(R.dimen.homepage_two_item_10dp);
                    } else if (contentLength == TEXT_LENGTH_TWO) {
                        textSize = context.getResources().getDimensionPixelOffset(R.dimen.homepage_two_item_13sp);
                        padding = context.getResources().getDimensionPixelOffset(R.dimen.homepage_two_item_3dp);
                    } else if (contentLength == TEXT_LENGTH_THREE) {
                        textSize = context.getResources().getDimensionPixelOffset(R.dimen.homepage_two_item_10sp);
                        padding = context.getResources().getDimensionPixelOffset(R.dimen.homepage_two_item_1_5dp);
                    } else if (contentLength == TEXT_LENGTH_FORE) {
                        textSize = context.getResources().getDimensionPixelOffset(R.dimen.homepage_two_item_8sp);
                        padding = context.getResources().getDimensionPixelOffset(R.dimen.homepage_two_item_1dp);
                    } else if (contentLength == TEXT_LENGTH_FIVE) {
                        textSize = context.getResources().getDimensionPixelOffset(R.dimen.homepage_two_item_6sp);
                        padding = context.getResources().getDimensionPixelOffset(R.dimen.homepage_two_item_1dp);
                    } else if (contentLength == TEXT_LENGTH_EIGHT) {
                        textSize = context.getResources().getDimensionPixelOffset(R.dimen.homepage_two_item_8sp);
                        padding = context.getResources().getDimensionPixelOffset(R.dimen.homepage_two_item_1_5dp);
                    }

                    holder.subscriptRightAngledTrapezoidView.setRightAngledBackground(bgColor);
                    //设置文字所占大小
                    holder.subscriptRightAngledTrapezoidView.setTextSize(0, textSize);
                    //设置内容
                    holder.subscriptRightAngledTrapezoidView.setText(cornerContent);
                    // Only right padding is set, pulling the text away from the right edge.
                    holder.subscriptRightAngledTrapezoidView.setPadding(0, 0, padding, 0);
                    break;
                }
                case 3: {
                    // Only the first character fits, so "ABC" shows "A".
                    setSubStr(TEXT_LENGTH_ONE);
                    holder.subscriptPolygonView.setPolygonBackground(bgColor);
                    holder.subscriptPolygonView.setText(cornerContentStr);
                    break;
                }
            }
        }

    }

    /**
     * Stores the first si characters of cornerContent in cornerContentStr, or the whole text if it
     * is not longer than si. For example, si 2 on "XYZ" gives "XY". cornerContent must be
     * non-null, which the caller's isEmpty check ensures.
     */
    private void setSubStr(int si) {
        if (cornerContent.length() > si) {
            cornerContentStr = cornerContent.substring(0, si);
        } else {
            cornerContentStr = cornerContent;
        }
    }


    /**
     * An empty poster URL loads nothing and leaves the default image visible, as onBindViewHolder
     * set it.
     */
    private void setPic(String poster, final SimpleViewHolder holder) {
        if (!TextUtils.isEmpty(poster)) {
            Picasso.with(context)
                    .load(poster)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(holder.recycleViewItemImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The default image stays visible until the poster arrives, and it is
                            // shown again if loading fails.
                            holder.defaultImg.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onError() {
                            holder.defaultImg.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so pooled holders are only reused at their original
        // index, and the viewType passed to onCreateViewHolder is ignored there.
        return position;
    }


}
