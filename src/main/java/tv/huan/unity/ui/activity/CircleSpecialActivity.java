/*
 * Fills in CircleGridActivity for a special's contents. load asks HuanApi for the contents of the
 * theme, items picks them, and show hands them to the adapter together with the single/multiple
 * mode. The mode and the adapter are both set before setUp, which attaches the adapter and starts
 * the load.
 */
package tv.huan.unity.ui.activity;

import android.os.Bundle;

import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.response.Content;
import tv.huan.unity.api.bean.response.Data;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.ui.adapter.CircleSpecialAdapter;

/**
 * 圈子专题: the contents of the special (theme) "contentId", a single ("isSingle") or a multiple one;
 * a content opens the topic page, which pages through the special's contents.
 */
public class CircleSpecialActivity extends CircleGridActivity<Content> {

    private CircleSpecialAdapter mCircleSpecialAdapter;
    private boolean isSingle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true when the caller does not pass it. It is read before setUp, so it is
        // always set by the time show runs.
        isSingle = getIntent().getBooleanExtra("isSingle", true);
        mCircleSpecialAdapter = new CircleSpecialAdapter(this);
        setUp(R.layout.activity_circle_special, R.id.circle_special_title, R.id.circle_special_error_nodata,
                R.id.circle_special_lodding_view, R.id.circle_special_recycleview, mCircleSpecialAdapter, "contentsList");
    }

    @Override
    protected DataBean load(String contentId) {
        // Runs on LoadAsync's background thread.
        return HuanApi.getInstance().getContentsByThemeId(contentId);
    }

    @Override
    protected List<Content> items(Data data) {
        return data.getContents();
    }

    @Override
    protected void show(List<Content> contents) {
        // Passes 1 for a single special and 2 for a multiple one. How the adapter uses that number
        // is decided inside it.
        mCircleSpecialAdapter.setList(contents, isSingle ? 1 : 2);
    }
}
