/*
 * Shows a paged grid of topic items fetched from HuanApi, 15 per request. onCreateView wires both
 * the adapter's load-more callback and the reload button to fetchData, then asks for the first
 * page at offset 0. A start of 0 resets the screen to the loading view and replaces the contents
 * list, while any other start appends to that list and notifies only the inserted range. The
 * loading flag makes any request issued while another is pending return at once. Clicking an item
 * opens it through OpenActivityUtil and reports the page path for statistics.
 */
package tv.huan.unity.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.asset.IndexMetadata;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.statistic.OrganizeStatistic;
import tv.huan.unity.ui.adapter.SpecialTopicAdapter;
import tv.huan.unity.ui.common.BaseFragment;
import tv.huan.unity.ui.view.ScrollForeverTextView;
import tv.huan.unity.util.DateUtils;
import tv.huan.unity.util.LoadMoreListener;
import tv.huan.unity.util.Log;
import tv.huan.unity.util.OpenActivityUtil;
import tv.huan.unity.util.RealLog;

public class SpecialTopicFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = SpecialTopicFragment.class.getSimpleName();

    private TvRecyclerView mRecycleview;


    private SpecialTopicAdapter mSpecialTopicAdapter;
    private LinearLayout mLoadingView;
    private RelativeLayout mNoDataLayout;
    private TextView mTvErrorMessage;
    private TextView mTvReloadding;///重新加载
    private TextView mTvErrorNoData;
    /**
     * Page size sent with every request; the start offset comes from the adapter's load-more
     * callback or is 0 for a fresh load.
     */
    private final int ROWS = 15 ;

    /**
     * Set before each request and cleared in both callbacks; if it stayed true, every later
     * fetchData call would return without doing anything.
     */
    private boolean loading = false;

    /**
     * Replaced by the first page and extended by later pages; item clicks index into it by adapter
     * position, so it has to stay in step with what the adapter shows.
     */
    private List<IndexMetadata> contents;
    /**
     * Updated through onFragmentVisibleChange and read only in the error path, to decide whether
     * the reload button takes focus.
     */
    private boolean isVisible;
    /**
     * Holds what OpenActivityUtil.open returned for the last clicked item; it is passed on to
     * reportPage.
     */
    private String toPage;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_special_topic, container, false);

        mLoadingView = view.findViewById(R.id.loading_view);
        mNoDataLayout = view.findViewById(R.id.nodata);
        mTvErrorMessage = view.findViewById(R.id.tv_error_message);
        mTvReloadding = view.findViewById(R.id.re_loadding);
        mTvReloadding.setOnClickListener(this);
        mTvErrorNoData = view.findViewById(R.id.error_nodata);

        mRecycleview = (TvRecyclerView) view.findViewById(R.id.recycleview);
        mRecycleview.setSelectedItemAtCentered(true);
        mRecycleview.setSpacingWithMargins(20, 20);

        mSpecialTopicAdapter = new SpecialTopicAdapter(getActivity());

        mSpecialTopicAdapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void loadMore(int start) {
                RealLog.v(TAG, "loadMore...");

                fetchData(start);
            }
        });
        mRecycleview.setAdapter(mSpecialTopicAdapter);

        initListener();//item聚焦和item click监听事件

        // Offset 0 selects the full-screen loading state and the replace-the-list branch in the
        // callback.
        fetchData(0);///获取首页专题推荐数据

        return view;
    }


    private void initListener() {
        mRecycleview.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                Log.v(TAG, "onItemPreSelected:" + position);

                // Pre-selection and selection mirror each other: the item losing selection gets
                // the unfocused border and a non-focusable description, and the item gaining it
                // gets the focused border and a focusable description.
                RelativeLayout rl = (RelativeLayout) itemView.findViewById(R.id.rl_image);

                rl.setBackgroundResource(R.drawable.select_border_unfocus);

                ScrollForeverTextView mTvDesc = (ScrollForeverTextView) itemView.findViewById(R.id.tv_desc);
                mTvDesc.setFocusable(false);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                Log.v(TAG, "onItemSelected:" + position);

                RelativeLayout rl = (RelativeLayout) itemView.findViewById(R.id.rl_image);

                rl.setBackgroundResource(R.drawable.select_border_focus);

                ScrollForeverTextView mTvDesc = (ScrollForeverTextView) itemView.findViewById(R.id.tv_desc);
                mTvDesc.setFocusable(true);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                toPage = OpenActivityUtil.open(getActivity(), contents.get(position));
                reportPage(toPage);
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_loadding:///重新加载
                // Reloading restarts from offset 0, so the loading view returns and the result
                // replaces the whole list.
                fetchData(0);
                break;
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        ///fragment是否可见
        this.isVisible = isVisible ;
    }


    ///获取首页专题推荐数据
    private void fetchData(int start) {

        RealLog.v(TAG, "start:" + start);

        // Drops the request instead of queueing it; a load-more triggered during a pending fetch
        // is simply lost.
        if(loading){
            return;
        }

        ///第一次加载时才需要做这个操作
        if (0 == start) {
            // Hide the no-data and list views as well, so only the loading view shows until the
            // callback decides what to display.
            mLoadingView.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
            mTvErrorNoData.setVisibility(View.GONE);
            mRecycleview.setVisibility(View.GONE);
        }

        loading = true;

        HuanApi.getInstance().fetchSpecialTopic(start, ROWS,
                new HuanApi.Callback<ResponseEntity<List<IndexMetadata>>>() {
                    @Override
                    public void onCompleted(ResponseEntity<List<IndexMetadata>> entry) {

                        loading = false;

                        mLoadingView.setVisibility(View.GONE);

                        if (null != entry ) {///有数据

                            if(0 == start) {///第一次加载数据和 加载更多时分开处理
                                // A fresh load replaces the list reference, then hands it to the
                                // adapter before a full refresh.
                                contents = entry.getData();


                                if (null != contents && contents.size() > 0) {///如果数据不为空，那么显示数据
                                    mRecycleview.setVisibility(View.VISIBLE);

                                    mSpecialTopicAdapter.setContents(contents);
                                    mSpecialTopicAdapter.notifyDataSetChanged();
                                } else {
                                    ///显示无数据的提示
                                    mNoDataLayout.setVisibility(View.VISIBLE);
                                    mTvErrorNoData.setVisibility(View.VISIBLE);
                                }
                            } else {


                                List<IndexMetadata> tempContents = entry.getData();

                                if (null != tempContents && tempContents.size() > 0) {///说明还没有加载完
                                    // Assumes start equals the number of items already shown: with
                                    // 15 items shown, start 15 and 15 new items insert rows 15 to
                                    // 29.
                                    contents.addAll(tempContents);
                                    mSpecialTopicAdapter.notifyItemRangeInserted(start, tempContents.size());
                                }
                            }

                        } else {
                            // For a later page, an empty response leaves the list unchanged, which
                            // is how the end of the data is reached.
                            if(0 == start) {
                                ///显示无数据的提示的情况
                                mNoDataLayout.setVisibility(View.VISIBLE);
                                mTvErrorNoData.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                    @Override
                    public void onError(int code, String message) {
                        ///显示加载失败的提示
                        loading = false;
                        // Errors on later pages only clear the loading flag, so the items already
                        // shown stay on screen.
                        if(0 == start) {
                            mLoadingView.setVisibility(View.GONE);
                            mNoDataLayout.setVisibility(View.VISIBLE);
                            mTvErrorMessage.setText(message);
                            ///与遥控器交互时，如果页面可见的话，那么加载失败界面应该获得焦点
                            if(isVisible){
                                // Only when the fragment is visible, so a hidden tab does not take
                                // remote-control focus.
                                mTvReloadding.requestFocus();
                            }
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 起播页上报
     */
    private void reportPage(String toPage) {
        // fromPage and startTimeReport are not declared in this class and come from BaseFragment;
        // the end time is taken at the moment of the click.
        OrganizeStatistic.getInstance().setAccessPath("", fromPage, toPage, startTimeReport, DateUtils.getNowTime(), 0);
    }
}
