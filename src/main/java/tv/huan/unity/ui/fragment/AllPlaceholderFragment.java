/*
 * Shows one category's assets in a TV grid and loads them page by page from HuanApi. newInstance
 * stores the section type, section number and category id as arguments. onCreateView picks the
 * layout from the type, wires the adapter, and requests the first page at offset 0. The adapter's
 * load-more callback asks for later offsets, and each result is appended to dataListAll, the list
 * the adapter is given and the click handler reads. Item selection swaps border drawables, and a
 * click opens the item through OpenActivityUtil and reports the access path.
 */
package tv.huan.unity.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvirel.edu.tvplayer.bean.VideoPointList;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.asset.IndexMetadata;
import tv.huan.unity.api.bean.response.Content;
import tv.huan.unity.api.bean.response.Data;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.api.bean.response.Video;
import tv.huan.unity.api.bean.response.VideoPointsBean;
import tv.huan.unity.statistic.OrganizeStatistic;
import tv.huan.unity.ui.adapter.AllPlaceholderAdapter;
import tv.huan.unity.ui.common.BaseFragment;
import tv.huan.unity.ui.view.ScrollForeverTextView;
import tv.huan.unity.util.DateUtils;
import tv.huan.unity.util.LoadMoreListener;
import tv.huan.unity.util.Log;
import tv.huan.unity.util.OpenActivityUtil;

public class AllPlaceholderFragment extends BaseFragment {
    private static final String TAG = "AllPlaceholderFragment";
    private static final String CLASS_ID = "classId";
    private static final String CATEGORY_ID = "category_id";
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_SECTION_TYPE = "section_type";
    private String classId;
    /**
     * Read from the arguments in onCreateView, then sent as a string to the asset request and to
     * OpenActivityUtil.
     */
    private int categoryId;
    private String classTitle;

    public List<Video> mVideoList;
    private LinearLayout loadding;
    private TextView noData;
    private TvRecyclerView mRecycleview;
    private AllPlaceholderAdapter mAllPlaceholderAdapter;
    private List<Content> contentList;
    private LoadContentsAsync mLoadContentsAsync;

