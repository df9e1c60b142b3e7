/*
 * Fills in CircleGridActivity for a circle's topics. load asks HuanApi for the circle's info,
 * items picks the topics, and show hands them to the adapter. The adapter is created before setUp,
 * because setUp attaches it to the grid.
 */
package tv.huan.unity.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.response.Data;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.api.bean.response.Topic;
import tv.huan.unity.ui.adapter.CircleInfoAdapter;

/**
 * 纯话题圈子: the topics of the circle "contentId" over its "poster"; a topic opens the topic page,
 * which pages through the circle's topics.
 */
public class CircleInfoActivity extends CircleGridActivity<Topic> {

    private CircleInfoAdapter mCircleInfoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCircleInfoAdapter = new CircleInfoAdapter(this);
        // setUp sets the content view, so it must run before the poster's ImageView is looked up
        // below.
        setUp(R.layout.activity_circle_info, R.id.circle_info_title, R.id.circle_info_error_nodata,
                R.id.circle_info_lodding_view, R.id.circle_info_recycleview, mCircleInfoAdapter, "topicsList");
        Glide.with(this).load(getIntent().getStringExtra("poster")).crossFade()
                .into((ImageView) findViewById(R.id.circle_info_bg));
    }

    @Override
    protected DataBean load(String contentId) {
        // Runs on LoadAsync's background thread.
        return HuanApi.getInstance().getCircleInfo(contentId);
    }

    @Override
    protected List<Topic> items(Data data) {
        return data.getTopics();
    }

    @Override
    protected void show(List<Topic> topics) {
        // Runs on the main thread, before the base class calls notifyDataSetChanged.
        mCircleInfoAdapter.setList(topics);
    }
}
