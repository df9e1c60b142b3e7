package tv.huan.unity.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.Serializable;
import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.response.Content;
import tv.huan.unity.api.bean.response.Data;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.statistic.OrganizeStatistic;
import tv.huan.unity.ui.adapter.CircleSpecialAdapter;
import tv.huan.unity.ui.common.BaseActivity;
import tv.huan.unity.util.DateUtils;

/**
 * 圈子专题: the contents of the special (theme) "contentId", a single ("isSingle") or a multiple one;
 * a content opens the topic page, which pages through the special's contents.
 */
public class CircleSpecialActivity extends BaseActivity {

    private TextView circleSpecialTitle;
    private TextView errorNoData;
    private View loadingView;
    private CircleSpecialAdapter mCircleSpecialAdapter;
    private List<Content> contentList;
    private boolean isSingle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_special);
        Intent intent = getIntent();
        isSingle = intent.getBooleanExtra("isSingle", true);
        circleSpecialTitle = (TextView) findViewById(R.id.circle_special_title);
        errorNoData = (TextView) findViewById(R.id.circle_special_error_nodata);
        loadingView = findViewById(R.id.circle_special_lodding_view);
        TvRecyclerView recyclerView = (TvRecyclerView) findViewById(R.id.circle_special_recycleview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Intent intent = new Intent();
                intent.setClass(CircleSpecialActivity.this, TopicActivity.class);
                intent.putExtra("contentsList", (Serializable) contentList);
                intent.putExtra("topicsPosition", position);
                startActivity(intent);
                OrganizeStatistic.getInstance().setAccessPath("", fromPage, TopicActivity.class.getSimpleName(), startTimeReport, DateUtils.getNowTime(), 0);
            }
        });
        mCircleSpecialAdapter = new CircleSpecialAdapter(this);
        recyclerView.setAdapter(mCircleSpecialAdapter);
        new LoadContentsAsync().execute(intent.getStringExtra("contentId"));
    }

    class LoadContentsAsync extends AsyncTask<String, Void, DataBean> {

        @Override
        protected DataBean doInBackground(String... params) {
            return HuanApi.getInstance().getContentsByThemeId(params[0]);
        }

        @Override
        protected void onPostExecute(DataBean dataBean) {
            loadingView.setVisibility(View.GONE);
            Data data = dataBean == null ? null : dataBean.getData();
            if (data == null || data.getContents() == null || data.getContents().isEmpty()) {
                errorNoData.setVisibility(View.VISIBLE);
                return;
            }
            circleSpecialTitle.setText(data.getTitle());
            contentList = data.getContents();
            mCircleSpecialAdapter.setList(contentList, isSingle ? 1 : 2);
            mCircleSpecialAdapter.notifyDataSetChanged();
        }
    }
}