    List<VideoPointList> videoPointLists = null;
    /**
     * The name view of the currently selected item, kept so the next pre-select can make it
     * unfocusable again.
     */
    ScrollForeverTextView allCategoryName;
    private String toPage;
    /**
     * Page size for each asset request; a load-more at offset 20 asks for 20 rows starting there.
     */
    private int rows = 20;
    private List<IndexMetadata> dataListAll = new ArrayList<>();
    /**
     * True from the moment a request is sent until its callback runs; only fetchCategoryAssetsById
     * sets or clears it.
     */
    private boolean isLoadingMore = false;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static AllPlaceholderFragment newInstance(int sectionNumber, int sectionType, int categoryId) {
        // The type stored here chooses the layout in onCreateView, and the category id drives
        // every asset request.
        AllPlaceholderFragment fragment = new AllPlaceholderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putInt(ARG_SECTION_TYPE, sectionType);
        args.putInt(CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        Log.d(TAG, "--huan_all_fragment_isVisible:" + isVisible);

    }

    /**
     * Types 3 and 4 pick different grid layouts, and the same type is handed to the adapter. The
     * first page is requested only after the adapter is set, so the grid already exists when the
     * callback fills it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = null;
        int mType = getArguments().getInt(ARG_SECTION_TYPE);
        switch (mType) {
            case 3:
                rootView = inflater.inflate(R.layout.fragment_all_category_three_layout, container, false);
                break;
            case 4:
                rootView = inflater.inflate(R.layout.fragment_all_category_four_layout, container, false);
                break;
            default:
                break;
        }
        classId = getArguments().getString(CLASS_ID);
        categoryId = getArguments().getInt(CATEGORY_ID);
        noData = rootView.findViewById(R.id.nodata);
        loadding = rootView.findViewById(R.id.lodding_view);
        mRecycleview = rootView.findViewById(R.id.recycleview);
        mRecycleview.setSelectedItemAtCentered(true);
        initListener();
        mRecycleview.setSpacingWithMargins(20, 20);
        mAllPlaceholderAdapter = new AllPlaceholderAdapter(getActivity(), mType, mRecycleview);
        // The adapter supplies the offset to load next. A second trigger while a request is
        // pending is dropped by the isLoadingMore guard, not queued.
        mAllPlaceholderAdapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void loadMore(int offsec) {
                fetchCategoryAssetsById(offsec);
            }
        });
        mRecycleview.setAdapter(mAllPlaceholderAdapter);
        fetchCategoryAssetsById(0);
        return rootView;
    }

    private void initListener() {
        mRecycleview.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // Runs for the item losing selection: its border returns to the unfocused
                // drawable, and the name view stored at the last selection stops taking focus.
                RelativeLayout itemRela = itemView.findViewById(R.id.fragment_all_category_item_rela);
                itemRela.setBackgroundResource(R.drawable.select_border_unfocus);
                if (allCategoryName != null) {
                    allCategoryName.setFocusable(false);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, final View itemView, int position) {
                Log.d(TAG, "fragment_item_position:" + position);
                RelativeLayout itemRela = itemView.findViewById(R.id.fragment_all_category_item_rela);
                itemRela.setBackgroundResource(R.drawable.select_border_focus);
                // Only the selected item's name view is focusable at a time; storing it lets
                // onItemPreSelected undo this when the selection moves.
                allCategoryName = itemView.findViewById(R.id.fragment_all_category_item_name);
                allCategoryName.setFocusable(true);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // position indexes dataListAll directly, so the adapter's positions must match
                // that list. OpenActivityUtil returns the target page, which is then reported.
                if ( dataListAll.get(position)== null) return;
                    toPage = OpenActivityUtil.open(getActivity(), dataListAll, position, 2, "" + categoryId);
                    reportPage(toPage);
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position){

            }
        });
    }

    private void fetchCategoryAssetsById(int start) {
        if (isLoadingMore) {//防止该方法被重复调用
            return;
        }
        // Only the first page shows the loading view and hides noData; later pages load without a
        // spinner, so the grid stays in view.
        if (start == 0) {
            loadding.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }
        // Set before the request, so a call made while this one is pending returns at the guard
        // above, even a fresh offset-0 call.
        isLoadingMore = true;
        HuanApi.getInstance().fetchCategoryAssetsById("" + categoryId, start, rows, new HuanApi.Callback<ResponseEntity<List<IndexMetadata>>>() {
            @Override
            public void onCompleted(ResponseEntity<List<IndexMetadata>> body) {
                // Cleared first in both callbacks, so a later request can start whatever the
                // result.
                isLoadingMore = false;
                loadding.setVisibility(View.GONE);
                if (body != null && body.getData() != null) {
                    List<IndexMetadata> indexMetadata1 = body.getData();
                    // Offset 0 replaces the whole list. A non-null but empty page clears the grid
                    // without showing noData, because noData appears only when the body or its
                    // data is null.
                    if (start == 0) {
                        dataListAll.clear();
                        dataListAll.addAll(indexMetadata1);
                        mAllPlaceholderAdapter.setList(dataListAll);
                        mAllPlaceholderAdapter.notifyDataSetChanged();
                    } else {
                        dataListAll.addAll(indexMetadata1);
                        mAllPlaceholderAdapter.setList(dataListAll);
                        // The inserted range begins at start, so start must equal the list size
                        // before the append: with 20 items loaded and start 20, a 20-item page
                        // notifies positions 20 to 39.
                        mAllPlaceholderAdapter.notifyItemRangeInserted(start, indexMetadata1.size());
                    }
                } else {
                    // A null body on a later page keeps the loaded items and leaves noData hidden.
                    if (start == 0)
                    noData.setVisibility(View.VISIBLE);
                }
            }

            // An error clears the flag and the loading view. Only a first-page error shows noData;
            // a later-page error keeps what is on screen.
            @Override
            public void onError(int code, String error) {
                isLoadingMore = false;
                loadding.setVisibility(View.GONE);
                if (start == 0)
                noData.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Calls getContentsByCategoryId with the given id, 1 and 300 on a background thread. On the
     * main thread it turns each type-3 content into a Video and a VideoPointList entry.
     */
    class LoadContentsAsync extends AsyncTask<String, Void, DataBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadding.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }

