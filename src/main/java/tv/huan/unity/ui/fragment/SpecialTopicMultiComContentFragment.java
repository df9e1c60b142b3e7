/*
 * One tab of a topic page, listing the video assets of one community picked by the "tag" argument
 * from arrays held by the parent SpecialTopicComprehensiveActivity. It shares the playing position
 * with that activity through detailsTagFragment (which tab) and detailsTagItem (which row). A
 * click writes both and posts a DetailsTagMessageEvent carrying the play-list index. A
 * TagListMessageEvent with id 0 recomputes both from a video id and moves the highlight. Load-more
 * fetches further pages of the community by offset, appends them to the shared list and posts a
 * LoadMoreMessageEvent, while EventBus registration follows onResume and onPause.
 */
package tv.huan.unity.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirel.edu.tvplayer.PlayerSettings;
import com.lorvirel.edu.tvplayer.bean.MediaBean;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.huan.unity.R;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.asset.Community;
import tv.huan.unity.api.bean.asset.VideoAsset;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.ui.activity.SpecialTopicComprehensiveActivity;
import tv.huan.unity.ui.adapter.SpecialTopicMultiComContentAdapter;
import tv.huan.unity.ui.common.BaseFragment;
import tv.huan.unity.util.DetailsTagMessageEvent;
import tv.huan.unity.util.LoadMoreListener;
import tv.huan.unity.util.LoadMoreMessageEvent;
import tv.huan.unity.util.Log;
import tv.huan.unity.util.RealLog;
import tv.huan.unity.util.TagListMessageEvent;

public class SpecialTopicMultiComContentFragment extends BaseFragment {

    private static final String TAG = SpecialTopicMultiComContentFragment.class.getSimpleName();

    private TvRecyclerView mRecyclerView;
    /**
     * Marker view of the last clicked row; it is hidden on the next click so only one row shows
     * the marker.
     */
    private View lastView;
    private SpecialTopicMultiComContentAdapter mSpecialTopicMultiComContentAdapter;
    private SpecialTopicComprehensiveActivity parentActivity;
    /**
     * Taken from parentActivity.tagList[tag] and given to the adapter; fetchMore appends to it,
     * and row positions index into it.
     */
    private List<VideoAsset> list;
    /**
     * Tab index, read from the arguments; it picks both the tagList entry and the communityList
     * entry, and is compared with detailsTagFragment to know whether this tab holds the playing
     * item.
     */
    private int tag;

    /**
     * While true, playback events may move the selection; onItemSelected sets it false and the
     * handler sets it back after 5 seconds, so the list does not jump while the user is browsing.
     */
    private boolean isToPlaying = true;
    private static final int MSG_TIMT_TO_PLAYING = 0;
    private int prePosition = 0;
    /**
     * Previous detailsTagItem, kept so the old row can be redrawn after the playing row changes.
     */
    private int defaltIndex = 0;
    private boolean loading = false;

