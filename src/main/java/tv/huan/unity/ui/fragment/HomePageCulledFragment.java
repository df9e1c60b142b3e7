/*
 * Shows the home page's curated list: a vertical TV list built from the plates of a home arrange
 * model fetched from HuanApi, with loading, no-data and reload views switched around each request.
 * fetchData runs when the view is created, when reload is clicked, on a "reset" subscribe message
 * and on refresh. On success it builds a new CulledAdapter, forwards the adapter's
 * player-container callback to the host's VideoViewListener and later asks the host to reset
 * focus. The scroll listener and the visibility and lifecycle hooks keep the adapter's video
 * playing only while its item is in the visible range and the fragment is visible, tracked in
 * isVisible and isVideoViewVisible. The fragment registers with EventBus when it becomes visible
 * and unregisters in onDestroy.
 */
package tv.huan.unity.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvirel.edu.tvplayer.bean.MideaMessage;
import com.lorvirel.edu.tvplayer.bean.UserSubscribeMessage;
import com.owen.tvrecyclerview.widget.FocusLinearLayoutManager;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.huan.unity.R;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.culled.HomeArrangeModel;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.statistic.OrganizeStatistic;
import tv.huan.unity.ui.adapter.CulledAdapter;
import tv.huan.unity.ui.common.BaseFragment;
import tv.huan.unity.util.DateUtils;
import tv.huan.unity.util.ExposureReportUtil;
import tv.huan.unity.util.Log;
import tv.huan.unity.util.RealLog;

