/*
 * A subclass builds its adapter and then calls setUp from onCreate, passing the layout ids and the
 * extra key under which TopicActivity receives the list. setUp wires the three-column grid and
 * starts LoadAsync. LoadAsync runs load on a background thread, then on the main thread asks items
 * for the list, keeps it in list, passes it to show and refreshes the adapter. The kept list is
 * what a click sends on.
 */
package tv.huan.unity.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.Serializable;
import java.util.List;

import tv.huan.unity.api.bean.response.Data;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.statistic.OrganizeStatistic;
import tv.huan.unity.ui.common.BaseActivity;
import tv.huan.unity.util.DateUtils;

/**
 * A circle screen's grid (three columns) of the items loaded for "contentId", under the loaded
 * title, or its "no data" text when there are none; an item opens the topic page, which pages
 * through the list.
 */
public abstract class CircleGridActivity<T> extends BaseActivity {

    private TextView title;
    private View errorNoData;
    private View loadingView;
    private RecyclerView.Adapter<?> adapter;
    /**
     * Stays null until a load returns a non-empty list.
     */
    private List<T> list;

    protected void setUp(int layout, int titleId, int errorId, int loadingId, int gridId,
                         RecyclerView.Adapter<?> adapter, final String listExtra) {
        setContentView(layout);
        this.adapter = adapter;
        title = (TextView) findViewById(titleId);
        errorNoData = findViewById(errorId);
        loadingView = findViewById(loadingId);
        TvRecyclerView recyclerView = (TvRecyclerView) findViewById(gridId);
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
                intent.setClass(CircleGridActivity.this, TopicActivity.class);
                // The whole list goes with the clicked position. It is cast to Serializable, so
                // the list items returns must be serializable.
                intent.putExtra(listExtra, (Serializable) list);
                intent.putExtra("topicsPosition", position);
                startActivity(intent);
                // The access path runs from this page to TopicActivity. fromPage and
                // startTimeReport come from BaseActivity.
                OrganizeStatistic.getInstance().setAccessPath("", fromPage, TopicActivity.class.getSimpleName(), startTimeReport, DateUtils.getNowTime(), 0);
            }
        });
        recyclerView.setAdapter(adapter);
        // A missing contentId reaches load as null.
        new LoadAsync().execute(getIntent().getStringExtra("contentId"));
    }

    /**
     * Runs on the AsyncTask's background thread, so it must not touch views.
     */
    protected abstract DataBean load(String contentId);

    /**
     * Can be called up to three times for one load, so it should be cheap and return the same list
     * each time.
     */
    protected abstract List<T> items(Data data);

    /**
     * Called on the main thread, before notifyDataSetChanged, so the adapter already holds the new
     * list when it redraws.
     */
    protected abstract void show(List<T> items);

    class LoadAsync extends AsyncTask<String, Void, DataBean> {

        @Override
        protected DataBean doInBackground(String... params) {
            return load(params[0]);
        }

        @Override
        protected void onPostExecute(DataBean dataBean) {
            // The loading view is hidden on every outcome, success or not.
            loadingView.setVisibility(View.GONE);
            Data data = dataBean == null ? null : dataBean.getData();
            // A null bean, null data, or a null or empty list each show the no-data view and leave
            // the title unset.
            if (data == null || items(data) == null || items(data).isEmpty()) {
                errorNoData.setVisibility(View.VISIBLE);
                return;
            }
            title.setText(data.getTitle());
            list = items(data);
            show(list);
            adapter.notifyDataSetChanged();
        }
    }
}
