/*
 * Shows a focusable list of categories loaded from HuanApi, toggling between loading, list,
 * no-data and error views by visibility, and opens the all-categories screen when one is clicked.
 * onCreateView binds the views, attaches the adapter and listeners, then calls fetchData. The
 * fetch callback stores the result in categories and hands the same list to the adapter, and the
 * click handler indexes that field by list position. The reload button calls fetchData again, and
 * visibility changes are recorded so a failed load only moves focus while the fragment is shown.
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.response.Category;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.statistic.OrganizeStatistic;
import tv.huan.unity.ui.activity.AllCategoriesActivity;
import tv.huan.unity.ui.adapter.TagAdapter;
import tv.huan.unity.ui.common.BaseCommon;
import tv.huan.unity.ui.common.BaseFragment;
import tv.huan.unity.ui.view.CircleImageView;
import tv.huan.unity.util.DateUtils;
import tv.huan.unity.util.Log;
import tv.huan.unity.util.RealLog;

public class TagsFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "TagsFragment";

    private LinearLayout mLoadingView;
    private RelativeLayout mNoDataLayout;
    private TextView mTvErrorMessage;
    private TextView mTvReloadding;
    private TextView mTvErrorNoData;
    private TvRecyclerView mRecycleview;


    private TagAdapter mTagAdapter;
    /**
     * Last list from a non-null response; it is the list given to mTagAdapter, so click positions
     * index it directly.
     */
    private List<Category> categories;

    /**
     * Updated by onFragmentVisibleChange and false until the first call, so an error before then
     * leaves focus alone.
     */
    private boolean isVisible;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tags, container, false);
        mLoadingView = view.findViewById(R.id.loading_view);
        mNoDataLayout = view.findViewById(R.id.nodata);
        mTvErrorMessage = view.findViewById(R.id.tv_error_message);
        mTvReloadding = view.findViewById(R.id.re_loadding);
        mTvReloadding.setOnClickListener(this);
        mTvErrorNoData = view.findViewById(R.id.error_nodata);
        mRecycleview = view.findViewById(R.id.recycleview);
        mRecycleview.setSelectedItemAtCentered(true);
        mRecycleview.setSpacingWithMargins(getResources().getDimensionPixelSize(R.dimen.tags_fragment_vertical_spacing), 20);
        mTagAdapter = new TagAdapter(getActivity());
        mRecycleview.setAdapter(mTagAdapter);
        initListener();
        // Called after every view field is assigned, because the fetch callbacks touch those
        // fields.
        fetchData();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initListener() {
        mRecycleview.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                Log.v(TAG, "onItemPreSelected:" + position);
                // Undoes onItemSelected on the item losing focus: scale goes back from 1.2 to 1.0
                // and the border width from 2 to 0.
                itemView.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(100)
                        .start();

                CircleImageView circleImage = itemView.findViewById(R.id.civ_img);
                circleImage.setBorderWidth(0);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                Log.v(TAG, "onItemSelected:" + position);
                itemView.animate()
                        .scaleX(1.2f)
                        .scaleY(1.2f)
                        .setDuration(50)
                        .start();
                CircleImageView circleImage = itemView.findViewById(R.id.civ_img);
                circleImage.setBorderWidth(2);
                circleImage.setBorderColorResource(R.color.white);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Only reachable once the list is shown, which happens only after categories was
                // filled with at least one item.
                Category category = categories.get(position);
                ARouter.getInstance()
                        .build("/activity/all_categories_activity")
                        .withInt("categoryId", category.getId())
                        .navigation();

                String activityName = AllCategoriesActivity.class.getSimpleName();
                // The id is sent as text, so id 7 is recorded as "7".
                new BaseCommon().setCategoryClick(App.getContext(), category.getId() + "");
                // Records a path to AllCategoriesActivity, named by its simple class name.
                reportPage(activityName);
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {
            }


        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retries the load; fetchData resets every state view first, so the error layout
            // disappears while loading.
            case R.id.re_loadding:
                fetchData();
                break;
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        this.isVisible = isVisible;
    }

    private void fetchData() {
        RealLog.v(TAG, "fetchData");
        // Loading view shown and all other states hidden before the request, so a retry never
        // shows stale list, empty or error views.
        mLoadingView.setVisibility(View.VISIBLE);
        mNoDataLayout.setVisibility(View.GONE);
        mTvErrorNoData.setVisibility(View.GONE);
        mRecycleview.setVisibility(View.GONE);
        HuanApi.getInstance().fetchCategories(0, 30, new HuanApi.Callback<ResponseEntity<List<Category>>>() {

            @Override
            public void onCompleted(@Nullable ResponseEntity<List<Category>> response) {
                // Hidden on every completion, before the result is checked.
                mLoadingView.setVisibility(View.GONE);
                if (response != null) {
                    categories = response.getData();
                    // A null list and an empty list both take the same no-data path as a null
                    // response.
                    if (categories != null && categories.size() > 0) {
                        mRecycleview.setVisibility(View.VISIBLE);
                        mTagAdapter.setCategories(categories);
                        mTagAdapter.notifyDataSetChanged();
                    } else {
                        mNoDataLayout.setVisibility(View.VISIBLE);
                        mTvErrorNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mTvErrorNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String message) {
                mLoadingView.setVisibility(View.GONE);
                // Shows the layout with the server message, but mTvErrorNoData stays hidden as
                // fetchData left it, which tells this case apart from an empty result.
                mNoDataLayout.setVisibility(View.VISIBLE);
                mTvErrorMessage.setText(message);
                // Moving focus to the reload button while hidden would take focus from the screen
                // actually on display.
                if (isVisible) {
                    mTvReloadding.requestFocus();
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

    private void reportPage(String toPage) {
        // Sends the inherited fromPage and startTimeReport with the current time as the end time,
        // an empty first argument and 0 as the last.
        OrganizeStatistic.getInstance().setAccessPath("", fromPage, toPage, startTimeReport, DateUtils.getNowTime(), 0);
    }
}
