/*
 * Shows a vertical list of category tags beside a vertical pager of category pages, with a clock
 * and a network icon in the header. On create it reads the target category from the intent and
 * calls fetchCategories. The fetch callback fills the tag adapter and the pager adapter from the
 * same list and selects the same index in both. Moving focus through the tags moves the pager to
 * the matching page and swaps item backgrounds to mark the focused tag and the last selected one.
 * The clock and network receivers are registered in onResume and unregistered in onPause.
 */
package tv.huan.unity.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mobstat.StatService;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.response.Category;
import tv.huan.unity.api.bean.response.Data;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.ui.adapter.AllCategoryTagAdapter;
import tv.huan.unity.ui.adapter.VerticalViewPagerAdapter;
import tv.huan.unity.ui.common.BaseActivity;
import tv.huan.unity.ui.view.VerticalViewPager;
import tv.huan.unity.util.ConvertUtil;
import tv.huan.unity.util.DateUtils;
import tv.huan.unity.util.Futils;
import tv.huan.unity.util.Log;
import tv.huan.unity.util.NetworkStateUtil;
import tv.huan.unity.util.TimeBroadcastUtil;

@Route(path = "/activity/all_categories_activity")
public class AllCategoriesActivity extends BaseActivity implements View
        .OnClickListener {

    private static final String TAG = AllCategoriesActivity.class.getSimpleName();

    private Handler                 handler;
    private NetworkStateUtil        networkStateUtil;
    private TimeBroadcastUtil       timeBroadcastUtil;
    private TextView mTvTime;
    private ImageView               mIvNetworkStatus;

    private             ViewPagerHandler         mViewPagerHandler;
    private static final long                    startTime      = 300l;
    private              VerticalViewPagerAdapter mVerticalViewPagerAdapter;
    private              RelativeLayout           noData;
    private              TextView                 reLoadding;
    private              TextView                 errorNodata;
    private              LinearLayout             loadding;

    private LoadCategoriesAsync mLoadCategoriesAsync;
    private String              relationId;
    private AllCategoryTagAdapter adapter;
    TvRecyclerView       leftRecycleview;
    VerticalViewPager verticalViewPager;
    private       int  categoryId;
    /**
     * Tag most recently selected in the list. onItemPreSelected compares the tag losing focus
     * against it to pick that tag's background.
     */
    private       View selectItemView;
    /**
     * Selected tag that focus has just left. It keeps the unfocused-selected background until
     * another tag is selected.
     */
    private       View preSelectItemView;
    private static final float    MIN_SCALE = 0.15f;
    private String contentId;
    /**
     * Position of the last selected tag, which the pager mirrors.
     */
    private int index = 0;
    private View    selectTagItemView;
    /**
     * Index of the category to show first. The fetch callbacks set it and a posted Runnable reads
     * it, so it must hold its final value before that Runnable runs.
     */
    int             indexCategery    = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_category);
        UMConfigure.setLogEnabled(false);
        // initView must run before initIntent, because fetchCategories uses the loading view, the
        // no-data views and the adapter that initView creates.
        initView();
        initIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        StatService.onResume(AllCategoriesActivity.this);
        // Registering here and unregistering in onPause keeps both receivers active only while the
        // activity is in the foreground.
        setTimeReceiver();
        setNetworkStatusReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(AllCategoriesActivity.this);
        if (timeBroadcastUtil != null) {
            timeBroadcastUtil.unregisterReceiver(this);
        }
        if (networkStateUtil != null) {
            networkStateUtil.unregisterReceiver(this);
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        contentId = intent.getStringExtra("contentId");
        relationId = intent.getStringExtra("relationId");
        // The id may arrive as a String extra or an int extra. The string form is tried first,
        // with 0 passed to NVL as the default, and only a result of 0 falls back to getIntExtra.
        // Example: an int extra of 12 with no string extra gives 12 through the fallback.
        categoryId = ConvertUtil.NVL(intent.getStringExtra("categoryId"), 0);
        if (categoryId == 0) {
            categoryId = intent.getIntExtra("categoryId", 0);
        }
        fetchCategories();
    }

    private void initView() {
        handler = new Handler();
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mIvNetworkStatus = (ImageView) findViewById(R.id.iv_network_status);
        noData = (RelativeLayout) findViewById(R.id.nodata);
        reLoadding = (TextView) findViewById(R.id.re_loadding);
        errorNodata = (TextView) findViewById(R.id.error_nodata);
        reLoadding.setOnClickListener(this);
        loadding = (LinearLayout) findViewById(R.id.lodding_view);
        leftRecycleview = (TvRecyclerView) findViewById(R.id.left_recycleview);
        verticalViewPager = (VerticalViewPager) findViewById(R.id.verticalviewpager);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        leftRecycleview.setLayoutManager(linearLayoutManager);
        leftRecycleview.setSelectedItemAtCentered(true);
        adapter = new AllCategoryTagAdapter();
        leftRecycleview.setAdapter(adapter);

        initListener();
    }

    /**
     * 设置时间监听
     */
    private void setTimeReceiver() {
        // The time is set right away so the clock is filled in before the first broadcast arrives.
        mTvTime.setText(DateUtils.getPresentHHmmString());
        timeBroadcastUtil = TimeBroadcastUtil.getInstance();
        timeBroadcastUtil.setReceiver(this, new TimeBroadcastUtil.Receiver() {
            @Override
            public void onReceive() {
                Log.v(TAG, "activity time onReceive!");
                if (mTvTime != null) {

                    mTvTime.setText(DateUtils.getPresentHHmmString());
                }
            }
        });
    }

    /**
     * 设置网络状态监听
     */
    private void setNetworkStatusReceiver() {
        networkStateUtil = NetworkStateUtil.getInstance();
        // The current status is applied at once, and the receiver handles later changes.
        setTvNetworkStatus(networkStateUtil.getNetworkStatus(this));
        networkStateUtil.setReceiver(this, new NetworkStateUtil.Receiver() {
            @Override
            public void onReceive(int networkStatus) {
                Log.v(TAG, "activity network onReceive!");
                if (mIvNetworkStatus != null) {
                    setTvNetworkStatus(networkStatus);
                }
            }
        });
    }

    /**
     * 根据网络状态设置网络图标（1 无线，2 有线，3 断开）
     */
    private void setTvNetworkStatus(int networkState) {
        // Any value other than 1, 2 or 3 leaves the current icon unchanged.
        switch (networkState) {
            case 1:
                mIvNetworkStatus.setImageResource(R.drawable.status_wifi);
                break;
            case 2:
                mIvNetworkStatus.setImageResource(R.drawable.status_cabled);
                break;
            case 3:
                mIvNetworkStatus.setImageResource(R.drawable.status_disconnected);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the flag is set, the tertiary home page is started before this activity finishes.
        // The flag is cleared so it affects only one back press.
        if (Futils.isOtherCategory) {
            Futils.isOtherCategory = false;
            Intent intent = new Intent();
            intent.setClass(this, HomePageTertiaryActivity.class);
            startActivity(intent);
        }
        this.finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_loadding:
                fetchCategories();
                break;
        }
    }

    private void setMenuFocus(View itemView, int resId) {
        itemView.setBackgroundResource(resId);
    }

    /**
     * 绑定监听
     **/
    private void initListener() {

        leftRecycleview.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int
                    position) {
                // The tag remembered as selected-but-left goes back to the normal selector first.
                // If the tag now losing focus is the selected one, it becomes preSelectItemView
                // and gets the unfocused-selected background. Any other tag gets the normal
                // selector.
                if (preSelectItemView != null) {
                    setMenuFocus(preSelectItemView, R.drawable
                            .all_category_border_selector);
                }
                if ((selectItemView) == itemView) {
                    preSelectItemView = itemView;
                    setMenuFocus(itemView, R.drawable.all_category_border_unfocus);
                } else {
                    setMenuFocus(itemView, R.drawable.all_category_border_selector);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int
                    position) {
                setMenuFocus(itemView, R.drawable.all_category_border_selector);

                selectTagItemView = itemView;
                index = position;
                // Pager pages match tag positions one to one, because both adapters are built from
                // the same category list.
                verticalViewPager.setCurrentItem(position);

                selectItemView = selectTagItemView;
                // Once a new tag is selected, the tag remembered earlier loses its
                // unfocused-selected background.
                if (preSelectItemView != null) {
                    setMenuFocus(preSelectItemView, R.drawable
                            .all_category_border_selector);
                }
            }


            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int
                    position) {

            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int
                    position) {

            }
        });
        verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float
                    positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Shows the loader, hides both no-data views and calls HuanApi.fetchCategories with the
     * arguments 0 and 20. When data comes back, indexCategery becomes the position whose id equals
     * categoryId, or 0 when categoryId is 0. If categoryId is set but not in the list,
     * indexCategery keeps its earlier value. A null result shows the no-data view and the error
     * text. An error shows only the no-data view and moves focus to the reload button, whose click
     * calls this method again.
     */
    private void fetchCategories() {
        loadding.setVisibility(View.VISIBLE);
        noData.setVisibility(View.GONE);
        errorNodata.setVisibility(View.GONE);
        HuanApi.getInstance().fetchCategories(0, 20, new HuanApi
                .Callback<ResponseEntity<List<Category>>>() {
            @Override public void onCompleted(final ResponseEntity<List<Category>>
                    categories) {

                loadding.setVisibility(View.GONE);

                if (categories!=null&& categories.getData() != null) {
                    List<Category> categoryList = categories.getData();
                    adapter.setList(categoryList);
                    adapter.notifyDataSetChanged();
                    if (categoryId != 0) {
                        for (int i = 0; i < categoryList.size(); i++) {
                            if (categoryList.get(i).getId() == categoryId) {
                                // Example: a categoryId of 7 with list ids 3, 7 and 9 gives
                                // indexCategery 1.
                                indexCategery = i;
                                break;
                            }
                        }
                    } else {
                        indexCategery = 0;
                    }

                    mVerticalViewPagerAdapter = new
                            VerticalViewPagerAdapter(getFragmentManager(), categoryList);
                    verticalViewPager.setAdapter(mVerticalViewPagerAdapter);
                    // The pager is moved directly. The list selection is posted, so it runs after
                    // this callback returns and not while the adapter change is still pending.
                    verticalViewPager.setCurrentItem(indexCategery);
                    leftRecycleview.post(new Runnable() {
                        @Override
                        public void run() {
                            leftRecycleview.setSelection(indexCategery);
                        }
                    });

                } else {
                    noData.setVisibility(View.VISIBLE);
                    errorNodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(final int errorCode, final String msg) {
                loadding.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                reLoadding.requestFocus();
            }
        });

    }

    @Override protected void onStop() {
        super.onStop();
    }

    /**
     * 加载全部节目资源异步任务
     */
    class LoadCategoriesAsync extends AsyncTask<String, Void, DataBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadding.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            errorNodata.setVisibility(View.GONE);
        }

        /**
         * Runs on the AsyncTask background thread and calls getAllCategories with the arguments
         * "", 1 and 100.
         */
        @Override
        protected DataBean doInBackground(String... params) {
            return HuanApi.getInstance().getAllCategories("", 1, 100);
        }

        @Override
        protected void onPostExecute(final DataBean result) {
            loadding.setVisibility(View.GONE);

            // A non-empty relationId picks the category whose id, turned into text, equals it.
            // Otherwise the first category whose title equals the result's class title is picked.
            // With no match, indexCategery keeps its earlier value.
            if (result != null && result.getData() != null) {
                Data res = null;
                if (result.getData() == null) {
                    noData.setVisibility(View.VISIBLE);
                    errorNodata.setVisibility(View.VISIBLE);
                    return;
                }
                res = result.getData();
                List<Category> categories = res.getCategories();

                if (categories == null || categories.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                    errorNodata.setVisibility(View.VISIBLE);
                    return;
                }

                adapter.setList(categories);
                adapter.notifyDataSetChanged();

                String sourceTitle = res.getClassTitle();
                int size = categories.size();
                if (relationId != null && !relationId.equals("")) {
                    for (int i = 0; i < size; i++) {
                        // Example: id 42 becomes "42" and matches a relationId of "42".
                        String categoryId = categories.get(i).getId() + "";
                        if (categoryId.equals(relationId)) {
                            indexCategery = i;
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < size; i++) {
                        String name = categories.get(i).getTitle();
                        if (name.equals(sourceTitle)) {
                            indexCategery = i;
                            break;
                        }
                    }
                }


                // Only the list selection is posted here. The pager's current item is not set in
                // this path.
                leftRecycleview.post(new Runnable() {
                    @Override
                    public void run() {
                        leftRecycleview.setSelection(indexCategery);
                    }
                });

                mVerticalViewPagerAdapter = new VerticalViewPagerAdapter
                        (getFragmentManager(), categories);
                verticalViewPager.setAdapter(mVerticalViewPagerAdapter);
            } else {
                noData.setVisibility(View.VISIBLE);
                reLoadding.requestFocus();
            }
        }
    }

    /**
     * Runnable that moves the pager to the last selected tag index and copies selectTagItemView
     * into selectItemView.
     */
    private class ViewPagerHandler implements Runnable {
        @Override
        public void run() {
            verticalViewPager.setCurrentItem(index);
            selectItemView = selectTagItemView;
            View indexView = preSelectItemView;
        }
    }

}
