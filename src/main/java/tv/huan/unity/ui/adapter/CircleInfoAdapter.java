/*
 * Binds a list of topics into a RecyclerView, one row per topic showing its picture and title. The
 * list comes from setList and is read by position at bind time. Glide loads each picture
 * asynchronously into the row's image view, showing a half-transparent colour while loading or
 * when the load fails.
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
import tv.huan.unity.api.bean.response.Topic;

public class CircleInfoAdapter extends RecyclerView.Adapter<CircleInfoAdapter.SimpleViewHolder> {

    private final Context    mContext;
    private       List<Topic> list;

    public void setList(List<Topic> list) {
        this.list = list;
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mInfoImage;
        public final TextView  mInfoTitle;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            mInfoImage = (ImageView) itemView.findViewById(R.id.circle_info_item_img);
            mInfoTitle = (TextView) itemView.findViewById(R.id.circle_info_item_name);
        }
    }

    public CircleInfoAdapter(Context context) {
        mContext = context;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_circle_info_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int position) {
        Topic topic = list.get(position);
        // A null entry leaves the row as it was inflated or last bound, with neither picture nor
        // title set.
        if (null == topic) return;
        {
            // centerCrop fills the image view and trims the overflow, and crossFade blends from
            // the placeholder colour into the loaded picture.
            Glide.with(mContext)
                    .load(topic.getPic())
                    .placeholder(R.color.new_home_half_transparence)
                    .error(R.color.new_home_half_transparence)
                    .crossFade()
                    .centerCrop()
                    .into(holder.mInfoImage);

            holder.mInfoTitle.setText(topic.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return  null == list ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView reuses a
        // holder only for that same position.
        return position;
    }

    /**
     * Callback shape that takes the selected row's view and its position.
     */
    public interface OnItemSelectedListenner {
        void onSelected(View view, int position);
    }
}
