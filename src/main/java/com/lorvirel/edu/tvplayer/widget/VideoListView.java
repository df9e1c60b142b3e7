/*
 * Shows a full-screen popup playlist of videos and loads more entries page by page as the user
 * nears the end. setPlaylist hands it a shared list of MediaBean items, which an inner
 * RecyclerView adapter binds, highlighting the row whose index PlayerSettings reports as playing.
 * Binding a row four from the end starts fetchMore, which picks a HuanApi query by contentType,
 * turns the results into MediaBean entries appended to that same list, and notifies the adapter of
 * the inserted range. Clicks on any row other than the playing one are forwarded to the registered
 * OnItemClickListener.
 */
package com.lorvirel.edu.tvplayer.widget;

import android.app.Instrumentation;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorvirel.edu.tvplayer.PlayerSettings;
import com.lorvirel.edu.tvplayer.R;
import com.lorvirel.edu.tvplayer.bean.LoadMoreMessage;
import com.lorvirel.edu.tvplayer.bean.MediaBean;
import com.lorvirel.edu.tvplayer.utils.DurationUtil;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.asset.Community;
import tv.huan.unity.api.bean.asset.IndexMetadata;
import tv.huan.unity.api.bean.asset.VideoAsset;
import tv.huan.unity.api.bean.response.ResponseEntity;

public class VideoListView extends PopupWindow {
    /**
     * Logging tag built from the simple class name; fetchMore passes it to Log.v.
     */
    private static final String TAG = VideoListView.class.getSimpleName()+" %s";
    private Context mContext;
    private TvRecyclerView mRecyclerView;
    /**
     * Same list object as the one given to setPlaylist, so rows appended by fetchMore also appear
     * in the caller's list.
     */
    private List<MediaBean> mMedias = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Index of the playing item, re-read from PlayerSettings before each use rather than kept up
     * to date here.
     */
    private int mPlayPosition;
    private LinearLayoutManager linearLayoutManager;
    private PlayListAdapter mPlayListAdapter;
    private boolean isFirst = true;
    /**
     * Row view most recently marked by setItemActivated, so its marker can be hidden when another
     * row is chosen.
     */
    private View oldView;
    private int oldPosition;
    /**
     * True while a page request is in flight, so repeated binds near the end do not start a second
     * request for the same offset.
     */
    private boolean isLoadingMore = false;
    /**
     * Picks the query fetchMore sends: 1 community detail, 2 recommended videos, 3 most recent
     * assets, 4 category assets; other values load nothing.
     */
    private int contentType;
    private String contentId;
    /**
     * Page size asked of every HuanApi request in fetchMore.
     */
    private final int ROWS = 20;

    /**
     * isOnLine is not read in this constructor.
     */
    public VideoListView(Context context, boolean isOnLine) {
        mContext = context;
        View view = initView();
        setContentView(view);
        // A non-null background lets the popup respond to outside touches and the back key.
        BitmapDrawable bgDrawable = new BitmapDrawable();
        setBackgroundDrawable(bgDrawable);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup, not the window below it, receives remote-control key events.
        setFocusable(true);
        setAnimationStyle(R.style.EduTvPlayer_right_anim_style);
    }

    public void setContentType(int type) {
        this.contentType = type;
    }

    public void setContentId(String id) {
        this.contentId = id;
    }

    private View initView() {
        View mHelpView = LayoutInflater.from(mContext).inflate(R.layout.video_list_layout, null);
        mRecyclerView = (TvRecyclerView) mHelpView.findViewById(R.id.gd_play_list);
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Keeps the selected row scrolled to the middle of the list.
        mRecyclerView.setSelectedItemAtCentered(true);
        initListener();
        return mHelpView;
    }

