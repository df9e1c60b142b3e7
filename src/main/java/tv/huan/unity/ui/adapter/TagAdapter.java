/*
 * Shows Category entries as rows with a name and a circular image loaded by Glide. The image goes
 * through a ViewTarget on the CircleImageView, which draws the placeholder, error and final
 * drawables by hand with setImageDrawable. The caller supplies the list with setCategories; the
 * adapter reports no items until then.
 */
package tv.huan.unity.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.bean.response.Category;
import tv.huan.unity.ui.view.CircleImageView;
import tv.huan.unity.util.RealLog;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.ItemViewHolder> {
    private static final String TAG = TagAdapter.class.getSimpleName();
    private List<Category> categories;

    private Context mContext;

    public TagAdapter(Context context) {
        mContext = context;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null root means the item layout's own size attributes are not attached; RecyclerView
        // supplies default layout params.
        View v = View.inflate(mContext, R.layout.fragment_tags_item, null);

        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        Category category = categories.get(position);
        holder.mTvTitle.setText(category.getName());
        // Logs each image URL at verbose level on every bind.
        RealLog.v(TAG,"image:"+category.getImage());
        Glide.with(mContext)
                .load(category.getImage())
                .placeholder(R.mipmap.tags_default)
                .error(R.mipmap.tags_default)
                .crossFade()
                .into(new ViewTarget<CircleImageView, GlideDrawable>(holder.mIvLogo) {
                    // ViewTarget does not draw the placeholder on its own, so it is set here when
                    // the load begins, before the request completes or fails.
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        view.setImageDrawable(placeholder);
                    }

                    // Shows the error drawable when the load fails, for example for a null or
                    // unreachable image URL.
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        view.setImageDrawable(errorDrawable);
                    }

                    // The drawable is set at once; the glideAnimation argument is not run.
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The target is bound to the view, so rebinding the row replaces any
                        // earlier request for it.
                        view.setImageDrawable(resource);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Zero while categories is null, so no bind reads the missing list.
        return categories == null ? 0 : categories.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        CircleImageView mIvLogo;
        TextView mTvTitle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mIvLogo = (CircleImageView) itemView.findViewById(R.id.civ_img);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

}
