/*
 * Shows the user's credit history as a list loaded in pages of 50 through getCreditByUser. Each
 * MyIntegralAsync run fetches one page, appends its rows to dataListAll, hands the whole list to
 * the adapter and shows the total credit. Selecting the last row asks for the next page, but only
 * when the previous page was full and no load is running. The retry text requests page 1 again.
 * The clock and network-status views are bound in onResume and unbound in onPause.
 */
package tv.huan.unity.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.api.bean.response.Datas;
import tv.huan.unity.ui.adapter.MyIntegralAdapter;
import tv.huan.unity.ui.common.BaseActivity;
import tv.huan.unity.util.Log;
import tv.huan.unity.util.TimeAndNetWorkUtil;

public class MyIntegralActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = MyIntegralActivity.class.getSimpleName();

    private ListView mListView;
    /**
     * Rows of the most recent page received.
     */
    private List<Datas> dataList;
    private MyIntegralAdapter mAdapter;
    /**
     * All rows received so far, in page order; the adapter is always given this list.
     */
    private List<Datas> dataListAll = new ArrayList<>();
    /**
     * Last page number requested (1-based); only nextPageLoading advances it.
     */
    private int page = 1;
    private TextView integralSumTxt;
    private TextView noDataTxt;
   private String integralSumStr;
    private View loadingView;
    private DataBean dataBean;
    /**
     * Row count of the last non-empty page, 0 before the first; a value below PAGE_COUNT_SUM means
     * no further pages are requested.
     */
    private int listSize = 0;
    private static final int PAGE_COUNT_SUM = 50;
    private MyIntegralAsync myIntegralAsync;
    private RelativeLayout noDataReloadLayout;
    private TextView reLoadingData;
    private TimeAndNetWorkUtil timeAndNetWorkUtil;
    private TextView mTvTime;
    private ImageView mIvNetworkStatus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        UMConfigure.setLogEnabled(false);
        initView();
        timeAndNetWorkUtil=new TimeAndNetWorkUtil();
        myIntegralAsync = new MyIntegralAsync();
        // The page number goes in as a string and is parsed in doInBackground.
        myIntegralAsync.execute("1");

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        StatService.onResume(this);
        // Both receivers are registered with the application context and unregistered with the
        // same context in onPause.
        timeAndNetWorkUtil.setTimeReceiver(App.getContext(),mTvTime);
        timeAndNetWorkUtil.setNetworkStatusReceiver(App.getContext(),mIvNetworkStatus);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
        timeAndNetWorkUtil.unregisterTimeServer(App.getContext());
        timeAndNetWorkUtil.unregisterNetWorkServer(App.getContext());
    }

    private void initView() {
        noDataReloadLayout = (RelativeLayout) findViewById(R.id.my_integral_nodata_reload);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mIvNetworkStatus = (ImageView) findViewById(R.id.iv_network_status);
        reLoadingData = (TextView) findViewById(R.id.re_loadding);
        reLoadingData.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.my_integral_listview);
        mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, after one full page of 50 rows, selecting position 49 asks for page
                // 2.
                if (position == dataListAll.size() - 1) {
                    Log.d("TvCommunity", "integral_loading_next:" + position);
                    nextPageLoading();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        integralSumTxt = (TextView) findViewById(R.id.my_integral_sum);
        noDataTxt = (TextView) findViewById(R.id.my_integral_nodata_tv);
        loadingView = findViewById(R.id.my_integral_progressBar);
        integralSumStr = getResources().getString(R.string.my_integral_sum);
        mAdapter = new MyIntegralAdapter(this);
        mListView.setAdapter(mAdapter);
        // The no-data text stays visible until a page with rows arrives.
        noDataTxt.setVisibility(View.VISIBLE);

    }


    private void nextPageLoading() {
        // A short page marks the end: if the last page held 37 rows, no further request is made.
        if (listSize < PAGE_COUNT_SUM) {
            return;
        }
        // a page that is still loading must not be skipped
        if(myIntegralAsync!=null&&myIntegralAsync.getStatus()== AsyncTask.Status.RUNNING)
            return;
        // The page counter is advanced before the task starts, so the new task gets the next page
        // number.
        page++;
        String pageText = String.valueOf(page);
        myIntegralAsync = new MyIntegralAsync();
        myIntegralAsync.execute(pageText);
    }

    @Override
    public void onClick(View v) {
        // Requests page 1 again; its rows are appended to dataListAll like those of any other
        // page.
        myIntegralAsync = new MyIntegralAsync();
        myIntegralAsync.execute("1");
    }

    class MyIntegralAsync extends AsyncTask<String, Void, DataBean> {
        /**
         * Shadows the activity's page field and holds the page this task asked for, so
         * onPostExecute can tell a first-page result from a later one.
         */
        int page;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
            noDataReloadLayout.setVisibility(View.INVISIBLE);
        }


        @Override
        protected DataBean doInBackground(String... params) {
            page = Integer.parseInt(params[0]);
            Log.d(TAG, "page:" + page);
            // The result is also stored in the activity's dataBean field.
            dataBean = HuanApi.getInstance().getCreditByUser(page, PAGE_COUNT_SUM);
            Log.i(TAG, "dataBean==" + dataBean);
            return dataBean;
        }

        @Override
        protected void onPostExecute(DataBean dataBean) {
            loadingView.setVisibility(View.INVISIBLE);
            if ((null != dataBean)) {

                dataList = dataBean.getDatas();
                if (null != dataList && dataList.size() > 0) {
                    listSize = dataList.size();
                    noDataTxt.setVisibility(View.INVISIBLE);
                    dataListAll.addAll(dataList);

                    // The total is shown as the resource prefix followed by the total credit from
                    // the latest page.
                    integralSumTxt.setText(integralSumStr + dataBean.getTotalCredit());
                    mAdapter.setList(dataListAll);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty later page leaves the rows already shown alone; only an empty first
                    // page shows the no-data text.
                    if (page == 1) {
                        noDataTxt.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                // A failed later page changes nothing on screen; a failed first page shows the
                // reload layout and focuses the retry text.
                if (page == 1) {
                    noDataReloadLayout.setVisibility(View.VISIBLE);
                    reLoadingData.requestFocus();

                }

            }
        }


    }

    @Override
    protected void onDestroy() {
        // An unfinished task is cancelled so its onPostExecute never runs on views of a destroyed
        // activity.
        if (myIntegralAsync != null && AsyncTask.Status.FINISHED != myIntegralAsync.getStatus()) {
            myIntegralAsync.cancel(true);
            myIntegralAsync = null;
        }
        super.onDestroy();
    }
}
