/*
 * Shows a paged vertical list of the most recent assets, fetched from HuanApi 20 rows at a time.
 * Fetches start at offset 0 when the view is created or reload is clicked, and at offsets supplied
 * by the adapter's load-more callback. A single loading flag makes fetchData drop calls while a
 * request is in flight, so only one page request runs at a time. A first-page response replaces
 * contents, and later pages are appended and reported to the adapter as an inserted range.
 * Changing the selection swaps an item's border and the focusability of its scrolling description,
 * and a click opens the item and records the returned path.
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
import tv.huan.unity.ui.adapter.MostRecentAdapter;
import tv.huan.unity.ui.common.BaseFragment;
import tv.huan.unity.ui.view.ScrollForeverTextView;
import tv.huan.unity.util.DateUtils;
import tv.huan.unity.util.LoadMoreListener;
import tv.huan.unity.util.Log;
import tv.huan.unity.util.OpenActivityUtil;
import tv.huan.unity.util.RealLog;

public class MostRecentFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = MostRecentFragment.class.getSimpleName();
    private TvRecyclerView mRecycleview;
    private LinearLayout mLoadingView;
    private RelativeLayout mNoDataLayout;
    private MostRecentAdapter mMostRecentAdapter;
    /**
     * All loaded items in order, indexed by list position when an item is clicked; null until the
     * first page succeeds.
     */
    private List<IndexMetadata> contents;
    /**
     * True from the start of a request until either callback runs; fetchData ignores any call
     * while it is set.
     */
    private boolean loading = false;
    /**
     * 分页显示条数
     */
    private int rows = 20;
    private TextView mTvReloadding;
    private TextView mTvErrorNoData;
    private TextView mTvErrorMessage;
    /**
     * Tracks visibility from onFragmentVisibleChange so a failed first load moves focus to reload
     * only when the page is visible.
     */
    private boolean isVisible = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_most_recent, container, false);
        mLoadingView = (LinearLayout) view.findViewById(R.id.loading_view);
        mNoDataLayout = (RelativeLayout) view.findViewById(R.id.nodata);
        mTvErrorMessage = (TextView) view.findViewById(R.id.tv_error_message);
        mTvReloadding = (TextView) view.findViewById(R.id.re_loadding);
        mTvReloadding.setOnClickListener(this);
        mTvErrorNoData = (TextView) view.findViewById(R.id.error_nodata);
        mRecycleview = (TvRecyclerView) view.findViewById(R.id.recycleview);

        mRecycleview.setSelectedItemAtCentered(true);
        mRecycleview.setSpacingWithMargins(20,20);
        mMostRecentAdapter = new MostRecentAdapter(getActivity());
        // The adapter supplies the offset of the next page, and that offset is passed straight to
        // fetchData.
        mMostRecentAdapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void loadMore(int start) {
                RealLog.v(TAG,"loadMore...");
               fetchData(start);
            }
        });
        mRecycleview.setAdapter(mMostRecentAdapter);
        initListener();
        fetchData(0);
        return view;
    }

    private void initListener() {
        mRecycleview.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                Log.v(TAG,"onItemPreSelected:"+position);
                ((RelativeLayout) itemView.findViewById(R.id.rl_image)).setBackgroundResource(R.drawable.select_border_unfocus);
                ((ScrollForeverTextView)itemView.findViewById(R.id.tv_desc)).setFocusable(false);

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                Log.v(TAG,"onItemSelected:"+position);
                ((RelativeLayout) itemView.findViewById(R.id.rl_image)).setBackgroundResource(R.drawable.select_border_focus);
                ((ScrollForeverTextView)itemView.findViewById(R.id.tv_desc)).setFocusable(true);

            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Opens the clicked item from contents by position; the returned path is recorded
                // through reportPage.
                String selectPath = OpenActivityUtil.open(getActivity(),contents,position,1,"");
                reportPage(selectPath);
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.re_loadding){
            fetchData(0);
        }
    }
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        this.isVisible = isVisible;
    }
    /**
     * @param start 分页显示开始记录数
     */
    private void fetchData(final int start) {
        RealLog.v(TAG,"start:"+start);
        // Calls made during a request are dropped, not queued; for example, clicking reload while
        // a load-more runs does nothing.
        if(loading){
            return;
        }
        // Only a first-page request hides the list behind the loading view; later pages load while
        // the list stays shown.
        if(start==0) {
            mLoadingView.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
            mTvErrorNoData.setVisibility(View.GONE);
            mRecycleview.setVisibility(View.GONE);
        }
        loading = true;
        HuanApi.getInstance().fetchMostRecentAssets(start, rows, new HuanApi.Callback<ResponseEntity<List<IndexMetadata>>>() {
            @Override
            public void onCompleted(ResponseEntity<List<IndexMetadata>> data) {
                // The flag is cleared in both callbacks so the next page or a reload can start.
                loading=false;
                mLoadingView.setVisibility(View.GONE);
                if(data!=null){
                    if (start == 0) {
                        // A first-page result that is null or empty shows the no-data layout and
                        // its no-data text instead of the list.
                        contents = data.getData();
                        if(contents!=null && contents.size() > 0){
                            mRecycleview.setVisibility(View.VISIBLE);
                            mMostRecentAdapter.setContents(contents);
                            mMostRecentAdapter.notifyDataSetChanged();
                        }else{
                            mNoDataLayout.setVisibility(View.VISIBLE);
                            mTvErrorNoData.setVisibility(View.VISIBLE);
                        }

                    }else{
                        List<IndexMetadata> moreContents = data.getData();
                        if(moreContents!=null && moreContents.size() > 0){
                            // Example: after a first page of 20 items, a load-more from start 20
                            // returning 15 items grows contents to 35 and reports 15 items
                            // inserted at position 20.
                            contents.addAll(moreContents);
                            mMostRecentAdapter.notifyItemRangeInserted(start,moreContents.size());
                        }
                    }
                }else{
                    // A null response for a later page changes nothing on screen.
                    if (start == 0) {
                        mNoDataLayout.setVisibility(View.VISIBLE);
                        mTvErrorNoData.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onError(int errorCode, String message) {
                loading=false;
                // Errors on later pages are ignored; only a first-page error shows the error
                // layout with the server's message.
                if (start == 0) {
                    mLoadingView.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mTvErrorMessage.setText(message);
                    if(isVisible){
                        mTvReloadding.requestFocus();
                    }

                }
            }
        });


    }
    /**
     * Records an access path with the inherited fromPage and startTimeReport values, the given
     * select path and the current time.
     */
    private void reportPage(String selectPath){
        OrganizeStatistic.getInstance().setAccessPath("",fromPage,selectPath,startTimeReport,DateUtils.getNowTime(),0);
    }
}
