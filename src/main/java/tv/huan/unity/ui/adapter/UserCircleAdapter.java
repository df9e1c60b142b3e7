/*
 * Lists the user's favourite circles in a TV RecyclerView. Each row holds only a circle id, so
 * binding tags the row with that id and asks HuanApi for the circle's detail, then fills in the
 * name and cover when the answer arrives. A recycled row can be rebound before the reply comes, so
 * each callback writes only while the row's tag still equals its own id. setList, setFlag and the
 * listener setters only store values, which take effect on rows bound afterwards. Binding the last
 * row asks the load-more listener for more, passing the current row count.
 */
package tv.huan.unity.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.asset.Community;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.api.bean.user.UserFavorite;
import tv.huan.unity.ui.activity.UserOnkeyListener;
import tv.huan.unity.util.HtmlUtil;
import tv.huan.unity.util.LoadMoreListener;

/**
 * The user's favourite circles. A favourite holds only the circle's id, so each row loads the
 * circle's name and cover. Rows show a delete mark while setFlag(true); their keys go to the
 * screen's UserOnkeyListener; binding the last row asks the listener for the next page from the
 * current count.
 */
public class UserCircleAdapter extends RecyclerView.Adapter<UserCircleAdapter.SimpleViewHolder> {
    private TvRecyclerView circleRecycler;
    private Context mContext;
    private List<UserFavorite> list;
    /**
     * Read only in onBindViewHolder, so rows already on screen show or hide their marks only once
     * they are rebound, for example after notifyDataSetChanged.
     */
    private boolean deleteFlag;
    private UserOnkeyListener onkeyListener;
    private LoadMoreListener loadMoreListener;

    public UserCircleAdapter(TvRecyclerView circleRecycler, Context context) {
        this.circleRecycler = circleRecycler;
        this.mContext = context;
    }

    public void setList(List<UserFavorite> list) {
        this.list = list;
    }

    public void setFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setHistoryOnkeyListener(UserOnkeyListener onkeyListener) {
        this.onkeyListener = onkeyListener;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SimpleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_user_circle, parent, false));
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int position) {
        // onBindViewHolder is only called while getItemCount is above zero, so list is set by the
        // time this runs.
        final long cid = list.get(position).getCid();
        holder.deleteMark.setVisibility(deleteFlag ? View.VISIBLE : View.GONE);
        // The tag is a boxed Long, which the callbacks compare with Long.valueOf(cid); a tag of
        // any other type would never match, and the reply would be dropped.
        holder.itemView.setTag(cid);
        // Clears the name left by the previous circle, so a recycled row does not show stale text
        // while its request is running.
        holder.name.setText("");
        HuanApi.getInstance().fetchCommunityDetail("" + cid, 0, 1, new HuanApi.Callback<ResponseEntity<Community>>() {
            @Override
            public void onCompleted(ResponseEntity<Community> entity) {
                Community community = entity.getData();
                // Example: a row is bound for circle 7, then rebound for circle 9 before the reply
                // comes; the reply for 7 finds tag 9 and is ignored.
                if (community != null && Long.valueOf(cid).equals(holder.itemView.getTag())) {
                    holder.name.setText(HtmlUtil.htmlDecode(community.getCommunityName()));
                    Glide.with(mContext).load(community.getCover()).placeholder(R.color.tertiary_menu_background)
                            .error(R.color.tertiary_menu_background).crossFade().into(holder.cover);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // The same check applies on failure, so only the row still showing this circle
                // gets the no-data text.
                if (Long.valueOf(cid).equals(holder.itemView.getTag())) {
                    holder.name.setText(R.string.user_circle_nodata);
                }
            }
        });
        // Example: with 20 favourites, binding position 19 calls loadMore(20). This fires on every
        // bind of the last row, including rebinds after scrolling back to it.
        if (position == getItemCount() - 1 && loadMoreListener != null) {
            loadMoreListener.loadMore(getItemCount());
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView name;
        private View deleteMark;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.user_circle_cover);
            name = (TextView) itemView.findViewById(R.id.user_circle_name);
            deleteMark = itemView.findViewById(R.id.user_circle_delete);
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // The key is consumed only when the listener returns true; with no listener
                    // set, every key passes on to the recycler.
                    return onkeyListener != null && onkeyListener.onKey(v, keyCode, event, 1);
                }
            });
        }
    }
}
