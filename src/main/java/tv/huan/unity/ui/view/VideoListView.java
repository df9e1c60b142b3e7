/*
 * Shows a bottom-anchored, focusable popup holding a TV recycler list of videos. setList feeds the
 * same list both to the popup, for click lookups, and to its adapter; it must run before any item
 * is clicked, since the click handler indexes that list. Clicking an item marks it with its icon,
 * closes the popup and publishes the chosen video's URL, title and position on the default
 * EventBus with the "videoList" tag.
 */
package tv.huan.unity.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lorvirel.edu.tvplayer.bean.MessageEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.huan.tvecycler.widget.TvRecyclerView;
import tv.huan.unity.R;
import tv.huan.unity.api.bean.response.Video;
import tv.huan.unity.ui.adapter.VideoListAdapter;

public class VideoListView extends PopupWindow {
    public static final String TAG = "VideoListView";
    private Context context;
    private View mainView;
    private LayoutInflater inflater;
    private VideoListAdapter mVideoListAdapter;
    private TvRecyclerView mRecyclerView;
    private List<Video> list;
    private int videoPosition;
    private boolean isFirst = true;
    /**
     * Icon of the last clicked item, hidden again when another item is clicked so at most one icon
     * set by this handler stays visible.
     */
    private ImageView lastImageView;


    public VideoListView(Activity context) {
        super(context);
        this.context = context;
        inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mainView = inflater.inflate(R.layout.video_list_view, null);
        setContentView(mainView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // ARGB 0xb0000000 gives a translucent black backdrop behind the list.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        initView(mainView);
    }

    private void initView(View view) {
        mRecyclerView = (TvRecyclerView) view.findViewById(R.id.videolist_recycle);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setInterceptKeyEvent(true);
        mRecyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                if (lastImageView != null)
                    lastImageView.setVisibility(View.GONE);
                ImageView temp = (ImageView) itemView.findViewById(R.id.video_view_item_icon);
                temp.setVisibility(View.VISIBLE);
                lastImageView = temp;
                // Dismisses before posting; the position is the index into the list given to
                // setList.
                dismiss();
                Video video = list.get(position);
                String url = video.getUrl();
                String title = video.getTitle();
                EventBus.getDefault().post(new MessageEvent("videoList", url, title, position));
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {

            }
        });
        mRecyclerView.setSpacingWithMargins(10, 10);
        mVideoListAdapter = new VideoListAdapter(context, mRecyclerView);
        mRecyclerView.setAdapter(mVideoListAdapter);

    }



    /**
     * The position is handed to the adapter along with the list, and notifyDataSetChanged then
     * rebinds every row.
     */
    public void setList(List<Video> list, int position) {
        this.list = list;
        this.videoPosition = position;
        mVideoListAdapter.setList(list, position);
        mVideoListAdapter.notifyDataSetChanged();
    }
}