    /**
     * Page size for load-more requests.
     */
    private int rows = 10;

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details_tag, container, false);
        // Order matters: initData must fill tag and list before initListener hands them to the
        // adapter.
        initData();
        initView(view);
        initListener();
        return view;
    }

    @Override
    public void onResume() {
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    private void initData() {
        // The cast requires this fragment to be hosted by SpecialTopicComprehensiveActivity.
        parentActivity = (SpecialTopicComprehensiveActivity) getActivity();

        Bundle mBundle = getArguments();///获取传递过来的数据

        if (null != mBundle) {
            // Bundle.getInt yields 0 when the key is absent, so the first tab is the default.
            tag = mBundle.getInt("tag");
            if (null != parentActivity.tagList) {
                // Without arguments or a tagList, list stays null.
                list = parentActivity.tagList[tag];
            }
        }
    }

    private void initView(View view) {
        mRecyclerView = (TvRecyclerView) view.findViewById(R.id.tag_details_recycleview);
    }

    ///上拉加载更多数据 暂请求10条
    private void fetchMore(int start) {

        if(loading){
            return;
        }

        loading = true;
        List<Community> communities = parentActivity.communityList;
        // Skips the request when there is no community for this tab's index.
        if (null != communities && communities.size() > 0 && tag < communities.size()) {
            Community c = communities.get(tag);

            RealLog.v(TAG, "start:" + start);

            HuanApi.getInstance().fetchCommunityDetail("" + c.getId(), start, rows, new HuanApi.Callback<ResponseEntity<Community>>() {
                @Override
                public void onCompleted(ResponseEntity<Community> entry) {
                    RealLog.v(TAG, "onCompleted");
                    loading = false;
                    if (null != entry && null != entry.getData()) {
                        Community com = entry.getData();

                        if (null != com.getAssets() && com.getAssets().size() > 0) {
                            RealLog.v(TAG, "rows:" + com.getAssets().size());
                            RealLog.v(TAG, "list.size() before:" + list.size());
                            list.addAll(com.getAssets());
                            RealLog.v(TAG, "list.size() after:" + list.size());
                            // start is the first new row: with 10 rows shown, start 10 and 10 new
                            // assets insert rows 10 to 19.
                            mSpecialTopicMultiComContentAdapter.notifyItemRangeInserted(start, com.getAssets().size());

                            ///发消息给Activity，更新整个UI中的Community的数据
                            EventBus.getDefault().post(new LoadMoreMessageEvent(0, tag, com));
                            RealLog.v(TAG, "EventBus post!");
                        }
                    }
                }

                @Override
                public void onError(int code, String message) {
                    loading = false;
                }
            });
        }
    }

    private void initListener() {
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setSelectedItemAtCentered(true);

        mSpecialTopicMultiComContentAdapter = new SpecialTopicMultiComContentAdapter(getActivity());

        mRecyclerView.setAdapter(mSpecialTopicMultiComContentAdapter);
        // The list must be set before the full refresh, or the adapter would draw nothing.
        mSpecialTopicMultiComContentAdapter.setList(tag, list);
        mSpecialTopicMultiComContentAdapter.notifyDataSetChanged();

        ///数据加载更多时回调监听器
        mSpecialTopicMultiComContentAdapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void loadMore(int start) {
                RealLog.v(TAG, "loadMore..." + start);

                fetchMore(start);
            }
        });

        mRecyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

                // Pre-selection re-enables following playback and remembers the position; in the
                // tab holding the playing item the playing row stays pre-selected instead.
                isToPlaying = true;
                prePosition = position;
                setPreSelectedPosition(position);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Removing before sending restarts the 5-second window on every selection move.
                mHandler.removeMessages(MSG_TIMT_TO_PLAYING);
                isToPlaying = false;
                mHandler.sendEmptyMessageDelayed(MSG_TIMT_TO_PLAYING, 5000);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Redraws the row at the previous detailsTagItem before it is overwritten, so that
                // row loses its playing state.
                mSpecialTopicMultiComContentAdapter.notifyItemChanged(parentActivity.detailsTagItem);
                parentActivity.detailsTagFragment = tag;
                parentActivity.detailsTagItem = position;

                if (null != lastView) {
                    lastView.setVisibility(View.INVISIBLE);
                }

                Log.d(TAG, "huan_tag_details_position" + position);
                Log.d(TAG, "huan_tag_details_list" + parentActivity.playList.toString());
                // The activity maps this tab's list and row to an index in its play list; that
                // index is what the event carries.
                int playIndex = parentActivity.getPlayListIndex(list, position);
                EventBus.getDefault().post(new DetailsTagMessageEvent(playIndex));
                View rl = itemView.findViewById(R.id.details_tag_item_name_select);
                rl.setVisibility(View.VISIBLE);
                lastView =rl;
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {

            }
        });

        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        ///更新列表的选中状态
        if (tag == parentActivity.detailsTagFragment) {
            mRecyclerView.setPreSelectedPosition(parentActivity.detailsTagItem);
            mRecyclerView.scrollToPosition(parentActivity.detailsTagItem);
            mRecyclerView.scrollToPositionWithOffsetStart(parentActivity.detailsTagItem);///定位到上次播放的VideoItem的位置


            // Posted so the pre-selection is applied again after the queued scroll work has run.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setPreSelectedPosition(parentActivity.detailsTagItem);
                }
            });
        } else {
            mRecyclerView.setPreSelectedPosition(0);
        }


    }

    private void setPreSelectedPosition(int position) {
        // In the tab holding the playing item the playing row is always pre-selected; other tabs
        // pre-select the given position.
        if (tag != parentActivity.detailsTagFragment) {
            mRecyclerView.setPreSelectedPosition(position);
        } else {
            mRecyclerView.setPreSelectedPosition(parentActivity.detailsTagItem);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagListMessageEvent tagListMessageEvent) {
        // Only events with id 0 are handled; the id-1 event posted below, when the playing item
        // moves to another tab, is ignored by this method.
        if (tagListMessageEvent.getTagId() == 0) {
            // Keep the old row before detailsTagItem is recomputed from the video id.
            defaltIndex = parentActivity.detailsTagItem;
            String videoid = tagListMessageEvent.getId();
            Log.d(TAG, "onEvent_sjaihucs..." + tag + "  " + videoid);
            int fragmentIndex = parentActivity.getFramentTagIndex(videoid);
            Log.d(TAG, "---huan_tag_fra_tageventindex-detailstag:" + fragmentIndex);
            Log.d(TAG, "---huan_tag_fra_tageventz-detailstag:" + parentActivity.detailsTagFragment);
            if (fragmentIndex != parentActivity.detailsTagFragment) {
                parentActivity.detailsTagFragment = fragmentIndex;
                EventBus.getDefault().post(new TagListMessageEvent(1, ""));
            }
            parentActivity.detailsTagItem = parentActivity.getFragmentTagListItem(parentActivity.detailsTagFragment, videoid);
            Log.d(TAG, "---HUAN_DETAILS_TAG_ITEM:" + parentActivity.detailsTagItem);

            for (VideoAsset vg : list) {
                RealLog.v(TAG, "TagListMessageEvent_id:" + vg.getId());
            }

            // Both the old and the new playing row are redrawn, and only when the row actually
            // changed in this tab.
            if (tag == parentActivity.detailsTagFragment && defaltIndex != parentActivity.detailsTagItem) {
                mSpecialTopicMultiComContentAdapter.setList(tag, list);
                mSpecialTopicMultiComContentAdapter.notifyItemChanged(defaltIndex);
                defaltIndex = parentActivity.detailsTagItem;
                mSpecialTopicMultiComContentAdapter.notifyItemChanged(defaltIndex);
            }
            if (tag == parentActivity.detailsTagFragment) {
                // Follow playback only when the user has not moved the selection within the last 5
                // seconds.
                if (isToPlaying) {
                    mRecyclerView.scrollToPosition(parentActivity.detailsTagItem);

                    mRecyclerView.setItemActivated(parentActivity.detailsTagItem);///选定默认的选择项

                    mRecyclerView.setPreSelectedPosition(parentActivity.detailsTagItem);

                    // Selection is moved only when the list already has focus, so playback does
                    // not pull focus from elsewhere.
                    if (mRecyclerView.hasFocus()) {
                        mRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerView.setSelection(parentActivity.detailsTagItem);
                            }
                        });
                    }
                }
            }
            // Restores the pre-selection after the event, using the playing row when this tab
            // holds it.
            setPreSelectedPosition(prePosition);
        }


    }

    /**
     * Created without a Looper, so it binds to the thread that constructs the fragment and runs
     * the 5-second timeout there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_TIMT_TO_PLAYING:
                    isToPlaying = true;
                    break;
            }
        }
    };


    @Override
    protected void onFragmentFirstVisible() {
    }


    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            // On becoming visible, the tab holding the playing item reads the player's current
            // media to recompute detailsTagItem, then refreshes and scrolls to it.
            if (tag == parentActivity.detailsTagFragment) {///根据当前播放的视频更新左侧列表的选中行
                MediaBean currentMediaBean = PlayerSettings.getInstance(getActivity()).getCurrMedia();

                if (null != currentMediaBean) {
                    String videoId = currentMediaBean.videoId;
                    parentActivity.detailsTagItem = parentActivity.getFragmentTagListItem(parentActivity.detailsTagFragment, videoId);
                }
                Log.d(TAG, "---huan_tag_inits:item:" + parentActivity.detailsTagItem);
                mSpecialTopicMultiComContentAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(parentActivity.detailsTagItem);
            }

        }
    }
}
