/*
 * Binds a list of DetailsHistoryTable rows into cards of a TvRecyclerView. Each card shows a title
 * passed through HtmlUtil.htmlDecode and a cover image loaded with Glide. The owner hands in rows
 * with setList and toggles delete mode with setFlag. Both calls only store state that
 * onBindViewHolder reads later, so the caller must refresh the adapter for them to show. Every
 * card forwards its key events to the UserOnkeyListener set through setHistoryOnkeyListener,
 * always passing 0 as the last argument.
 */
package tv.huan.unity.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.db.table.DetailsHistoryTable;
import tv.huan.unity.ui.activity.UserOnkeyListener;
import tv.huan.unity.ui.view.SimpleTagImageView;
import tv.huan.unity.util.HtmlUtil;

public class UserHistoryAdapter extends RecyclerView.Adapter<UserHistoryAdapter.SimpleViewHolder> {
    private TvRecyclerView historyRecycler;
    private Context mContext;
    /**
     * When true, every bound card shows both its delete icon and its delete layer. It is read only
     * in onBindViewHolder, so a change takes effect on the next bind.
     */
    private boolean deleteFlag;
    /**
     * Each holder's key listener reads this at key time rather than at construction, so it must be
     * set before any card receives a key event.
     */
    public UserOnkeyListener onkeyListener;
    private List<DetailsHistoryTable> list;

    public UserHistoryAdapter(TvRecyclerView historyRecycler, Context context) {
        this.historyRecycler = historyRecycler;
        this.mContext = context;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted here: every holder inflates the same adapter_history layout,
        // whatever type getItemViewType returned.
        View view = LayoutInflater.from(App.getContext()).inflate(R.layout.adapter_history, parent, false);
        return new SimpleViewHolder(view);
    }

    public void setList(List<DetailsHistoryTable> datas) {
        // The reference is kept as is, not copied; a null list makes getItemCount return 0.
        this.list = datas;
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int position) {
        DetailsHistoryTable historyTable = list.get(position);
        if (deleteFlag) {
            holder.deleteIv.setVisibility(View.VISIBLE);
            holder.deleteRl.setVisibility(View.VISIBLE);
        }else {
            holder.deleteIv.setVisibility(View.GONE);
            holder.deleteRl.setVisibility(View.GONE);
        }
        //标题
        String title = HtmlUtil.htmlDecode(historyTable.getTitle());
        holder.titleText.setText(title);
        //图片
        String poster = historyTable.getPoster();
        String pic = historyTable.getPic();
        // The poster takes priority, and an empty or null poster falls back to pic. For example,
        // poster "" and pic "a.jpg" loads "a.jpg".
        String url = TextUtils.isEmpty(poster) ? pic:poster;
        // The same half-transparent color fills the image while it loads and stays there if
        // loading fails.
        Glide.with(mContext)
                .load(url).placeholder(R.color.new_home_half_transparence)
                .error(R.color.new_home_half_transparence)
                .crossFade()
                .into(holder.mHomeImg);
    }

    @Override
    public int getItemCount() {
        return this.list == null ? 0 : list.size();
    }

    public void setFlag(boolean mFlag) {
        this.deleteFlag = mFlag;
    }

    public void setHistoryOnkeyListener(UserOnkeyListener historyOnkeyListener) {
        this.onkeyListener = historyOnkeyListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for the same position it was created for.
        return position;
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private SimpleTagImageView mHomeImg;
        private TextView titleText;
        private RelativeLayout rl,deleteRl;
        private ImageView deleteIv;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mHomeImg = (SimpleTagImageView) getView(itemView, R.id.adapter_item_history_iv);
            titleText = (TextView) getView(itemView, R.id.adapter_item_history_tv);
            rl = (RelativeLayout) getView(itemView, R.id.adapter_item_history_rl);
            deleteRl = (RelativeLayout) getView(itemView, R.id.adapter_item_history_delete_rl);
            deleteIv = (ImageView) getView(itemView, R.id.adapter_item_history_delete);
            // All cards share one adapter-level listener; the trailing 0 is the same for every row
            // and does not carry the row's position.
            this.itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return onkeyListener.onKey(v, keyCode, event, 0);
                }
            });
        }

        public <K extends View> K getView(View view, int viewId) {
            return view.findViewById(viewId);
        }

        public View getItemView() {
            return itemView;
        }

        public SimpleTagImageView getmHomeImg() {
            return mHomeImg;
        }

        public RelativeLayout getRl() {
            return rl;
        }
    }
}