    private void initListener() {
        mRecyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Refreshes the playing index before comparing, since playback may have moved on
                // since the last bind.
                mPlayPosition = PlayerSettings.getInstance(mContext).getPlayIndex();

                // A click on the row already playing is ignored, and nothing happens when no
                // listener is set.
                if (mOnItemClickListener != null&&position!=mPlayPosition) {
                    setItemActivated(itemView, position);
                    mOnItemClickListener.onItemClick(parent, itemView, position);
                    isFirst = true;
                }
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {

            }
        });
    }


    /**
     * Moves the visible marker from the previously activated row to itemView; a null itemView
     * leaves the current marker in place.
     */
    private void setItemActivated(View itemView, int position) {
        if(itemView==null){
            return;
        }
        if (oldView != null) {
            TextView textView = (TextView) oldView.findViewById(R.id.tv_play_list_item_position);
            View view = oldView.findViewById(R.id.edu_video_list_fo);
            // The marker is only toggled when the row also contains the title text view.
            if (textView != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
        // Remembered so the next call can hide this row's marker.
        this.oldView = itemView;
        this.oldPosition = position;
        TextView textView = (TextView) oldView.findViewById(R.id.tv_play_list_item_position);
        View view = oldView.findViewById(R.id.edu_video_list_fo);

        if (textView != null) {
            view.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 模拟按下设备键 设备按键与KeyEvent的映射关系
     *
     * @param keyCord
     */
    public void sendKeyCode(final int keyCord) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCord);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (mRecyclerView != null) {
            mPlayListAdapter.notifyDataSetChanged();
            // Posted so scrolling happens after the popup's views are laid out.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mPlayPosition = PlayerSettings.getInstance(mContext).getPlayIndex();
                    mRecyclerView.scrollToPosition(mPlayPosition);
                    // Second post: the row at mPlayPosition only exists as a view after the scroll
                    // has been laid out, so selection has to wait one more pass.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.setSelection(mPlayPosition);
                        }
                    });

                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }


    /**
     * A null list is ignored and the old list stays in use; the adapter is created once and reused
     * for later lists.
     */
    public void setPlaylist(List<MediaBean> medias) {
        if (medias == null) {
            return;
        }
        mMedias = medias;
        if (mPlayListAdapter == null) {
            mPlayListAdapter = new PlayListAdapter();
        }
        // Setting the adapter again makes the RecyclerView drop its old rows before redrawing from
        // the new list.
        mRecyclerView.setAdapter(mPlayListAdapter);
        mPlayListAdapter.notifyDataSetChanged();
    }

    /**
     * Binds mMedias to rows: thumbnail, plain-text title, playing marker and duration label.
     */
    private class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.ViewHold> {
        @Override
        public PlayListAdapter.ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.video_list_item, parent, false);
            return new PlayListAdapter.ViewHold(inflate);
        }

        @Override
        public void onBindViewHolder(final PlayListAdapter.ViewHold holder, int position) {
            MediaBean mediaBean = mMedias.get(position);
            // Each bind reads the playing index again, so rows bound after playback changes get
            // the right marker.
            mPlayPosition =  PlayerSettings.getInstance(mContext).getPlayIndex();
            // Placeholder image stays visible until Glide delivers the thumbnail, then it is
            // hidden.
            holder.mIvDefault.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(mediaBean.imageUrl)
                    .crossFade()
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            holder.mCruubgView.setImageDrawable(resource);
                            holder.mIvDefault.setVisibility(View.GONE);
                        }
                    });

            String name = mediaBean.name;
            // Null names become empty so Html.fromHtml gets a string; markup is stripped and the
            // result trimmed.
            if (name == null) {
                name = "";
            }
            String text=  Html.fromHtml(name).toString();

            // Only the row matching the playing index shows the marker; every other row hides it,
            // since holders are reused.
            if (position == mPlayPosition) {
                holder.mTextView.setText(text.trim());
                holder.mdefView.setVisibility(View.VISIBLE);
            } else {
                holder.mTextView.setText(text.trim());
                holder.mdefView.setVisibility(View.INVISIBLE);
            }
            // A zero or negative duration hides the label instead of showing a time.
            if(mediaBean.duration>0){
                holder.mTvDuration.setVisibility(View.VISIBLE);
                holder.mTvDuration.setText(DurationUtil.secToMinString(mediaBean.duration));
            }else{
                holder.mTvDuration.setVisibility(View.GONE);
            }
            // load the next page when the list nears its end
            if(position==(getItemCount()-4)){
                fetchMore(getItemCount());
            }
        }


        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return mMedias.size();
        }

        /**
         * Caches the row's child views looked up once in the constructor.
         */
        public class ViewHold extends RecyclerView.ViewHolder {

            public TextView mTextView;
            /**
             * Receives the thumbnail once Glide has loaded it.
             */
            public ImageView mCruubgView;
            /**
             * Marker view shown on the playing or activated row.
             */
            public View mdefView;
            public TextView mTvDuration;
            public ImageView mIvDefault;

            public ViewHold(View itemView) {
                super(itemView);
                mTextView = (TextView) itemView.findViewById(R.id.tv_play_list_item_position);
                mCruubgView = (ImageView) itemView.findViewById(R.id.tv_play_list_item_img);
                mdefView = itemView.findViewById(R.id.edu_video_list_fo);
                mTvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
                mIvDefault = (ImageView) itemView.findViewById(R.id.iv_default);
            }
        }
    }

    /**
     * index is the offset of the first item to request, equal to the current list size, so new
     * rows are inserted right after the existing ones.
     */
    private void fetchMore(int index){
        Log.v(TAG,"start:"+index);
        if(isLoadingMore){
            return;
        }
        // Set before the switch; each request's onCompleted and onError clear it again.
        isLoadingMore=true;
        switch (contentType) {
            case 1:
                // Types 1, 2 and 4 need contentId; type 3 does not.
                if(TextUtils.isEmpty(contentId)){
                    return;
                }
                HuanApi.getInstance().fetchCommunityDetail(contentId, index, ROWS, new HuanApi.Callback<ResponseEntity<Community>>() {
                    @Override
                    public void onCompleted(ResponseEntity<Community> responseEntity) {
                        isLoadingMore=false;
                        // A null Community or an empty asset list adds nothing and sends no event.
                        Community community = responseEntity.getData();
                        if(community!=null){
                            List<VideoAsset> assets = community.getAssets();
                            if (assets != null && assets.size() > 0) {
                                for (VideoAsset asset : assets) {
                                    String videoId = asset.getId() + "";
                                    String name = asset.getAssetName();
                                    // Both playUrl and imageUrl are taken from the asset's cover.
                                    String playUrl = asset.getCover();
                                    String imageUrl = asset.getCover();
                                createMedia(videoId, playUrl, imageUrl, name,(int)asset.getDuration());
                                }
                                // Items were appended at the end, so the inserted range starts at
                                // index and spans the number of assets added.
                                mPlayListAdapter.notifyItemRangeInserted(index, assets.size());
                                // Only community pages post a LoadMoreMessage through EventBus,
                                // carrying the offset and the raw assets for other subscribers.
                                EventBus.getDefault().post(new LoadMoreMessage(index,"loadmore",assets));
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        isLoadingMore=false;

                    }
                });
                break;
            case 2:
                if(TextUtils.isEmpty(contentId)){
                    return;
                }
                // Recommended videos for contentId, paged by index and ROWS; the third argument is
                // passed as 0.
                HuanApi.getInstance().fetchRecoVideos(index, ROWS, 0, contentId, new HuanApi.Callback<ResponseEntity<List<IndexMetadata>>>() {
                    @Override
                    public void onCompleted(ResponseEntity<List<IndexMetadata>> responseEntity) {
                        isLoadingMore=false;
                        List<IndexMetadata> datas = responseEntity.getData();
                        // Empty or null pages add nothing, so the list just stops growing.
                        if (datas != null && datas.size() > 0) {
                            for (IndexMetadata data : datas ) {
                                String videoId = data.getCid() + "";
                                String name = data.getTitle();
                                String playUrl = data.getCoverImage();
                                String imageUrl = data.getCoverImage();
                                createMedia(videoId, playUrl, imageUrl, name,data.getDuration());
                            }
                            mPlayListAdapter.notifyItemRangeInserted(index, datas.size());

                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        isLoadingMore=false;
                    }
                });
                break;
            case 3:
                // Most recent assets are fetched regardless of contentId.
                HuanApi.getInstance().fetchMostRecentAssets(index, ROWS, new HuanApi.Callback<ResponseEntity<List<IndexMetadata>>>() {
                    @Override
                    public void onCompleted(ResponseEntity<List<IndexMetadata>> responseEntity) {
                        isLoadingMore=false;
                        List<IndexMetadata> datas = responseEntity.getData();
                        if (datas != null && datas.size() > 0) {
                            for (IndexMetadata data : datas ) {
                                String videoId = data.getCid() + "";
                                String name = data.getTitle();
                                String playUrl = data.getCoverImage();
                                String imageUrl = data.getCoverImage();
                                createMedia(videoId, playUrl, imageUrl, name,data.getDuration());
                            }
                            mPlayListAdapter.notifyItemRangeInserted(index, datas.size());

                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        isLoadingMore=false;
                    }
                });
                break;
            case 4:
                if(TextUtils.isEmpty(contentId)){
                    return;
                }
                // Category assets for contentId, paged by index and ROWS.
                HuanApi.getInstance().fetchCategoryAssetsById(contentId, index, ROWS, new HuanApi.Callback<ResponseEntity<List<IndexMetadata>>>() {
                    @Override
                    public void onCompleted(ResponseEntity<List<IndexMetadata>> responseEntity) {
                        isLoadingMore=false;
                        List<IndexMetadata> datas = responseEntity.getData();
                        if (datas != null && datas.size() > 0) {
                            for (IndexMetadata data : datas ) {
                                String videoId = data.getCid() + "";
                                String name = data.getTitle();
                                String playUrl = data.getCoverImage();
                                String imageUrl = data.getCoverImage();
                                createMedia(videoId, playUrl, imageUrl, name,data.getDuration());
                            }
                            mPlayListAdapter.notifyItemRangeInserted(index, datas.size());

                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        isLoadingMore=false;
                    }
                });
                break;
            // Unknown types send no request.
            default:
                break;
        }

    }
    /**
     * Appends one entry with isBuy "0" to mMedias; the caller notifies the adapter after the whole
     * batch.
     */
    private void createMedia(String videoId,String playUrl,String imageUrl,String name,int duration){
        mMedias.add(get(videoId, playUrl, imageUrl, name,
                "0",duration));
    }
    /**
     * Creates a MediaBean with a random four-digit id: nextInt(9000) gives 0 to 8999, plus 1000
     * gives 1000 to 9999.
     */
    public MediaBean get(String videoId,  String playUrl,String imageUrl,String name, String isBuy,int duration) {
        return get(
                String.valueOf(new Random().nextInt(9000) + 1000), videoId, playUrl,imageUrl,name,  isBuy,duration);
    }

    /**
     * Copies each argument onto a new MediaBean without checks; null values are kept as given.
     */
    public MediaBean get(String id,String videoId,  String playUrl,String imageUrl,String name, String isBuy,int duration) {
        MediaBean media = new MediaBean();
        media.id = id;
        media.videoId=videoId;
        media.name = name;
        media.imageUrl = imageUrl;
        media.playUrl = playUrl;
        media.isBuy=isBuy;
        media.duration=duration;
        return media;
    }

}