        @Override
        protected DataBean doInBackground(String... strings) {
            // strings[0] must be passed to execute. A null or empty id skips the request and
            // returns null, which onPostExecute shows as noData.
            if (strings[0] != null && !strings[0].equals("")) {
                return HuanApi.getInstance().getContentsByCategoryId(strings[0], 1, 300);
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(DataBean dataBean) {
            loadding.setVisibility(View.GONE);
            if (dataBean != null) {
                Data data = dataBean.getData();
                if (data != null) {
                    if (data.getContents() == null){
                        noData.setVisibility(View.VISIBLE);
                        return;
                    }
                    contentList = data.getContents();
                    classTitle = data.getClassTitle();
                    int count = contentList.size();
                    mVideoList = new ArrayList<>();
                    videoPointLists = new ArrayList<>();
                    // Only type-3 contents are kept. A null point list still yields a
                    // VideoPointList with null points, but an empty list yields no entry, so
                    // videoPointLists can be shorter than mVideoList: contents with a null list,
                    // an empty list and a two-point list give three videos but two point entries.
                    for (int i = 0; i < count; i++) {
                        Content content = contentList.get(i);
                        int type = content.getType();
                        if (type == 3) {
                            String videoId = content.getContentId();
                            String videoPath = content.getUrl();
                            String pic = content.getPic();
                            String videoTitle = content.getContentTitle();
                            String[] videoTags = content.getVideoTags();
                            List<VideoPointsBean> videoPoints = content.getVideoPoints();
                            Video video = new Video();
                            video.setVideoId(videoId);
                            video.setPic(pic);
                            video.setTitle(videoTitle);
                            video.setUrl(videoPath);
                            mVideoList.add(video);

                            if (videoPoints != null) {
                                int pointSize = videoPoints.size();
                                if (pointSize > 0) {
                                    VideoPointList videoPointList = new VideoPointList();
                                    List<VideoPointList.VideoPointsBean> list = new ArrayList<>();
                                    videoPointList.setVideoId(videoId);
                                    videoPointList.setTags(videoTags);

                                    // Each point is copied field by field into
                                    // VideoPointList.VideoPointsBean, keeping its time, ad id and
                                    // url.
                                    for (int j = 0; j < pointSize; j++) {
                                        VideoPointsBean videoPointsBean = videoPoints.get(j);
                                        VideoPointList.VideoPointsBean videoPointsBean1 = new VideoPointList.VideoPointsBean();
                                        videoPointsBean1.setTime(videoPointsBean.getTime());
                                        videoPointsBean1.setAdId(videoPointsBean.getAdId());
                                        videoPointsBean1.setUrl(videoPointsBean.getUrl());
                                        list.add(videoPointsBean1);
                                    }
                                    videoPointList.setVideoPoints(list);
                                    videoPointLists.add(videoPointList);
                                }
                            } else {
                                VideoPointList videoPointList = new VideoPointList();
                                videoPointList.setVideoId(videoId);
                                videoPointList.setTags(videoTags);
                                videoPointList.setVideoPoints(null);
                                videoPointLists.add(videoPointList);
                            }
                        }
                    }
                    mAllPlaceholderAdapter.notifyDataSetChanged();
                } else {
                    noData.setVisibility(View.VISIBLE);
                }
            }else {
                noData.setVisibility(View.VISIBLE);
            }

        }
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Records an access path from the inherited fromPage to the page OpenActivityUtil returned,
     * using startTimeReport as the start time and the current time as the end time.
     */
    private void reportPage(String toPage) {
        OrganizeStatistic.getInstance().setAccessPath("",
                fromPage, toPage, startTimeReport, DateUtils.getNowTime(), 0);
    }
    @Override
    protected void onFragmentFirstVisible() {
    }

}
