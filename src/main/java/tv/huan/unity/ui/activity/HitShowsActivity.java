/*
 * Fetches a list of hot items from HuanApi and shows each item as a page of a ViewPager, with
 * arrow images that show whether more pages lie left or right. D-pad left and right move one page
 * at a time, and Enter or center opens the community detail screen for the current item. Exposure
 * is reported for each page shown. The fetch callback sets hotlistList and listSize, the page
 * listener sets nowPosition, and the key handler and setDataSkip read all three. A failed fetch
 * shows a reload layout whose retry text runs the fetch again.
 */
package tv.huan.unity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.hotlist.Hotlist;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.statistic.OrganizeStatistic;
import tv.huan.unity.ui.adapter.HitShowsFragmentPageAdapter;
import tv.huan.unity.ui.common.BaseActivity;
import tv.huan.unity.util.DateUtils;
import tv.huan.unity.util.ExposureReportUtil;
import tv.huan.unity.util.Futils;
import tv.huan.unity.util.Log;

/**
 * Registers the screen with ARouter so other screens can open it by this path string.
 */
@Route(path = "/activity/hit_show_activity")
public class HitShowsActivity extends BaseActivity {
    private static final String TAG = HitShowsActivity.class.getSimpleName();

    private ImageView hitShowLeftImg;
    private ImageView hitShowRightImg;
    private ViewPager hitShowViewPager;
    private HitShowsFragmentPageAdapter showsFragmentPageAdapter;
    /**
     * Index of the page now selected, written by onPageSelected and read by the key handler and
     * setDataSkip; it starts at 0.
     */
    private int nowPosition;
    /**
     * Item count of the last loaded list; it stays 0 until a fetch succeeds, so the left and right
     * keys do nothing until then.
     */
    private int listSize;
    private List<Hotlist> hotlistList;
    private TvRecyclerView hitShowRecyclerView;
    private RelativeLayout noDataReloadLayout;
    private TextView errorNoDataTxt;
    private View loadingView;
    private TextView reLoadingData;
    private static final int TYPE_CIRCLE_HAVE_CLASSIFICATION = 1;
    private static final int TYPE_CIRCLE_NO_CLASSIFICATION = 2;
    private static final int TYPE_CIRCLE_PRUE_SHORT_VIDEO = 3;
    private static final int TYPE_CIRCLE_PRUE_TOPIC = 4;
    private int type;
    private String circleCover;
    private String circleId;
    /**
     * Name of the screen being opened, passed to the access-path statistic in setDataSkip.
     */
    private String toPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hit_show);
        initView();

    }

    /**
     * Must run after setContentView, since every view is looked up here; it ends by starting the
     * first fetch.
     */
    private void initView() {

        loadingView = findViewById(R.id.hit_show_lodding_view);
        noDataReloadLayout = (RelativeLayout) findViewById(R.id.hit_show_again_data);
        errorNoDataTxt = (TextView) findViewById(R.id.hit_show_error_nodata);
        reLoadingData = (TextView) findViewById(R.id.re_loadding);
        reLoadingData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchHotList();
            }
        });
        hitShowLeftImg = (ImageView) findViewById(R.id.hit_show_left_img);
        hitShowRightImg = (ImageView) findViewById(R.id.hit_show_right_img);
        hitShowViewPager = (ViewPager) findViewById(R.id.hit_show_viewpager);
        hitShowViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                nowPosition = position;
                Log.i(TAG, "position--:" + position);
                if (position == 0) {
                    hitShowLeftImg.setVisibility(View.INVISIBLE);
                } else if (position == listSize - 1) {
                    hitShowRightImg.setVisibility(View.INVISIBLE);
                } else {
                    hitShowLeftImg.setVisibility(View.VISIBLE);
                    hitShowRightImg.setVisibility(View.VISIBLE);
                }
                setExposuresAccess(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        fetchHotList();
    }

    /**
     * 上报当前页的曝光
     *
     * @param position
     */
    private void setExposuresAccess(int position) {
        if (hotlistList != null) {
            if (hotlistList.size() > 0) {
                String[] monitorCodes = hotlistList.get(position).getMonitorCodes();
                if (monitorCodes != null) {
                    if (monitorCodes.length != 0) {
                        ExposureReportUtil.report(monitorCodes, this);
                    }
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (listSize > 1) {
                hitShowViewPager.setCurrentItem(nowPosition - 1);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (listSize > 1) {
                hitShowViewPager.setCurrentItem(nowPosition + 1);
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            setDataSkip();
        }
        return super.onKeyDown(keyCode, event);

    }

    private void setDataSkip() {
        // Does nothing until a list has loaded: before the first successful fetch hotlistList is
        // null, and an empty list has no item at nowPosition.
        if (hotlistList == null || hotlistList.isEmpty()) {
            return;
        }
        // nowPosition is within range here because it only comes from pages of the current
        // adapter.
        Hotlist hotlist = hotlistList.get(nowPosition);
        ARouter.getInstance()
                .build("/activity/community_detail")
                .withString("communityId", hotlist.getRelationCid() + "").navigation();
        toPage = CommunityDetailActivity.class.getSimpleName();
        // fromPage and startTimeReport are not declared in this class, so they come from the base
        // activity; the end time is the moment of navigation.
        OrganizeStatistic.getInstance().setAccessPath("", fromPage, toPage, startTimeReport, DateUtils.getNowTime(), 0);

    }

    private void fetchHotList() {

        // Shows the spinner and hides both error views, so a retry starts from a clean state.
        loadingView.setVisibility(View.VISIBLE);
        noDataReloadLayout.setVisibility(View.INVISIBLE);
        errorNoDataTxt.setVisibility(View.INVISIBLE);
        // A single request with the arguments 0 and 20; no other call in this class asks for more
        // items.
        HuanApi.getInstance().fetchHotList(0, 20, new HuanApi.Callback<ResponseEntity<List<Hotlist>>>() {
            @Override
            public void onCompleted(ResponseEntity<List<Hotlist>> entity) {
                loadingView.setVisibility(View.INVISIBLE);
                if (null != entity) {
                    if (entity.getData() == null) {
                        errorNoDataTxt.setVisibility(View.VISIBLE);
                    } else {
                        hotlistList = entity.getData();
                        listSize = hotlistList.size();
                        // A new adapter is built on every successful fetch, so earlier pages are
                        // dropped.
                        showsFragmentPageAdapter = new HitShowsFragmentPageAdapter(getFragmentManager(), hotlistList);
                        hitShowViewPager.setAdapter(showsFragmentPageAdapter);
                        hitShowViewPager.setCurrentItem(0);
                        // The first page's exposure is reported here, so it is counted even if the
                        // user never changes page.
                        setExposuresAccess(0);
                        // On the first page the left arrow is always hidden; the right one appears
                        // only when there is a second page. An empty list hides both arrows and
                        // shows the no-data text.
                        if (listSize <= 1) {
                            hitShowLeftImg.setVisibility(View.INVISIBLE);
                            hitShowRightImg.setVisibility(View.INVISIBLE);
                            if (listSize == 0) {
                                errorNoDataTxt.setVisibility(View.VISIBLE);
                            }
                        } else {
                            hitShowLeftImg.setVisibility(View.INVISIBLE);
                            hitShowRightImg.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    noDataReloadLayout.setVisibility(View.VISIBLE);
                    // Moves D-pad focus onto the retry text so one press of Enter runs the fetch
                    // again.
                    reLoadingData.requestFocus();
                }
            }

            @Override
            public void onError(int code, String message) {
                loadingView.setVisibility(View.INVISIBLE);
                noDataReloadLayout.setVisibility(View.VISIBLE);
                reLoadingData.requestFocus();
            }
        });

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When the shared flag is set, it is cleared before HomePageTertiaryActivity starts, so a
        // later back press from this screen does not start it again.
        if (Futils.isOtherHitShow) {
            Futils.isOtherHitShow = false;
            Intent intent = new Intent();
            intent.setClass(HitShowsActivity.this, HomePageTertiaryActivity.class);
            startActivity(intent);
        }
        finish();
        super.onBackPressed();
    }
}
