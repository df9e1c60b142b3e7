package tv.huan.unity.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.Serializable;
import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.response.Data;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.api.bean.response.Topic;
import tv.huan.unity.statistic.OrganizeStatistic;
import tv.huan.unity.ui.adapter.CircleInfoAdapter;
import tv.huan.unity.ui.common.BaseActivity;
import tv.huan.unity.util.DateUtils;

/**
 * 纯话题圈子: the topics of the circle "contentId" over its "poster"; a topic opens the topic page,
 * which pages through the circle's topics.
 */
public class CircleInfoActivity extends BaseActivity {

    private TextView circleInfoTitle;
    private TextView errorNoData;
    private View loadingView;
    private CircleInfoAdapter mCircleInfoAdapter;
    private List<Topic> topicList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_info);
        Intent intent = getIntent();
        Glide.with(this).load(intent.getStringExtra("poster")).crossFade()
                .into((ImageView) findViewById(R.id.circle_info_bg));
        circleInfoTitle = (TextView) findViewById(R.id.circle_info_title);
        errorNoData = (TextView) findViewById(R.id.circle_info_error_nodata);
        loadingView = findViewById(R.id.circle_info_lodding_view);
        TvRecyclerView recyclerView = (TvRecyclerView) findViewById(R.id.circle_info_recycleview);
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
                intent.setClass(CircleInfoActivity.this, TopicActivity.class);
                intent.putExtra("topicsList", (Serializable) topicList);
                intent.putExtra("topicsPosition", position);
                startActivity(intent);
                OrganizeStatistic.getInstance().setAccessPath("", fromPage, TopicActivity.class.getSimpleName(), startTimeReport, DateUtils.getNowTime(), 0);
            }
        });
        mCircleInfoAdapter = new CircleInfoAdapter(this);
        recyclerView.setAdapter(mCircleInfoAdapter);
        new LoadTopicsAsync().execute(intent.getStringExtra("contentId"));
    }

    class LoadTopicsAsync extends AsyncTask<String, Void, DataBean> {

        @Override
        protected DataBean doInBackground(String... params) {
            return HuanApi.getInstance().getCircleInfo(params[0]);
        }

        @Override
        protected void onPostExecute(DataBean dataBean) {
            loadingView.setVisibility(View.GONE);
            Data data = dataBean == null ? null : dataBean.getData();
            if (data == null || data.getTopics() == null || data.getTopics().isEmpty()) {
                errorNoData.setVisibility(View.VISIBLE);
                return;
            }
            circleInfoTitle.setText(data.getTitle());
            topicList = data.getTopics();
            mCircleInfoAdapter.setList(topicList);
            mCircleInfoAdapter.notifyDataSetChanged();
        }
    }
}
