/*
 * Binds a list of home-page plates to three kinds of rows in an outer RecyclerView, chosen by each
 * plate's type: a video player with three poster tiles beside it, a staggered grid of tiles, and a
 * horizontal row of tiles. Row and tile sizes come from the window width, so that four poster
 * columns fit across the page. The player row drives one video view. Its playlist is fetched a
 * page at a time from the first plate detail's data URL and is handed to PlayerSettings and the
 * media controller. Player callbacks move to the next media item, or fetch again when the list
 * runs out. The host fragment must forward visibility, resume, pause, destroy and full-screen
 * changes so that playback runs only while the fragment is visible.
 */
package tv.huan.unity.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvirel.edu.tvplayer.PlayerSettings;
import com.lorvirel.edu.tvplayer.bean.MediaBean;
import com.lorvirel.edu.tvplayer.widget.EduIMediaController;
import com.lorvirel.edu.tvplayer.widget.EduIVideoView;
import com.lorvirel.edu.tvplayer.widget.EduIjkVideoView;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.huan.unity.R;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.asset.LoopAssetInfo;
import tv.huan.unity.api.bean.asset.VideoAsset;
import tv.huan.unity.api.bean.culled.HomeArrangePlate;
import tv.huan.unity.api.bean.culled.HomeArrangePlateDetail;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.db.dao.DetailsHistoryDao;
import tv.huan.unity.ui.common.BaseCommon;
import tv.huan.unity.ui.fragment.HomePageCulledFragment;
import tv.huan.unity.ui.view.MyToast;
import tv.huan.unity.ui.view.ScrollForeverTextView;
import tv.huan.unity.ui.view.SubscriptIsoscelesTrapezoidView;
import tv.huan.unity.util.AsynchronousPlayUtil;
import tv.huan.unity.util.DensityUtils;
import tv.huan.unity.util.ExposureReportUtil;
import tv.huan.unity.util.OpenActivityUtil;
import tv.huan.unity.util.RealLog;

/**
 * Acts as its own listener for player events, poster clicks and poster focus changes, so all of
 * those callbacks read and update the adapter's shared fields.
 */
public class CulledAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements EduIVideoView.OnEduMediaListener, View.OnClickListener,View.OnFocusChangeListener{
    private static final String TAG = "CulledAdapter";
    private Activity mContext;
    /**
     * Recomputed on every bind from the window width; quitFullScreen reuses it to restore the
     * player's size.
     */
    private int picWidth;//单个图片宽度
    private int titleHeight;//标题的高度
    private int marginButtonNum;//标题栏下面的间距
    /**
     * Height of one sizeY unit in the staggered grid; it is assigned only when a staggered row is
     * bound, just before setStaggeredRvHeight reads it.
     */
    private int itemHeightNum;//条目的高度
    private int itemSpacingNum;//条目间距
    /**
     * Same dimension as itemSpacingNum, but assigned on every bind; it is used for player, poster
     * and grid widths.
     */
    private int itemSpacing;//条目间距
    private List<HomeArrangePlate> list;
    /**
     * Last selected tile across all staggered grids; it is shrunk back to normal size when another
     * tile is selected.
     */
    private View lastSrvItemView;
    /**
     * Last selected tile across all horizontal rows, kept for the same scale reset.
     */
    private View lastRvItemView;
    /**
     * Only the ordinals of these constants are used, as the ints returned by getItemViewType and
     * compared in onCreateViewHolder.
     */
    private enum ITEM_TYPE{
        ITEM_TYPE_PLAY,
        ITEM_TYPE_STAGGERED,
        ITEM_TYPE_RV
    }
    private String videoDataUrl;
    /**
     * Holder of the most recently bound player row; onCompletion and onError use it to fetch again
     * when the playlist runs out.
     */
    private PlayViewHolder playViewHolder;
    private TvRecyclerView outerRv;

    private ArrayList<MediaBean> mediaBeans;
    private List<HomeArrangePlateDetail> videoRightPics;
    private PlayerSettings mPlayerSettings;
    /**
     * Stays -1 until a player row has been bound.
     */
    private int videoViewPosition = -1;
    /**
     * Set by the first horizontal row that gets bound and never changed afterwards.
     */
    private int firstRvPosition = -1;
    /**
     * Key and value are both the adapter position of a staggered row; insertion order is the order
     * in which rows were first bound, and rebinding the same position does not add a duplicate.
     */
    private Map<Integer,Integer> staggeredPositions = new LinkedHashMap<>();

    /**
     * Index into mediaBeans; it is synced from PlayerSettings whenever playback moves on, and is
     * pushed back into the settings by resetMediaBeans.
     */
    private int playIndex;//当前播放的index

    /**
     * This field and the next four stay null until the first page of videos loads; they are
     * assigned only once, on that first success.
     */
    private EduIjkVideoView  mVideoView;// 视频View
    private EduIMediaController mMediaController;// 自定义视频控制器
    private ViewGroup mLoadingView;// 加载View
    private RelativeLayout mRlVideoView;// 主视频容器
    private RelativeLayout mRlOutlayer;// 主视频父容器
    /**
     * Read when playback becomes ready and by the delayed start in onResume, so the player pauses
     * or stays paused while the fragment is hidden.
     */
    private boolean isFragmentVisible  = false;//当前Fragment是否可见
    private int videosPageSize = 20;
    /**
     * Offset of the next page in the remote video list; it grows by one page size after each full
     * page and falls back to 0 otherwise.
     */
    private int start = 0;
    private HomePageCulledFragment homePageCulledFragment;
    private String toPage;

    public CulledAdapter(Activity context, List<HomeArrangePlate> list , TvRecyclerView outerRv,HomePageCulledFragment homePageCulledFragment){
        mContext = context;
        this.list = list;
        this.outerRv = outerRv;
        this.homePageCulledFragment = homePageCulledFragment;
    }

    /**
     * Receives the video container after it has been detached for full-screen display; the
     * listener is expected to host it until quitFullScreen is called.
     */
    public interface VideoViewListener {
        void callBack(RelativeLayout relativeLayout);
    }