public class HomePageCulledFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = HomePageCulledFragment.class.getSimpleName();
    private static final String TITLE = "title";
    private TvRecyclerView mRecyclerView;
    /**
     * Static, so each call to newInstance overwrites this one value for every instance of the
     * fragment.
     */
    private static TvRecyclerView leftTabRV;
    private CulledAdapter mCulledAdapter;
    private LinearLayout mLoadingView;
    private RelativeLayout mNoDataLayout;

    /**
     * Set directly by newInstance rather than stored in the arguments Bundle; each use checks it
     * for null.
     */
    private VideoViewListener videoViewListener;
    private TextView mTvReloadding;
    /**
     * Last value passed to onFragmentVisibleChange, handed to each new adapter so a response that
     * arrives later starts it in the current visibility state.
     */
    private boolean isVisible;
    /**
     * Updated on every scroll; onFragmentVisibleChange and resume resume playback only when it is
     * true.
     */
    private boolean isVideoViewVisible;

    /**
     * Callbacks to the host: one receives the player container from the adapter, the other is
     * asked to move focus back to the small window.
     */
    public interface VideoViewListener {
        /**
         * @param rlVideoPlayer 视频播放器容器
         */
        void callBack( RelativeLayout rlVideoPlayer);

        void resetFocus();
    }

    public static HomePageCulledFragment newInstance(String title, TvRecyclerView tv, VideoViewListener videoViewListener) {
        HomePageCulledFragment fragment = new HomePageCulledFragment();
        leftTabRV = tv;
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        fragment.setArguments(bundle);
        fragment.videoViewListener = videoViewListener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getArguments().getString(TITLE);
        View view = inflater.inflate(R.layout.fragment_home_page_culled, container, false);
        mLoadingView = (LinearLayout) view.findViewById(R.id.loadding_view);
        mNoDataLayout = (RelativeLayout) view.findViewById(R.id.nodata);
        mRecyclerView = (TvRecyclerView) view.findViewById(R.id.recycleview);
        mTvReloadding = (TextView) view.findViewById(R.id.re_loadding);
        mTvReloadding.setOnClickListener(this);
        initRecyclerView();
        fetchData();
        return view;
    }

    private void initRecyclerView() {
        FocusLinearLayoutManager linearLayoutManager = new FocusLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL,
                false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setSelectedItemOffset(200, 200);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RealLog.v(TAG,"dy:"+dy);
                RealLog.v(TAG,"Here we are at the onScrolled!");
                // Pixel distance of the list's content from its top, used below to decide whether
                // an upward scroll is near the top.
                float scrollDistance = mRecyclerView.computeVerticalScrollOffset();
                RealLog.v(TAG,"scrollDistance:"+scrollDistance);
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                RealLog.v(TAG,"firstVisibleItemPosition:"+firstVisibleItemPosition+"|lastVisibleItemPosition:"+lastVisibleItemPosition);
                if(mCulledAdapter != null){
                    int videoViewPosition = mCulledAdapter.getVideoViewPosition();
                    // Example: video at position 0 with items 0 to 2 visible resumes playback;
                    // once scrolling makes position 1 the first visible item, it pauses.
                    if(videoViewPosition<=lastVisibleItemPosition&&videoViewPosition>=firstVisibleItemPosition){
                        mCulledAdapter.immediateResume();
                        isVideoViewVisible = true;
                    }else{
                        mCulledAdapter.onPause();
                        isVideoViewVisible = false;
                    }
                    // A negative dy is an upward scroll; under 50 pixels from the top, the list is
                    // scrolled a further 50 pixels up, which RecyclerView stops at the content
                    // edge, so an offset of 30 ends at 0.
                    if(dy<0){
                        RealLog.v(TAG,"dy < 0");
                        if(scrollDistance < 50){
                            mRecyclerView.scrollBy(0, -50);
                        }
                    }
                }
            }
        });
    }

    /**
     * Always asks for the first 20 items from offset 0; the list and no-data view stay hidden
     * behind the loading view until a callback arrives.
     */
    private void fetchData() {
        mLoadingView.setVisibility(View.VISIBLE);
        mNoDataLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        HuanApi.getInstance().fetchHomePageCulled(0, 20, new HuanApi.Callback<ResponseEntity<HomeArrangeModel>>() {
            @Override
            public void onCompleted(ResponseEntity<HomeArrangeModel> data) {
                mLoadingView.setVisibility(View.GONE);
                if (data != null) {
                    if (data.getData() != null) {
                        // Each successful response builds a new adapter that replaces the list's
                        // current one.
                        mCulledAdapter = new CulledAdapter(getActivity(), data.getData().getHomeArrange().getPlates(), mRecyclerView, HomePageCulledFragment.this);
                        mCulledAdapter.setFragmentVisible(isVisible);
                        mCulledAdapter.setVideoViewListener(new CulledAdapter.VideoViewListener() {
                            @Override
                            public void callBack( RelativeLayout rlVideoPlayer) {
                                if (videoViewListener != null) {
                                    videoViewListener.callBack( rlVideoPlayer);
                                }
                            }
                        });
                        mRecyclerView.setAdapter(mCulledAdapter);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // The posted runnable runs after the current main-thread work, so the
                        // host's resetFocus comes after the adapter is attached and the list made
                        // visible.
                        mRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (videoViewListener != null) {
                                    videoViewListener.resetFocus();
                                }
                            }
                        });

                    }else{
                        mNoDataLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    mNoDataLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // Shows the no-data layout, lets the host reset focus, then gives focus to the
                // reload button; this order leaves the reload button focused.
                mLoadingView.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.VISIBLE);
                if (videoViewListener != null) {
                    videoViewListener.resetFocus();
                }
                mTvReloadding.requestFocus();
            }
        });
    }

    /**
     * 使小窗口获取焦点
     */
    public void resetFocus(){
        if(videoViewListener!=null){
            videoViewListener.resetFocus();
        }
    }

    /**
     * 退出全屏
     */
    public void quitFullScreen(){
        // Before the first successful load there is no adapter, so this and the other forwarding
        // methods do nothing.
        if(mCulledAdapter!=null){
            mCulledAdapter.quitFullScreen();
        }
    }

    /**
     * 小窗口请求焦点
     */
    public void videoViewRequestFcous(){
        if(mCulledAdapter!=null){
            mCulledAdapter.videoViewRequestFcous();
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        Log.v(TAG,"onFragmentVisibleChange->isVisible:"+isVisible);
        this.isVisible = isVisible;
        // Becoming visible resumes the video only if it was in view at the last scroll; hiding
        // always pauses it.
        if(isVisible){
            if(!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
            }
            if(mCulledAdapter != null) {
                if(isVideoViewVisible) {
                    mCulledAdapter.onResume();
                }
                mCulledAdapter.setFragmentVisible(isVisible);
            }

        }else{
            if(mCulledAdapter != null){
                mCulledAdapter.onPause();
                mCulledAdapter.setFragmentVisible(isVisible);
            }
        }

        super.onFragmentVisibleChange(isVisible);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.re_loadding) {
            fetchData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MideaMessage message){
        // A "popList" message sets the adapter's play index to the message position; the exposure
        // report is sent even when no adapter exists yet.
        if(message.getName().equals("popList")){
            Log.i(TAG, "onMessageEvent...popList");
            int pos = message.getPosition();
            if(mCulledAdapter!=null){
                mCulledAdapter.setPlayIndex(pos);
                Log.i(TAG, "onMessageEvent:"+pos);
            }
            ExposureReportUtil.report(message.getMonitorCodes(),getActivity());
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserSubscribeMessage message){
        // A "reset" message reloads the whole page from offset 0.
        if (message.getMessage().equals("reset")){
            Log.i(TAG, "onMessageEvent...reset");
            fetchData();
        }
    }
    /**
     * Lets the current adapter refresh first, then starts a new fetch, whose success replaces that
     * adapter.
     */
    public void refresh() {
        if (mCulledAdapter != null){
            mCulledAdapter.refresh();
        }
        fetchData();
    }

    @Override
    public void onDestroy() {
        Log.v(TAG,"onDestroy-------------");
        if(mCulledAdapter!=null){
            mCulledAdapter.onDestroy();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Same as the visible branch of onFragmentVisibleChange, but runs only if the fragment is
     * already visible and does not touch EventBus.
     */
    public void resume(){
        RealLog.v(TAG,"resume");
        if(mCulledAdapter != null && isVisible) {
            if(isVideoViewVisible) {
                mCulledAdapter.onResume();
            }
            mCulledAdapter.setFragmentVisible(true);
        }
    }
    @Override
    public void onPause() {
        Log.v(TAG,"onPause-------------");
        if(mCulledAdapter!=null) {
            mCulledAdapter.onPause();
        }

        super.onPause();

    }

    @Override
    public void onStop() {
        Log.v(TAG,"onStop-------------");
        super.onStop();
    }
    /**
     * Records an access path with the inherited fromPage and startTimeReport values, the given
     * select path and the current time.
     */
    public void reportPage(String selectPath){
        OrganizeStatistic.getInstance().setAccessPath("",fromPage,selectPath,startTimeReport,DateUtils.getNowTime(),0);
    }
}
