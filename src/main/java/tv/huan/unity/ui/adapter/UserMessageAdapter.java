/*
 * Shows a list of MessBody messages as cards, each with a cover image, a message text, a date, an
 * unread marker and a label chosen by message type. setList and setFlag only store state that
 * onBindViewHolder reads, so the caller must refresh the adapter after calling them. Key events on
 * each card go to the UserOnkeyListener from setMessageOnkeyListener, with 0 as the last argument.
 * Taps on the label only write a log line.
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
import tv.huan.unity.entity.MessBody;
import tv.huan.unity.ui.activity.UserOnkeyListener;
import tv.huan.unity.util.Log;

public class UserMessageAdapter extends RecyclerView.Adapter<UserMessageAdapter.SimpleViewHolder> {
    private TvRecyclerView messageRecycler;
    private Context mContext;
    private List<MessBody> messBodyList;
    /**
     * When true, every bound card shows its delete layer; it is applied on the next bind.
     */
    private boolean deleteFlag;
    /**
     * Read by each holder's key listener when a key arrives, so it must be set before any card
     * gets a key event.
     */
    public UserOnkeyListener onkeyListener;
    /**
     * This is an adapter field kept across binds. It is overwritten only when an item has a
     * non-empty pointTime, so an item with an empty pointTime shows whatever date an earlier bind
     * left here.
     */
    private String date;

    public UserMessageAdapter(TvRecyclerView messageRecycler, Context context) {
        this.messageRecycler = messageRecycler;
        this.mContext = context;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(App.getContext()).inflate(R.layout.adapter_user_message, parent, false);
        return new SimpleViewHolder(view);
    }

    public void setList(List<MessBody> datas) {
        this.messBodyList = datas;
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int position) {
        MessBody mb = messBodyList.get(position);
        if (deleteFlag) {
            holder.deleteIv.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIv.setVisibility(View.GONE);
        }

        String msgCover = mb.getMsgCover();
        String huanWords = mb.getHuanWords();
        String msgType = mb.getMsgType();
        String pointTime = mb.getPointTime();
        // Opened messages hide the marker with INVISIBLE, which keeps its space, so the row layout
        // does not shift between read and unread items.
        if (mb.isOpen()) {
            holder.messageIv.setVisibility(View.INVISIBLE);
        } else {
            holder.messageIv.setVisibility(View.VISIBLE);
        }
        holder.interactiveTv.setText(huanWords);
        // pointTime needs at least 10 characters, and only the first 10 are kept. For example, a
        // 19-character value loses its last 9 characters.
        if (!TextUtils.isEmpty(pointTime)) {
            date = pointTime.substring(0, 10);
        }
        holder.dateTv.setText(date);
        Log.d("onclick", "msgType :" + msgType);
        // Only the exact, case-sensitive type "sorce" gets the receive label. Any other type,
        // including null, gets the open label, because equals is called on the literal.
        if ("sorce".equals(msgType)) {
            holder.receiveTv.setText(mContext.getResources().getString(R.string.my_message_msgtype_receive));
        }else{
            holder.receiveTv.setText(mContext.getResources().getString(R.string.my_message_msgtype_open));
        }
        // The cover URL goes straight to Glide, and the half-transparent color covers both the
        // loading and failure states.
        Glide.with(mContext)
                .load(msgCover).placeholder(R.color.new_home_half_transparence)
                .error(R.color.new_home_half_transparence)
                .crossFade()
                .into(holder.messageImg);
    }

    @Override
    public int getItemCount() {
        return this.messBodyList == null ? 0 : messBodyList.size();
    }

    public void setFlag(boolean mFlag) {
        this.deleteFlag = mFlag;
    }

    public void setMessageOnkeyListener(UserOnkeyListener messageOnkeyListener) {
        this.onkeyListener = messageOnkeyListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so a holder is reused only for the position it
        // was created for.
        return position;
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView messageIv, messageImg;
        private RelativeLayout deleteIv;
        private TextView interactiveTv, dateTv, receiveTv;
        private RelativeLayout rl;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            messageIv = (ImageView) getView(itemView, R.id.adapter_user_message_iv);
            // This delete view is a RelativeLayout here, not an ImageView; its visibility follows
            // deleteFlag.
            deleteIv = (RelativeLayout) getView(itemView, R.id.adapter_user_message_delete_iv);
            messageImg = (ImageView) getView(itemView, R.id.adapter_user_message_img);
            interactiveTv = (TextView) getView(itemView, R.id.adapter_user_message_tv);
            dateTv = (TextView) getView(itemView, R.id.adapter_user_message_name_tv);
            receiveTv = (TextView) getView(itemView, R.id.adapter_user_message_receive);
            // The label's click only logs and changes no state.
            receiveTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("onclick", "领取");
                }
            });
            rl = (RelativeLayout) getView(itemView, R.id.adapter_user_message_rl);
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


    }
}