    private VideoViewListener videoViewListener;
    public void setVideoViewListener(VideoViewListener videoViewListener){
        this.videoViewListener = videoViewListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view types here match the three ordinals that getItemViewType returns.
        if(viewType == ITEM_TYPE.ITEM_TYPE_PLAY.ordinal()) {//video
            return new PlayViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_culled_play_item, parent, false));
        }else if(viewType == ITEM_TYPE.ITEM_TYPE_STAGGERED.ordinal()){//瀑布流
            StaggeredViewHolder staggeredViewHolder = new StaggeredViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_culled_staggered_item, parent, false));
            // Staggered holders are kept out of the recycle pool, so a holder bound to one plate
            // is not reused for another position.
            staggeredViewHolder.setIsRecyclable(false);
            return staggeredViewHolder;
        }else if(viewType == ITEM_TYPE.ITEM_TYPE_RV.ordinal()){
            return new RvViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_culled_rv_item, parent, false));
        }
        return new RvViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_culled_rv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RealLog.v(TAG,"position:"+position);
        HomeArrangePlate item = list.get(position);
        // Four poster columns share the width left after the side panels, padding and three gaps.
        // For example, with a 1920 px window, 280 px of margins and a 20 px gap: (1920 - 280 - 60)
        // / 4 = 395.
        picWidth = (DensityUtils.getWindowWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.home_page_left_width)
                - mContext.getResources().getDimensionPixelSize(R.dimen.home_page_viewpager_marginright)
                - mContext.getResources().getDimensionPixelSize(R.dimen.home_page_rv_padding_left)
                - mContext.getResources().getDimensionPixelSize(R.dimen.activity_homepage_two_item_spacing_13dp) * 3) / 4;
        itemSpacing = (int) mContext.getResources().getDimensionPixelSize(R.dimen.activity_homepage_two_item_spacing_13dp);

        RealLog.v(TAG,"picWdith:"+picWidth+"|itemSpacing:"+itemSpacing);
        // All player-row state lives in shared fields, so binding a player row replaces the poster
        // details and holder that any earlier bind stored.
        if (holder instanceof PlayViewHolder){//video_one
            videoRightPics = item.getPlateDetails();
            playViewHolder = (PlayViewHolder) holder;
            videoViewPosition = position;

            ViewGroup.LayoutParams rlvvlp = playViewHolder.mRlVideoView.getLayoutParams();
            // The player spans three poster columns plus the two gaps between them, at 16:9. With
            // 395 and 20, the width is 1225 and the height is (int) 689.06 = 689.
            rlvvlp.width = picWidth*3+itemSpacing*2;
            RealLog.v(TAG,"rlvvlp.width:"+rlvvlp.width);
            rlvvlp.height = (int) (rlvvlp.width*9/16f);

            ViewGroup.LayoutParams rlrplp = playViewHolder.rl_right.getLayoutParams();
            // The right column of posters is exactly as tall as the video.
            rlrplp.height = rlvvlp.height;

            setPlayViewPics(videoRightPics, playViewHolder);
            setCornerMark(position,playViewHolder);
            mPlayerSettings = PlayerSettings.getInstance(mContext);
            // The playlist is fetched only once; later rebinds of the row keep the current
            // playlist and playback.
            if (mediaBeans == null || mediaBeans.size() <= 0) {
                getMediaList((PlayViewHolder) holder);
            }
            if(homePageCulledFragment != null){
                homePageCulledFragment.resetFocus();
            }
        }else if (holder instanceof StaggeredViewHolder){//waterfall_three
            // Records this position so the fragment can ask, through getStaggeredPositions, which
            // rows hold grids.
            staggeredPositions.put(position,position);
            RealLog.v(TAG,"---------position:"+position);

            // A shown plate name also adds top padding for the title; a hidden name removes the
            // padding and the title.
            if(item.getShowPlateName()==1){
                ((StaggeredViewHolder) holder).mTvTitle.setText(Html.fromHtml(item.getPlateName()));
                ((StaggeredViewHolder) holder).mTvTitle.setVisibility(View.VISIBLE);
                ((StaggeredViewHolder) holder).rl_staggered.setPadding(0,
                        mContext.getResources().getDimensionPixelSize(R.dimen.home_page_staggered_item_top_padding),0,0);
            }else{
                ((StaggeredViewHolder) holder).mTvTitle.setVisibility(View.GONE);
                ((StaggeredViewHolder) holder).rl_staggered.setPadding(0,0,0,0);
            }
            int spacing = (int) mContext.getResources().getDimensionPixelSize(R.dimen.activity_homepage_two_item_spacing_13dp);
            ((StaggeredViewHolder) holder).mStaggeredRv.setSpacingWithMargins(spacing,spacing);
            // These dimensions must be read before setStaggeredRvHeight, which computes the grid
            // height from them.
            itemHeightNum = (int) mContext.getResources().getDimensionPixelSize(R.dimen.activity_homepage_two_50dp);
            itemSpacingNum = (int) mContext.getResources().getDimensionPixelSize(R.dimen.activity_homepage_two_item_spacing_13dp);
            titleHeight = (int) mContext.getResources().getDimensionPixelSize(R.dimen.activity_homepage_two_title_height_32dp);
            marginButtonNum = (int) mContext.getResources().getDimensionPixelSize(R.dimen.activity_homepage_two_marginButton_45dp);
            initStaggerRvListener(((StaggeredViewHolder) holder).mStaggeredRv,item);
            List<HomeArrangePlateDetail> homePlateDetailList = setAddDataList(item);
            setStaggeredRvHeight(homePlateDetailList,((StaggeredViewHolder) holder).mStaggeredRv,((StaggeredViewHolder) holder).rl_staggered);
            // A new inner adapter is created on every bind and filled with the same list that was
            // used for sizing.
            HomePageTertiaryAdapter adapter = new HomePageTertiaryAdapter(mContext,((StaggeredViewHolder) holder).mStaggeredRv, homePlateDetailList);
            ((StaggeredViewHolder) holder).mStaggeredRv.setAdapter(adapter);
        }else if (holder instanceof RvViewHolder){//item_two

            // Only the first horizontal row that is bound is remembered; later binds of other rows
            // leave the value unchanged.
            if(firstRvPosition == -1){
                firstRvPosition = position;
            }
            String plateDetailName = item.getPlateName();
            ((RvViewHolder)holder).mTvTitle.setText(Html.fromHtml(plateDetailName));
            ((RvViewHolder) holder).mTvTitle.getLayoutParams();
            if(item.getShowPlateName()==1){
                ((RvViewHolder)holder).mTvTitle.setVisibility(View.VISIBLE);
            }else{
                ((RvViewHolder)holder).mTvTitle.setVisibility(View.GONE);
            }
            // Each bind installs a fresh horizontal layout manager and a fresh inner adapter on
            // the row's list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
            ((RvViewHolder) holder).mTvRecyclerView.setLayoutManager(linearLayoutManager);
            CulledItemRvAdapter culledItemRvAdapter = new CulledItemRvAdapter(mContext);
            culledItemRvAdapter.setContents(list.get(position).getPlateDetails());
            initRvListener(((RvViewHolder) holder).mTvRecyclerView,list.get(position).getPlateDetails());
            ((RvViewHolder) holder).mTvRecyclerView.setAdapter(culledItemRvAdapter);
        }
    }

    /**
     * 设置角标
     * @param position
     * @param playViewHolder
     */
    private void setCornerMark(int position, PlayViewHolder playViewHolder) {
        // Detail 0 is the video source, so the three corner tags read details 1 to 3; a plate with
        // fewer than four details throws IndexOutOfBoundsException here.
        HomeArrangePlate homeArrangePlate = list.get(position);
        List<HomeArrangePlateDetail> plateDetails = homeArrangePlate.getPlateDetails();//图片的显示位置
        //top
        String f_cornerContent = plateDetails.get(1).getConfig().getCornerContent();
        String f_cornerColor = plateDetails.get(1).getConfig().getCornerColor();
        //mid
        String s_cornerContent = plateDetails.get(2).getConfig().getCornerContent();
        String s_cornerColor = plateDetails.get(2).getConfig().getCornerColor();
        //bottom
        String t_cornerContent = plateDetails.get(3).getConfig().getCornerContent();
        String t_cornerColor = plateDetails.get(3).getConfig().getCornerColor();

        // A tag is set only when both colour and text are present; otherwise the view keeps
        // whatever tag it showed before. Color.parseColor throws IllegalArgumentException on text
        // it cannot parse.
        if(!TextUtils.isEmpty(f_cornerColor) && !TextUtils.isEmpty(f_cornerContent) ){
            // Tag text is cut to at most two characters, so "ABCD" becomes "AB".
            String title = subStr(f_cornerContent,2);
            int color = Color.parseColor(f_cornerColor);
            playViewHolder.isosceles_trapezoid_f.setTipBackgroundColor(color);
            playViewHolder.isosceles_trapezoid_f.setTipContent(title);
        }

        if(!TextUtils.isEmpty(s_cornerColor) && !TextUtils.isEmpty(s_cornerContent) ){
            String title = subStr(s_cornerContent,2);
            int color = Color.parseColor(s_cornerColor);
            playViewHolder.isosceles_trapezoid_s.setTipBackgroundColor(color);
            playViewHolder.isosceles_trapezoid_s.setTipContent(title);
        }

        if(!TextUtils.isEmpty(t_cornerColor) && !TextUtils.isEmpty(t_cornerContent) ){
            String title = subStr(t_cornerContent,2);
            int color = Color.parseColor(t_cornerColor);
            playViewHolder.isosceles_trapezoid_t.setTipBackgroundColor(color);
            playViewHolder.isosceles_trapezoid_t.setTipContent(title);
        }

    }

    /**
     * 设置poster看点
     * @param videoRightPics
     * @param playViewHolder
     */
    private void setPlayViewPics(List<HomeArrangePlateDetail> videoRightPics, PlayViewHolder playViewHolder) {
        // Details 1, 2 and 3 feed the first, second and third poster tiles beside the player, in
        // that order.
        String f_poster = videoRightPics.get(1).getConfig().getPoster();
        String f_title = videoRightPics.get(1).getConfig().getPosterTitle();
        String s_poster = videoRightPics.get(2).getConfig().getPoster();
        String s_title = videoRightPics.get(2).getConfig().getPosterTitle();
        String t_poster = videoRightPics.get(3).getConfig().getPoster();
        String t_title = videoRightPics.get(3).getConfig().getPosterTitle();

        // Titles are rendered as HTML; an empty title hides its label.
        if(!TextUtils.isEmpty(f_title)){
            playViewHolder.tv_pic_title_f.setText(Html.fromHtml(f_title));
            playViewHolder.tv_pic_title_f.setVisibility(View.VISIBLE);
        }else{
            playViewHolder.tv_pic_title_f.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(s_title)){
            playViewHolder.tv_pic_title_s.setText(Html.fromHtml(s_title));
            playViewHolder.tv_pic_title_s.setVisibility(View.VISIBLE);
        }else{
            playViewHolder.tv_pic_title_s.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(t_title)){
            playViewHolder.tv_pic_title_t.setText(Html.fromHtml(t_title));
            playViewHolder.tv_pic_title_t.setVisibility(View.VISIBLE);
        }else{
            playViewHolder.tv_pic_title_t.setVisibility(View.GONE);
        }
        // Placeholder and error share the same translucent colour, so a failed or empty poster URL
        // still leaves a tinted tile.
        Glide.with(mContext).load(f_poster).placeholder(R.color.new_home_half_transparence).error(R.color.new_home_half_transparence).crossFade().into(playViewHolder.iv_poster_f);
        Glide.with(mContext).load(s_poster).placeholder(R.color.new_home_half_transparence).error(R.color.new_home_half_transparence).crossFade().into(playViewHolder.iv_poster_s);
        Glide.with(mContext).load(t_poster).placeholder(R.color.new_home_half_transparence).error(R.color.new_home_half_transparence).crossFade().into(playViewHolder.iv_poster_t);

        // Clicks are dispatched in onClick by view id, and each id opens its own detail's target.
        playViewHolder.rl_f.setOnClickListener(this);
        playViewHolder.rl_s.setOnClickListener(this);
        playViewHolder.rl_t.setOnClickListener(this);

        // Each tile is one poster column wide at 16:9: 395 px wide gives (int) 222.19 = 222 px
        // high.
        ViewGroup.LayoutParams flp = playViewHolder.rl_f.getLayoutParams();
        ViewGroup.LayoutParams slp = playViewHolder.rl_s.getLayoutParams();
        ViewGroup.LayoutParams tlp = playViewHolder.rl_t.getLayoutParams();
        flp.width = picWidth;
        flp.height = (int) (flp.width*9/16f);
        slp.width = picWidth;
        slp.height = (int) (slp.width*9/16f);
        tlp.width = picWidth;
        tlp.height = (int) (tlp.width*9/16f);

        // Each tile gets its own key listener holding all three tiles, so up and down move focus
        // within this column.
        playViewHolder.rl_f.setOnKeyListener(new OnKeyListener(playViewHolder.rl_f,playViewHolder.rl_s,playViewHolder.rl_t));
        playViewHolder.rl_s.setOnKeyListener(new OnKeyListener(playViewHolder.rl_f,playViewHolder.rl_s,playViewHolder.rl_t));
        playViewHolder.rl_t.setOnKeyListener(new OnKeyListener(playViewHolder.rl_f,playViewHolder.rl_s,playViewHolder.rl_t));
        playViewHolder.rl_f.setOnFocusChangeListener(this);
        playViewHolder.rl_s.setOnFocusChangeListener(this);
        playViewHolder.rl_t.setOnFocusChangeListener(this);
    }

    /**
     * Returns at most the first value characters. Callers pass only strings that have passed a
     * TextUtils.isEmpty check.
     */
    private String subStr(String str, int value) {
        String result = "";
        if(str.length() > value) {
            result = str.substring(0,value);
        } else {
            result = str;
        }
        return result;
    }

    /**
     * 获取下一页视频列表，无数据时重新获取
     * @param holder
     */
    private void getMediaList(final PlayViewHolder holder) {
        // The playlist source is the data URL of detail 0. With no details, or an empty URL,
        // nothing is requested and the loading flag stays unset.
        if(videoRightPics != null && videoRightPics.size()>0){
            videoDataUrl = videoRightPics.get(0).getDataUrl();
            if(TextUtils.isEmpty(videoDataUrl)){
                return;
            }
            // The loading flag is raised before the request and cleared in both onCompleted and
            // onError.
            holder.mMediaController.isLoadding(true);
            // Requests videosPageSize items starting at offset start; the callback captures the
            // holder that was passed in, not the shared field.
            HuanApi.getInstance().fetchHomePageVideos(videoDataUrl, start, videosPageSize, new HuanApi.Callback<ResponseEntity<LoopAssetInfo>>() {
                @Override
                public void onCompleted(ResponseEntity<LoopAssetInfo> loopAssetInfoResponseEntity) {
                    holder.mMediaController.isLoadding(false);
                    RealLog.v(TAG, "onCompleted!");
                    // A null response or null data returns without touching the playlist or the
                    // offset.
                    if (loopAssetInfoResponseEntity == null || loopAssetInfoResponseEntity.getData() == null) {
                        return;
                    }
                    List<VideoAsset> videoAssetList = loopAssetInfoResponseEntity.getData().getVideoAssetList();
                    if(videoAssetList != null && videoAssetList.size()>0) {
                        // Each page replaces the previous playlist outright; pages are never
                        // appended to each other.
                        mediaBeans = new ArrayList<MediaBean>();
                        // A full page means more may follow: 20 items move start from 0 to 20. A
                        // short page, such as 13 items, sends the next request back to offset 0.
                        if(videoAssetList.size() == videosPageSize){//整页时下次从下一页获取
                            start +=videoAssetList.size();
                        }else{
                            start = 0;
                        }
                        // Asset转换Bean
                        for (VideoAsset videoAsset : videoAssetList) {
                            mediaBeans.add(generateVideoAsset(videoAsset));
                        }
                        // The new list goes into PlayerSettings with index 0, and playback starts
                        // on its current media item; a loaded asset triggers an exposure report.
                        mPlayerSettings.setMediaList(mediaBeans);
                        playIndex = 0;
                        mPlayerSettings.setPlayIndex(playIndex);
                        AsynchronousPlayUtil.play(mContext, mPlayerSettings.getCurrMedia(), holder.mVideoView, holder.mLoadingView,
                                new AsynchronousPlayUtil.VideoLoader<VideoAsset>() {
                                    @Override
                                    public void callBack(VideoAsset videoAsset) {
                                        if (videoAsset != null) {
                                            ExposureReportUtil.report(videoAsset.getMonitorCodes(), mContext);
                                        }
                                    }
                                });
                        mLoadingView = holder.mLoadingView;
                        // Only the first successful load wires up the controller, the listener,
                        // the shared view fields and the full-screen click. Later pages only swap
                        // the controller's playlist.
                        if (mMediaController == null) {
                            holder.mMediaController.setIsFull(false);
                            holder.mMediaController.setEnabled(true);
                            holder.mMediaController.setWindow(mContext.getWindow());
                            holder.mMediaController.setPlayList(mediaBeans);
                            mMediaController = holder.mMediaController;
                            holder.mVideoView.setEduMediaController(mMediaController);
                            holder.mVideoView.setOnEduMediaListener(CulledAdapter.this);
                            mVideoView = holder.mVideoView;
                            mRlVideoView = holder.mRlVideoView;
                            mRlOutlayer = holder.mRlOutlayer;
                            holder.mRlVideoView.setOnClickListener(CulledAdapter.this);
                        }else{
                            mMediaController.setPlayList(mediaBeans);
                        }
                    }else if(start != 0){
                        start = 0;
                        getMediaList(holder);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // On failure the playlist is cleared everywhere and playback is given no
                    // media. A network error is shown only at offset 0; otherwise one retry from
                    // offset 0 follows, and a second failure ends there.
                    RealLog.v(TAG, "onError:" + msg);
                    holder.mMediaController.isLoadding(false);
                    mPlayerSettings.setMediaList(null);
                    holder.mMediaController.setPlayList(null);
                    holder.mVideoView.playVideoWithBean(null);
                    if(start==0){
                        holder.mMediaController.isNetError(true);
                    }else{
                        start =0;
                        getMediaList(holder);
                    }
                }
            });
        }
    }

    /**
     * 将list和pos重置到setting
     */
    public void resetMediaBeans(){
        // Puts the adapter's own playlist and index back into PlayerSettings and the controller.
        // It does nothing until a first page has loaded.
        if(mediaBeans!=null){
            if(mPlayerSettings != null){
                mPlayerSettings.setMediaList(mediaBeans);
                mPlayerSettings.setPlayIndex(playIndex);
            }
            if(mMediaController != null){
                mMediaController.setPlayList(mediaBeans);
            }
        }
    }

    /**
     * 设置当前播放的index
     * @param playIndex
     */
    public void setPlayIndex(int playIndex){
        // Only stores the index; it reaches PlayerSettings the next time resetMediaBeans runs.
        this.playIndex = playIndex;
    }

    /**
     * Builds a player bean from an asset. Both id fields hold the asset id as text, and the play
     * URL and duration come from the first media entry, so an asset with an empty media list
     * throws IndexOutOfBoundsException.
     */
    private MediaBean generateVideoAsset(VideoAsset asset) {
        MediaBean mediaBean = new MediaBean();
        /** videoId */
        mediaBean.id = "" + asset.getId();
        mediaBean.videoId = "" + asset.getId();
        /** 名称 */
        mediaBean.name = asset.getAssetName();
        /** 封面 */
        mediaBean.imageUrl = asset.getCover();
        /** 播放地址 */
        mediaBean.playUrl = asset.getMediaList().get(0).getFilepath();
        /** 是否付费 */
        mediaBean.isBuy = "0";
        /** 总时长 */
        mediaBean.duration = asset.getMediaList().get(0).getDuration();
        return mediaBean;
    }

    /**
     * Returns the plate's detail list unchanged; the grid is both sized and filled from this same
     * list.
     */
    private List<HomeArrangePlateDetail> setAddDataList(HomeArrangePlate item) {
        List<HomeArrangePlateDetail> homePlateDetailList = item.getPlateDetails();
       String plateDetailName = item.getPlateName();
        return homePlateDetailList;
    }

    /**
     * 按第一列的sizeY计算瀑布流的高度
     * @param addDataList
     * @param mStaggeredRv
     */
    private void setStaggeredRvHeight(List<HomeArrangePlateDetail> addDataList,TvRecyclerView mStaggeredRv,RelativeLayout relativeLayout) {
        // A null or empty list leaves the grid's layout parameters untouched.
        if(addDataList != null && addDataList.size()>0){
            int height = 0;
            int firstSizeY=0;
            int firstTitleNum = 0;
            // Grid height follows the first column alone: the sizeY values of every detail whose
            // col is 1 are summed into units.
            for (int i=0;i<addDataList.size();i++) {
                HomeArrangePlateDetail addBean = addDataList.get(i);
                String title = addBean.getConfig().getTitle();
                int col = addBean.getCol();
                int sizeY = addBean.getSizeY();
                if(col == 1){
                    firstSizeY +=sizeY;
                }
            }

            int cutNum = firstTitleNum - 0;
            cutNum = (itemHeightNum - titleHeight)*cutNum;
            RealLog.v(TAG,"height sizeY:"+firstSizeY);
            // Units times unit height, plus gaps between units, plus top and bottom padding. For
            // example, 4 units of 50 px with 13 px gaps and 20 + 20 px padding gives 200 + 39 + 40
            // = 279.
            height = firstSizeY*itemHeightNum+(firstSizeY-1)*itemSpacingNum
                    +mContext.getResources().getDimensionPixelSize(R.dimen.home_page_rv_padding)
                    +mContext.getResources().getDimensionPixelSize(R.dimen.home_page_rv_padding_bottom)-cutNum;
            //dpi为160时重新计算高度
            if(DensityUtils.getDensityDpi(mContext)==160){
                height = firstSizeY*itemHeightNum+(firstSizeY-1)*itemSpacingNum
                        +mContext.getResources().getDimensionPixelSize(R.dimen.home_page_rv_padding)
                        +mContext.getResources().getDimensionPixelSize(R.dimen.home_page_rv_padding_bottom);
            }
            RelativeLayout.LayoutParams posterParams = (RelativeLayout.LayoutParams) mStaggeredRv.getLayoutParams();
            posterParams.height = height;
            // Width covers four poster columns, four gaps and the padding: 4 * 395 + 4 * 20 + 20 =
            // 1680.
            posterParams.width = 4*picWidth+4*itemSpacing+ mContext.getResources().getDimensionPixelSize(R.dimen.home_page_rv_padding);
            RealLog.v(TAG,"posterParams.width:"+posterParams.width);
            // These margins are raw pixels, not dimension resources.
            posterParams.setMargins(0,5,5,0);
            mStaggeredRv.setLayoutParams(posterParams);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focused poster grows by 2% in width and 3% in height in 50 ms, and shrinks back in 100
        // ms.
        if (hasFocus) {
            v.animate().scaleX(1.02f).scaleY(1.03f).setDuration(50).start();
        } else {
            v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
        }
    }

    @Override
    public void onClick(View view) {
        // The video container goes full screen. Each poster tile first records its click through
        // BaseCommon and then opens the target from its own detail's config: detail 1, 2 or 3.
        int viewId = view.getId();
        switch (viewId){
            case R.id.rl_videoview:
                setFullScreen(view);
                break;
            case R.id.rl_f:
                if(videoRightPics != null && videoRightPics.size()>0){
                    BaseCommon baseCommon = new BaseCommon();
                    baseCommon.setHomePagePlayerAd1(mContext);
                    OpenActivityUtil.open(mContext,videoRightPics.get(1).getConfig());
                }
                break;
            case R.id.rl_s:
                if(videoRightPics != null && videoRightPics.size()>0){
                    BaseCommon baseCommon = new BaseCommon();
                    baseCommon.setHomePagePlayerAd2(mContext);
                    OpenActivityUtil.open(mContext,videoRightPics.get(2).getConfig());
                }
                break;
            case R.id.rl_t:
                if(videoRightPics != null && videoRightPics.size()>0){
                    BaseCommon baseCommon = new BaseCommon();
                    baseCommon.setHomePagePlayerAd3(mContext);
                    OpenActivityUtil.open(mContext,videoRightPics.get(3).getConfig());
                }
                break;
        }
    }


    /**
     * 瀑布流的选中监听事件
     * @param mStaggeredRv
     * @param homeArrangePlate
     */
    private void initStaggerRvListener(TvRecyclerView mStaggeredRv, final HomeArrangePlate homeArrangePlate) {
        // This resets the shared last-selected view on every bind of a staggered row, so the next
        // selection has no earlier tile to shrink.
        lastSrvItemView = null;
        mStaggeredRv.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // The tile that is losing selection returns to normal scale.
                itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                if (null != lastSrvItemView) {
                    lastSrvItemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                }
                itemView.animate().scaleX(1.02f).scaleY(1.03f).setDuration(50).start();
                lastSrvItemView = itemView;
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                List<HomeArrangePlateDetail> plateDetails = homeArrangePlate.getPlateDetails();
                // The opened target is stored in toPage and passed to the fragment for page
                // reporting.
                toPage = OpenActivityUtil.open(mContext, plateDetails.get(position).getConfig());
                if(homePageCulledFragment != null){
                    homePageCulledFragment.reportPage(toPage);
                }
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView tvRecyclerView, View view, int i) {

            }
        });
    }

    /**
     * Attaches selection and click handling to a horizontal row. The list captured here is the one
     * that was bound, so clicks map positions into it.
     */
    private void initRvListener(TvRecyclerView mTvRecyclerView, final List<HomeArrangePlateDetail> plateDetails) {
        mTvRecyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                RealLog.v(TAG,"onItemPreSelected:"+position);
                // The tile losing selection gets the unfocused border and shrinks back, and its
                // description stops taking focus.
                RelativeLayout rl_image = (RelativeLayout) itemView.findViewById(R.id.rl_image);
                rl_image.setBackgroundResource(R.drawable.select_border_unfocus);
                ScrollForeverTextView tv_desc = (ScrollForeverTextView)itemView.findViewById(R.id.tv_desc);
                itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                tv_desc.setFocusable(false);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                RealLog.v(TAG,"onItemSelected:"+position);
                RelativeLayout rl_image = (RelativeLayout) itemView.findViewById(R.id.rl_image);
                // The selected tile gets the focused border and grows by 3% and 6%, more than the
                // poster tiles. Its description becomes focusable only while the tile is selected.
                rl_image.setBackgroundResource(R.drawable.select_border_focus);
                final ScrollForeverTextView tv_desc = (ScrollForeverTextView)itemView.findViewById(R.id.tv_desc);
                if (null != lastRvItemView) {
                    lastRvItemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                }
                itemView.animate().scaleX(1.03f).scaleY(1.06f).setDuration(50).start();
                lastRvItemView = itemView;
                tv_desc.setFocusable(true);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Opens the target of the clicked detail through OpenActivityUtil.
                HomeArrangePlateDetail plate = plateDetails.get(position);
                OpenActivityUtil.open(mContext, plate.getConfig());
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView tvRecyclerView, View view, int i) {

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Plate type 1 is the player row and type 0 the staggered grid; any other value falls
        // through to a horizontal row.
        HomeArrangePlate plate = list.get(position);
        int item_type = plate.getType();
        if(item_type ==1){
            return ITEM_TYPE.ITEM_TYPE_PLAY.ordinal();
        }else if(item_type==0){
            return ITEM_TYPE.ITEM_TYPE_STAGGERED.ordinal();
        }
        return ITEM_TYPE.ITEM_TYPE_RV.ordinal();
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list==null?0:list.size();
    }

    /**
     * Looks up every view of the player row once, when the holder is created; the adapter later
     * copies some of them into its shared fields.
     */
    class PlayViewHolder extends RecyclerView.ViewHolder{
        private EduIjkVideoView mVideoView;// 视频View
        private RelativeLayout mRlVideoView;
        private RelativeLayout mRlOutlayer;
        private ViewGroup mLoadingView;// 加载View
        private LinearLayout mStartTips;// 开始播放按钮
        private EduIMediaController mMediaController;// 自定义视频控制器
        private ImageView iv_poster_f;
        private TextView tv_pic_title_f;
        private ImageView iv_poster_s;
        private TextView tv_pic_title_s;
        private ImageView iv_poster_t;
        private TextView tv_pic_title_t;
        private RelativeLayout rl_f;
        private RelativeLayout rl_s;
        private RelativeLayout rl_t;
        private RelativeLayout rl_right;
        private SubscriptIsoscelesTrapezoidView isosceles_trapezoid_f ;
        private SubscriptIsoscelesTrapezoidView isosceles_trapezoid_s ;
        private SubscriptIsoscelesTrapezoidView isosceles_trapezoid_t ;
        public PlayViewHolder(View itemView) {
            super(itemView);
            mVideoView = itemView.findViewById(R.id.video_view);
            mRlVideoView = itemView.findViewById(R.id.rl_videoview);
            mRlOutlayer = itemView.findViewById(R.id.rl_outlayer);
            mLoadingView = itemView.findViewById(R.id.edu_tvplayer_loading);
            mStartTips = itemView.findViewById(R.id.edu_tvplayer_start_tips);
            mMediaController = itemView.findViewById(R.id.edu_tvplayer_controller);
            iv_poster_f = (ImageView) itemView.findViewById(R.id.iv_poster_f);
            tv_pic_title_f = (TextView) itemView.findViewById(R.id.tv_pic_title_f);
            iv_poster_s = (ImageView) itemView.findViewById(R.id.iv_poster_s);
            tv_pic_title_s = (TextView) itemView.findViewById(R.id.tv_pic_title_s);
            iv_poster_t = (ImageView) itemView.findViewById(R.id.iv_poster_t);
            tv_pic_title_t = (TextView) itemView.findViewById(R.id.tv_pic_title_t);
            rl_f = (RelativeLayout) itemView.findViewById(R.id.rl_f);
            rl_s = (RelativeLayout) itemView.findViewById(R.id.rl_s);
            rl_t = (RelativeLayout) itemView.findViewById(R.id.rl_t);
            rl_right = (RelativeLayout) itemView.findViewById(R.id.rl_right);
            isosceles_trapezoid_f = (SubscriptIsoscelesTrapezoidView) itemView.findViewById(R.id.isosceles_trapezoid_f);
            isosceles_trapezoid_s = (SubscriptIsoscelesTrapezoidView) itemView.findViewById(R.id.isosceles_trapezoid_s);
            isosceles_trapezoid_t = (SubscriptIsoscelesTrapezoidView) itemView.findViewById(R.id.isosceles_trapezoid_t);
        }
    }
    class RvViewHolder extends RecyclerView.ViewHolder{
        private TvRecyclerView mTvRecyclerView;
        private TextView mTvTitle;
        private RelativeLayout rl_culled_tv_item;
        public RvViewHolder(View itemView) {
            super(itemView);
            mTvRecyclerView = (TvRecyclerView) itemView.findViewById(R.id.recycleview);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            rl_culled_tv_item = (RelativeLayout) itemView.findViewById(R.id.rl_culled_tv_item);
        }
    }
    class StaggeredViewHolder extends RecyclerView.ViewHolder{
        private TvRecyclerView mStaggeredRv;
        private TextView mTvTitle;
        private RelativeLayout rl_staggered;
        public StaggeredViewHolder(View itemView) {
            super(itemView);
            mStaggeredRv = (TvRecyclerView) itemView.findViewById(R.id.rv_staggered);
            rl_staggered = (RelativeLayout) itemView.findViewById(R.id.rl_staggered);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Moves focus up and down among the three poster tiles beside the player.
     */
    class OnKeyListener implements View.OnKeyListener{
        private RelativeLayout rl_f;
        private RelativeLayout rl_s;
        private RelativeLayout rl_t;
        public OnKeyListener(RelativeLayout ff, RelativeLayout ss, RelativeLayout tt) {
            this.rl_f = ff;
            this.rl_s = ss;
            this.rl_t = tt;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            int viewId = view.getId();
            // Returns true only when focus was moved. Other keys, and up from the top tile or down
            // from the bottom tile, fall back to the default focus search.
            boolean bool = false;
            switch (viewId){
                case R.id.rl_f:
                    // Only key-down events are handled; key-up events are passed on.
                    if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                        if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                            rl_s.requestFocus();
                            bool = true;
                        }
                    }
                    break;
                case R.id.rl_s:
                    if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                        if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                            rl_t.requestFocus();
                            bool = true;
                        }else if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
                            rl_f.requestFocus();
                            bool = true;
                        }
                    }
                    break;
                case R.id.rl_t:
                    if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                        if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
                            rl_s.requestFocus();
                            bool = true;
                        }
                    }
                    break;
            }
            return bool;
        }
    }


    @Override
    public void onPrepared(EduIVideoView mp) {
        // Records the current media in the history, hides the loading view and the controller,
        // then pauses at once if the fragment is hidden.
        RealLog.v(TAG,"onPrepared!");
        addHistoryToDB();
        hideLoadingView();
        if(mMediaController != null){
            mMediaController.hide();
        }
        if(!isFragmentVisible){
            RealLog.v(TAG,"isFragmentVisible:"+isFragmentVisible);
            mVideoView.pause();
        }
    }

    @Override
    public void onBufferingUpdate(EduIVideoView mp, int percent) {
    }

    @Override
    public void onCompletion(EduIVideoView mp) {
        // Advances through PlayerSettings. A null next item means the list is used up, so the next
        // page is fetched using the stored player holder and start offset.
        RealLog.v(TAG,"onCompletion!");
        showLoadingView();
        MediaBean mediaBean = mPlayerSettings.getNextMedia();
        // Keeps the adapter's index in step, so resetMediaBeans restores the right item later.
        playIndex =  mPlayerSettings.getPlayIndex();
        if(mediaBean == null){
            getMediaList(playViewHolder);
        }else {
            AsynchronousPlayUtil.play(mContext, mediaBean, mVideoView, mLoadingView,
                    new AsynchronousPlayUtil.VideoLoader<VideoAsset>() {
                        @Override
                        public void callBack(VideoAsset videoAsset) {
                            if (videoAsset != null) {
                                ExposureReportUtil.report(videoAsset.getMonitorCodes(), mContext);
                            }
                        }
                    });
        }
    }

    @Override
    public void onNoPermission(EduIVideoView mp, MediaBean mediaBean) {
    }

    @Override
    public void onSeekComplete(EduIVideoView mp) {
    }

    @Override
    public void onSeekStart(EduIVideoView mp) {
        // A seek shows the loading view in the same way as buffering does.
        onBufferingStart(mp);
    }

    @Override
    public boolean onError(EduIVideoView mp, int what, int extra) {
        // A playback error skips to the next item, or fetches the next page, in the same way as
        // onCompletion; false is returned to the player.
        RealLog.d(TAG,"onError...what=" + what + ", extra=" + extra);
        showLoadingView();
        MediaBean mediaBean =  mPlayerSettings.getNextMedia();
        playIndex =  mPlayerSettings.getPlayIndex();
        if(mediaBean == null){
            getMediaList(playViewHolder);
        }else {
            AsynchronousPlayUtil.play(mContext, mediaBean, mVideoView, mLoadingView,
                    new AsynchronousPlayUtil.VideoLoader<VideoAsset>() {
                        @Override
                        public void callBack(VideoAsset videoAsset) {
                            if (videoAsset != null) {
                                ExposureReportUtil.report(videoAsset.getMonitorCodes(), mContext);
                            }
                        }
                    });
        }
        return false;
    }

    @Override
    public boolean onInfo(EduIVideoView mp, int what, int extra) {
        // Codes for resuming and for the end of buffering or rendering hide the loading view, and
        // buffering-start codes show it; every code is reported as handled.
        RealLog.d(TAG,"onInfo...what=" + what + ", extra=" + extra);

        switch (what) {
            case 11002://MEDIA_INFO_VIDEO_RESUME
                RealLog.v(TAG,"onInfo:MEDIA_INFO_VIDEO_RESUME");
                hideLoadingView();
                break;
            case 701://MEDIA_INFO_BUFFERING_START
            case 710:
                onBufferingStart(mp);
                break;
            case 3://MEDIA_INFO_VIDEO_RENDERING_START
            case 702://MEDIA_INFO_BUFFERING_END
            case 1003:
                onBufferingEnd(mp);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void seekTime(int totalLength, int currentPosition, int direction) {
    }

    /**
     * 添加播放历史
     */
    private void addHistoryToDB() {
        // Without settings or a current media item, nothing is written.
        if(mPlayerSettings == null){
            return;
        }
        MediaBean mediaBean = mPlayerSettings.getCurrMedia();
        if(mediaBean == null){
            return;
        }
        // 插入数据库播放历史记录
        DetailsHistoryDao detailsHistoryDao = DetailsHistoryDao.getInstance(mContext);
        // The cover URL is passed for both image arguments, together with the play URL.
        detailsHistoryDao.addHistoryToDB(mediaBean.videoId, mediaBean.name, mediaBean.imageUrl, mediaBean.imageUrl,
                1, 1,
                "",mediaBean.playUrl);
    }

    /**
     * 关闭loading
     */
    private void hideLoadingView() {
        // Both loading helpers are null-safe, because mLoadingView is assigned only after the
        // first page loads.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 开启loading
     */
    private void showLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    private void onBufferingStart(EduIVideoView mp) {
        showLoadingView();
    }

    private void onBufferingEnd(EduIVideoView mp) {
        RealLog.v(TAG,"onBufferingEnd!");
        hideLoadingView();
        if(mMediaController != null){
            mMediaController.hide();
        }
    }

    /**
     * Starts playback at once, with no delay and no visibility check, unlike the delayed start in
     * onResume.
     */
    public void immediateResume(){
        if(mVideoView != null && mVideoView.isInPlaybackState()){
            mVideoView.start();
        }
    }

    /**
     *第一次进入，重回时
     */
    public void onResume(){
        // Restores the playlist, then shows the loading view for one second before the handler
        // starts playback.
        RealLog.v(TAG,"onResume");
        resetMediaBeans();
        showLoadingView();
        delayPlayerHandler.sendEmptyMessageDelayed(0,1000);
    }

    /**
     * The no-argument Handler posts to the looper of the thread that creates the adapter. Any
     * message hides the loading view and starts playback, but only if the fragment is visible and
     * the player is in a playback state.
     */
    private Handler delayPlayerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoadingView();
            if(isFragmentVisible && mVideoView!=null && mVideoView.isInPlaybackState()){
                mVideoView.start();
            }
        }
    };

    /**
     * 暂停时
     */
    public void onPause(){
        // Pauses only a player that is currently playing.
        if(mVideoView!=null && mVideoView.isPlaying()){
            mVideoView.pause();
        }
    }

    /**
     * Releases only the video view. The controller and playlist stay, and because exceptions are
     * printed rather than thrown, the reference is always cleared.
     */
    public void refresh(){
        if(mVideoView!=null){
            try {
                mVideoView.releaseBack();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mVideoView = null;
        }
    }
    /**
     * Releases the controller first and then the video view, clearing both references, so later
     * lifecycle calls see null and do nothing.
     */
    public void onDestroy(){
        if(mMediaController != null){
            mMediaController.setIsFull(false);
            mMediaController.release();
            mMediaController = null;
        }
        RealLog.v(TAG,"onDestroy---------");
        if(mVideoView!=null){

            RealLog.v(TAG,"onDestroy---------");
            MyToast.show(mContext,"lllll");
            try {
                mVideoView.releaseBack();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mVideoView = null;
        }
    }

    /**
     * Records the full-screen action, detaches the container from its parent and hands it to the
     * listener. The click listener is removed so clicks in full screen do not fire again. That
     * listener is registered only after mRlOutlayer is assigned.
     */
    private void setFullScreen(View view){
        BaseCommon baseCommon = new BaseCommon();
        baseCommon.setHomePageFullVideo(mContext);
        mRlOutlayer.removeView(mRlVideoView);
        if(videoViewListener!=null){
            videoViewListener.callBack(mRlVideoView);
        }
        view.setOnClickListener(null);

    }

    public void quitFullScreen(){
        // Re-adds the container at its bound size, for example 1225 by 689. addView throws
        // IllegalStateException if the listener has not first removed the container from its
        // full-screen parent.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.width = picWidth*3+itemSpacing*2;
        lp.height = (int) (lp.width*9/16f);
        RealLog.v(TAG,"culled_fragment_videoview_rl_width:"+lp.width);

        mRlOutlayer.addView(mRlVideoView, lp);
        // Focus and the click listener are restored, and playback resumes if the player is in a
        // playback state.
        mRlVideoView.requestFocus();
        mRlVideoView.setOnClickListener(this);
        if (mVideoView != null && mVideoView.isInPlaybackState()) {
            mVideoView.start();
        }
    }

    public void videoViewRequestFcous(){
        RealLog.v(TAG,"videoViewRequestFcous-----------");
        // Does nothing before the first page loads, because the container field is set only then.
        if(mRlVideoView != null){
            RealLog.v(TAG,"mRlVideoView != NULL -----------");
            mRlVideoView.requestFocus();
        }
    }

    /**
     * Returns -1 until a horizontal row has been bound.
     */
    public int getFirstRvPosition(){
        return firstRvPosition;
    }

    /**
     * Returns -1 until the player row has been bound.
     */
    public int getVideoViewPosition(){
        return  videoViewPosition;
    }

    /**
     * Only stores the flag; it takes effect at the next prepare or at the delayed start in
     * onResume.
     */
    public void setFragmentVisible(boolean fragmentVisible){
        isFragmentVisible = fragmentVisible;
    }

    /**
     * Returns the live map, so later binds keep adding to what the caller holds.
     */
    public Map<Integer,Integer> getStaggeredPositions(){
        return staggeredPositions;
    }
}
