/*
 * Lays out home-page plate entries as poster cards in a RecyclerView, sized so four fit across the
 * page. The constructor computes one card width from the window width and the page's fixed
 * margins. Each bind derives a 16:9 poster size from it, gives the description and poster-title
 * text the same width, and loads the poster through Glide into a custom target. The poster URL is
 * stored as a view tag, so a late image is applied only if the holder still expects that URL.
 */
package tv.huan.unity.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.bean.culled.HomeArrangePlateConfig;
import tv.huan.unity.api.bean.culled.HomeArrangePlateDetail;
import tv.huan.unity.ui.view.ScrollForeverTextView;
import tv.huan.unity.util.DensityUtils;
import tv.huan.unity.util.HtmlUtil;

public class CulledItemRvAdapter extends RecyclerView.Adapter<CulledItemRvAdapter.ItemViewHolder> {

    private Activity mContext;
    private List<HomeArrangePlateDetail> contents;
    private int picWidth;
    private int itemSpacing;

    public CulledItemRvAdapter(Activity context) {
        this.mContext = context;
        // Four cards share the width left after the side margins and three gaps. A 1920px window
        // with 200, 40 and 20px margins and 20px spacing gives (1920 - 200 - 40 - 20 - 60) / 4 =
        // 400px. The width is computed once, here.
        picWidth = (DensityUtils.getWindowWidth(mContext)                   //屏幕宽度
                //recyclerview 左侧距离
                - mContext.getResources().getDimensionPixelSize(R.dimen.home_page_left_width)
                //viewpager 右侧距离
                - mContext.getResources().getDimensionPixelSize(R.dimen.home_page_viewpager_marginright)
                //rv里面 父view 到 item的距离
                - mContext.getResources().getDimensionPixelSize(R.dimen.home_page_rv_padding_left)
                //item 间距
                - mContext.getResources().getDimensionPixelSize(R.dimen.activity_homepage_two_item_spacing_13dp) * 3
                //item数量
        ) / 4;
        itemSpacing = mContext.getResources().getDimensionPixelSize(R.dimen.activity_homepage_two_item_spacing_13dp);
    }

    public void setContents(List<HomeArrangePlateDetail> contents) {
        this.contents = contents;
    }

    @Override
    public CulledItemRvAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.culled_item_rv_adapater_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CulledItemRvAdapter.ItemViewHolder holder, int position) {
        // While contents is null, getItemCount reports zero, so binding is never called then.
        final HomeArrangePlateConfig config = contents.get(position).getConfig();

        //设置图片
        holder.mIvDefault.setVisibility(View.VISIBLE);
        // Resetting to a flat colour and showing the default overlay before the new load keeps a
        // reused holder from briefly showing the previous poster.
        holder.mIvPoster.setImageResource(R.drawable.drawable_color_252525);
        // The tag records which poster this holder now waits for; onResourceReady compares against
        // it.
        holder.mIvPoster.setTag(R.id.recyclerview_iv_id, config.getPoster());

        Glide.with(mContext)
                .load(config.getPoster())
                .placeholder(R.color.color_252525)
                .error(R.color.color_252525)
                .crossFade()
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // A load that finishes after the holder was rebound to another poster
                        // finds a different tag and is dropped. The default overlay stays until
                        // the matching image arrives.
                        if (holder.mIvPoster.getTag(R.id.recyclerview_iv_id) != null && TextUtils.equals(config.getPoster(), (String) holder.mIvPoster.getTag(R.id.recyclerview_iv_id))) {
                            holder.mIvPoster.setImageDrawable(resource);
                            holder.mIvDefault.setVisibility(View.GONE);
                        }
                    }
                });

        //设置标题
        holder.mTvDesc.setText(HtmlUtil.htmlDecode(config.getTitle()));
        //设置图片尺寸比例
        ViewGroup.LayoutParams layoutParams = holder.mIvPoster.getLayoutParams();
        // The card width loses y2 on each side. With picWidth 400 and y2 of 2px, the poster is 396
        // wide and 396 * 9 / 16 = 222.75, truncated to 222 high.
        layoutParams.width = picWidth - mContext.getResources().getDimensionPixelSize(R.dimen.y2) * 2;
        layoutParams.height = (int) (layoutParams.width * 9 / 16f);
        holder.mTvDesc.getLayoutParams().width = layoutParams.width;

        if (!TextUtils.isEmpty(config.getPosterTitle())) {
            holder.mTvPicTitle.setText(HtmlUtil.htmlDecode(config.getPosterTitle()));
            holder.mTvPicTitle.setVisibility(View.VISIBLE);
        } else {
            holder.mTvPicTitle.setVisibility(View.GONE);
        }

        // The caption widths follow the poster width, so the text lines up with the picture edges.
        holder.mTvPicTitle.getLayoutParams().width = layoutParams.width;
    }


    @Override
    public int getItemCount() {
        return null == contents ? 0 : contents.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvPoster;
        ScrollForeverTextView mTvDesc;
        ImageView mIvDefault;
        TextView mTvPicTitle;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mIvPoster = (ImageView) itemView.findViewById(R.id.iv_poster);
            mTvDesc = (ScrollForeverTextView) itemView.findViewById(R.id.tv_desc);
            mIvDefault = (ImageView) itemView.findViewById(R.id.iv_default);
            mTvPicTitle = (TextView) itemView.findViewById(R.id.tv_pic_title);
        }
    }
}
