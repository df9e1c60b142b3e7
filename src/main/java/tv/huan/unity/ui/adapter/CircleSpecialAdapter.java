/*
 * Shows content entries as RecyclerView rows, each with a title and a picture. setList replaces
 * the list and stores an integer type alongside it. Binding reads the entry at each position and
 * sets its title. Glide then loads its picture, with a half-transparent colour shown while loading
 * and on error.
 */
package tv.huan.unity.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.bean.response.Content;

public class CircleSpecialAdapter extends RecyclerView.Adapter<CircleSpecialAdapter.SimpleViewHolder> {

    private final Context mContext;
    /**
     * Read by position in onBindViewHolder. While it is null, the adapter reports no items.
     */
    private List<Content> list;
    private int type;

    public CircleSpecialAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<Content> list, int type) {
        this.list = list;
        this.type = type;
    }


    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mSpecialImage;
        public final TextView  mSpecialTitle;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            mSpecialImage = (ImageView) itemView.findViewById(R.id.circle_special_item_img);
            mSpecialTitle = (TextView) itemView.findViewById(R.id.circle_special_item_title);
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_circle_special_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int position) {
        Content content = list.get(position);
        // Null entries are skipped, so that row keeps whatever title and picture its holder
        // already had.
        if (null == content) return;
        {
            holder.mSpecialTitle.setText(content.getContentTitle());

            // No crop transform is applied, so the image view's own scale type decides how the
            // picture fits.
            Glide.with(mContext)
                    .load(content.getPic())
                    .placeholder(R.color.new_home_half_transparence)
                    .error(R.color.new_home_half_transparence)
                    .crossFade()
                    .into(holder.mSpecialImage);
        }
    }

    @Override
    public int getItemCount() {
        return  null == list ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so holders are never shared between positions.
        return position;
    }

    public interface OnItemSelectedListenner {
        void onSelected(View view, int position);
    }
}
