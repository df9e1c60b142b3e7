/*
 * Presents a full-screen, focusable popup with a horizontal, centre-selecting row of recommended
 * items, each drawn as a title and an image loaded by Glide. The item list is shared by the
 * popup's click handler and its inner adapter; setList only stores it, and rows are rebuilt when
 * showAtLocation reattaches the adapter, so setList should come before showing. Selection moves a
 * focus border between items, clicking one posts a FullRecoBean describing it on the default
 * EventBus and closes the popup, and the quit control posts an empty FullRecoBean instead.
 */
package tv.huan.unity.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvirel.edu.tvplayer.bean.FullRecoBean;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.huan.unity.R;
import tv.huan.unity.api.bean.response.Datas;

public class VideoRecoView extends PopupWindow implements View.OnClickListener {

    private TvRecyclerView mRecyclerView;
    private Context mContext;
    private View rootView;
    private PlayListAdapter mPlayListAdapter;
    private LayoutInflater mInflater;
    private TextView videoQuit;
    private TextView videoTitle;
    /**
     * Shared with PlayListAdapter; a null list yields zero rows.
     */
    private List<Datas> list;

    public VideoRecoView(Context context) {
        this.mContext = context;
        setContentView(initView());
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.EduTvPlayer_bottom_anim_style);
    }

    private View initView() {
        mInflater = LayoutInflater.from(mContext);
        rootView = mInflater.inflate(R.layout.video_recommend_view, null);
        videoQuit = (TextView) rootView.findViewById(R.id.video_reco_quit);
        mRecyclerView = (TvRecyclerView) rootView.findViewById(R.id.video_recycleview);
        LinearLayoutManager layoutMannager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutMannager);
        mRecyclerView.setSelectedItemAtCentered(true);
        videoQuit.setOnClickListener(this);

        initListener();

        // The adapter is created once here; showAtLocation reuses it.
        if (null == mPlayListAdapter) {
            mPlayListAdapter = new PlayListAdapter();
        }

        mRecyclerView.setAdapter(mPlayListAdapter);
        mPlayListAdapter.notifyDataSetChanged();
        return rootView;
    }


    private void initListener() {
        mRecyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // Called for the item losing selection: its frame gets the unfocused border and
                // the remembered title can no longer take focus.
                RelativeLayout re = (RelativeLayout) itemView.findViewById(R.id.video_reco_imgreal);
                re.setBackgroundResource(R.drawable.select_border_unfocus);
                if (videoTitle != null) {
                    videoTitle.setFocusable(false);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                RelativeLayout re = (RelativeLayout) itemView.findViewById(R.id.video_reco_imgreal);
                re.setBackgroundResource(R.drawable.select_border_focus);
                // Remembers this item's title view so the next pre-selection can make it
                // unfocusable again.
                videoTitle = (ScrollForeverTextView) itemView.findViewById(R.id.video_reco_title);
                videoTitle.setFocusable(true);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Datas datas = list.get(position);
                String title = datas.getTitle();
                String dynamic_id = datas.getId();
                int type = datas.getType();
                // Built with 2 as its first value and the item's type, id and title; the quit
                // button posts one with 0 and empty fields.
                FullRecoBean fullRecoBean = new FullRecoBean(2, type, dynamic_id, title, null);
                EventBus.getDefault().post(fullRecoBean);
                // Unlike quit, an item click also dismisses the popup.
                dismiss();
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {

            }
        });
    }


    public void setList(List<Datas> list) {
        this.list = list;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (null == mPlayListAdapter) {
            mPlayListAdapter = new PlayListAdapter();
        }
        // Setting the adapter again and notifying rebinds all rows against the list current at
        // show time; focus then starts on the quit control.
        mRecyclerView.setAdapter(mPlayListAdapter);
        mPlayListAdapter.notifyDataSetChanged();
        videoQuit.requestFocus();
    }

    @Override
    public void onClick(View view) {

        // Only the quit view is wired to this listener, and this handler does not dismiss the
        // popup.
        if (view.getId() == R.id.video_reco_quit) {

            FullRecoBean fullRecoBean = new FullRecoBean(0, 0, "", "", null);
            EventBus.getDefault().post(fullRecoBean);

        }
    }

    private class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.ViewHold> {

        @Override
        public PlayListAdapter.ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(mContext).inflate(R.layout.video_recommend_view_item, parent, false);
            ViewHold holder = new ViewHold(root);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHold holder, int position) {

            Datas datas = list.get(position);
            String title = datas.getTitle();
            String url = datas.getPic();
            holder.mTextView.setText(title);
            // The same half-transparent colour serves as placeholder while loading and as the
            // image on a failed load, with a cross-fade once the picture arrives.
            Glide.with(mContext).load(url).placeholder(R.color.new_home_half_transparence)
                    .error(R.color.new_home_half_transparence).crossFade().into(holder.mCruubgView);
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes every row its own view type, so RecyclerView only
            // reuses a holder for the same position and creates a new one for each position first
            // shown.
            return position;
        }

        public class ViewHold extends RecyclerView.ViewHolder {
            public TextView mTextView;
            public ImageView mCruubgView;

            public ViewHold(View itemView) {
                super(itemView);
                mTextView = (TextView) itemView.findViewById(R.id.video_reco_title);
                mCruubgView = (ImageView) itemView.findViewById(R.id.video_reco_img);
            }
        }

    }

}
