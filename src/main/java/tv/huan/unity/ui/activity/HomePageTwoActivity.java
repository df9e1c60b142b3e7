/*
 * Builds a TV home page from a server layout and routes clicks on its tiles to other screens. On
 * create it registers receivers, starts an app-config check that can offer an update dialog, and
 * runs HomepageAsync to fetch the page. The fetch flattens every section into againAddDataList,
 * adding a title row before each titled section. That list then sizes the grid, feeds the adapter
 * and starts one ad request per ad tile, whose result is stored in HomePageAdDao and refreshes the
 * tile. Clicks read the Config at the same list position, and isExit, set by focus and selection,
 * decides what Back does.
 */
package tv.huan.unity.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvirel.edu.tvplayer.bean.VideoPointList;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tv.huan.ad.bean.AdContentStyle;
import tv.huan.ad.net.AdsCallBack;
import tv.huan.ad.sdk.HuanAD;
import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.ad.HuanAdHelper;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.response.AdData;
import tv.huan.unity.api.bean.response.BackAdConfig;
import tv.huan.unity.api.bean.response.Config;
import tv.huan.unity.api.bean.response.Data;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.api.bean.response.Datas;
import tv.huan.unity.api.bean.response.Layout;
import tv.huan.unity.api.bean.response.VideoPointsBean;
import tv.huan.unity.db.dao.HomePageAdDao;
import tv.huan.unity.db.table.HomePageAdTable;
import tv.huan.unity.downloader.db.DownloadDao;
import tv.huan.unity.downloader.service.DownloadManagers;
import tv.huan.unity.downloader.service.ServiceManager;
import tv.huan.unity.receiver.DownLoadReceiver;
import tv.huan.unity.receiver.NetReceiver;
import tv.huan.unity.statistic.OrganizeStatistic;
import tv.huan.unity.ui.adapter.HomePageTwoAdapter;
import tv.huan.unity.ui.common.BaseActivity;
import tv.huan.unity.ui.common.BaseCommon;
import tv.huan.unity.ui.fragment.UserHistoryFragment;
import tv.huan.unity.ui.view.DetailsScrollView;
import tv.huan.unity.ui.view.MyToast;
import tv.huan.unity.ui.view.QuitDialog;
import tv.huan.unity.ui.view.UpdateSystemDialog;
import tv.huan.unity.util.ApkInstallManager;
import tv.huan.unity.util.AppUtils;
import tv.huan.unity.util.DateUtils;
import tv.huan.unity.util.Futils;
import tv.huan.unity.util.Log;
import tv.huan.unity.util.SharedPreferencesUtils;

public class HomePageTwoActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private DetailsScrollView detailsScrollView;
    private static final String TAG = HomePageTwoActivity.class.getSimpleName();
    /**
     * Pixel sizes read once in initView; setPageHeight combines them into the grid height, so the
     * grid cannot be sized before initView has run.
     */
    private int itemHeightNum, itemSpacingNum, titleHeight, marginButtonNum;
    private HomepageAsync homepageAsync;
    /**
     * againAddDataList is the flattened list handed to the adapter, so adapter positions in
     * onItemClick and setAdDisplay index it directly; singleAddDataList only ever holds the
     * section being processed.
     */
    private List<Layout> againAddDataList, singleAddDataList;
    private HomePageTwoAdapter homePageTwoAdapter;
    private ServiceManager mServiceManager;
    private PackageManager pm;
    private LinearLayout homePageTwoRecord, homePageTwoMine, homePageTwoMessage;
    private DownloadDao mDao;
    private TvRecyclerView tvRecyclerView;
    /**
     * Count of layouts with row 1 in the first section, incremented in setAddDataList;
     * onItemSelected scrolls the page to the top for any position up to this value.
     */
    private int rowNum;
    private Gson gson;
    /**
     * toPage names the target screen for the access-path report in setDataSkip; apkDownUrl comes
     * from the app config and is empty when no update is offered.
     */
    private String toPage, apkDownUrl, packageName;
    private DownLoadReceiver mReceiver;
    private DownloadManagers downloadManager;
    /**
     * Stays 1 unless getHomePage returns null, when it becomes 2; onPostExecute uses it to pick
     * between the plain no-data text and the focused reload button.
     */
    private int errorTag = 1;
    /**
     * When true, Back opens the quit dialog; when false, Back only moves focus back to the grid
     * and scrolls to the top.
     */
    private boolean isExit = false;
    private View loadingView, lastView;
    private TextView reLoadingData, errorNoDataTxt;
    private RelativeLayout noDataReloadLayout;
    private List<Layout> layoutList;
    /**
     * Last home page response, written on the background thread; onKeyDown treats null as no page
     * loaded and goes straight to the quit dialog.
     */
    private DataBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_two);
        UMConfigure.setLogEnabled(false);
        NetReceiver.registerReceiver();
        // initView must come first, because initData attaches listeners to tvRecyclerView and
        // HomepageAsync.onPreExecute shows loadingView.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // 基础统计，自定义
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 统计时长
        MobclickAgent.onPause(this);
        // 基础统计，自定义
        StatService.onPause(this);
    }

    private void initView() {
        packageName = AppUtils.getPackageName(this);
        loadingView = findViewById(R.id.activity_home_two_lodding_view);
        reLoadingData = findViewById(R.id.re_loadding);
        reLoadingData.setOnClickListener(this);
        noDataReloadLayout = findViewById(R.id.activity_home_two_nodata);
        errorNoDataTxt = findViewById(R.id.activity_home_two_error_nodata);

        detailsScrollView = findViewById(R.id.activity_home_two_scrollview);

        homePageTwoRecord = findViewById(R.id.activity_home_two_record);
        homePageTwoMine = findViewById(R.id.activity_home_two_mine);
        homePageTwoMessage = findViewById(R.id.activity_home_two_message);
        homePageTwoRecord.setOnClickListener(this);
        homePageTwoMine.setOnClickListener(this);
        homePageTwoMessage.setOnClickListener(this);
        homePageTwoRecord.setOnFocusChangeListener(this);
        homePageTwoMine.setOnFocusChangeListener(this);
        homePageTwoMessage.setOnFocusChangeListener(this);

        tvRecyclerView = findViewById(R.id.activity_home_two_recycleview);
        int spacingWithMarginsPx = getResources().getDimensionPixelSize(R.dimen.activity_homepage_two_recyclerview_spacing_26px);
        // The same spacing is used both across and down the grid.
        tvRecyclerView.setSpacingWithMargins(spacingWithMarginsPx, spacingWithMarginsPx);

        // These four sizes are the only inputs setPageHeight uses besides the layout list.
        itemHeightNum = getResources().getDimensionPixelSize(R.dimen.activity_homepage_two_50dp);
        itemSpacingNum = getResources().getDimensionPixelSize(R.dimen.activity_homepage_two_item_spacing_13dp);
        titleHeight = getResources().getDimensionPixelSize(R.dimen.activity_homepage_two_title_height_32dp);
        marginButtonNum = getResources().getDimensionPixelSize(R.dimen.activity_homepage_two_marginButton_45dp);
    }

    private void initData() {
        tvRecyclerViewListener();

        getIntent();
        mServiceManager = ServiceManager.getInstance(this);
        pm = this.getPackageManager();
        mDao = new DownloadDao(this);
        mReceiver = new DownLoadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("tv.huan.unity.downloader.receiver");
        // The download receiver registered here is unregistered in onDestroy.
        this.registerReceiver(mReceiver, filter);
        // The update check and the home page load run as separate tasks and do not wait for each
        // other.
        checkAppUpdate(new SystemUpdateAsync());
        homepageAsync = new HomepageAsync();
        homepageAsync.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_loadding:
                // After a reload, Back first returns focus to the grid instead of offering to
                // quit.
                isExit = false;
                // An AsyncTask instance can execute only once, so every reload needs a new task.
                homepageAsync = new HomepageAsync();
                homepageAsync.execute();
                break;
            case R.id.activity_home_two_record:
                startActivity(new Intent(HomePageTwoActivity.this, UserHistoryOrderActivity.class));
                // Records the move from fromPage to the history page, with startTimeReport as the
                // start time and now as the end.
                OrganizeStatistic.getInstance().setAccessPath("", fromPage, UserHistoryFragment.class.getSimpleName(),
                        startTimeReport, DateUtils.getNowTime(), 0);
                break;
            case R.id.activity_home_two_mine:
                startActivity(new Intent(HomePageTwoActivity.this, UserActivity.class));
                OrganizeStatistic.getInstance().setAccessPath("", fromPage, UserActivity.class.getSimpleName(),
                        startTimeReport, DateUtils.getNowTime(), 0);
                break;
            case R.id.activity_home_two_message:
                startActivity(new Intent(HomePageTwoActivity.this, UserMessageActivity.class));
                OrganizeStatistic.getInstance().setAccessPath("", fromPage, UserMessageActivity.class.getSimpleName(),
                        startTimeReport, DateUtils.getNowTime(), 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus on any of the three top buttons makes the next Back open the quit dialog; losing
        // focus does not clear the flag, only a later grid selection does.
        if (hasFocus) {
            isExit = true;
        }
    }

    private void tvRecyclerViewListener() {
        tvRecyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // Returns the tile being left to normal size, undoing the 1.06 scale applied in
                // onItemSelected.
                itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                lastView = itemView;
                // Only position 1 counts as the spot where Back offers to quit; for example, with
                // position 5 selected, Back moves focus to the grid's second child and scrolls to
                // the top.
                if (position == 1) {
                    isExit = true;
                } else {
                    isExit = false;
                }
                //向上滑动
                if (position <= rowNum) {
                    detailsScrollView.smoothScrollTo(0, 0);
                }
                if (lastView != null) {
                    lastView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                }
                // The selected tile grows by 6 percent over 50 ms.
                itemView.animate().scaleX(1.06f).scaleY(1.06f).setDuration(50).start();
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Intent intent = new Intent();
                // Title rows added in setAddDataList carry no Config, so clicks on them do
                // nothing.
                Config config = againAddDataList.get(position).getConfig();
                if (config != null) {
                    // isAd 1 goes through the stored ad record; any other value goes to the
                    // ordinary content routing.
                    if (config.getIsAd() == 1) {
                        setAdDataSkip(config, intent);
                    } else {
                        setDataSkip(config, intent);
                    }
                }
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {

            }
        });
    }

    private void setAdDataSkip(Config config, Intent intent) {
        String adId = config.getAdId();
        // Reads the record that getTVQAD stored under this adId.
        HomePageAdTable homePageAdTable = HomePageAdDao.getInstance(HomePageTwoActivity.this)
                .getAdData(adId);
        Log.i(TAG, "homePageAdTable==click=" + homePageAdTable);
        // With no stored record, the tile is routed like ordinary content by setDataSkip.
        if (homePageAdTable != null) {
            String ldpType = homePageAdTable.getLdpType();
            String url = homePageAdTable.getUrl();
            String packages = homePageAdTable.getPackages();
            // An empty ldpType ends the click without navigation or a click report.
            if (!TextUtils.isEmpty(ldpType)) {
                switch (ldpType) {
                    case "P":
                        // A page ad without a URL is dropped.
                        if (!TextUtils.isEmpty(url)) {
                            intent.setClass(HomePageTwoActivity.this, WebViewActivity.class);
                            intent.putExtra("url", url);
                        } else {
                            return;
                        }
                        break;
                    case "S":
                        // An app ad opens only if its package is installed; otherwise the user
                        // sees a toast and nothing is reported.
                        if (AppUtils.isAppInstalled(HomePageTwoActivity.this, packages)) {
                            AppUtils.startAPPFromPackageName(intent, HomePageTwoActivity.this, packages);
                        } else {
                            MyToast.show(HomePageTwoActivity.this, "应用没有安装");
                            Log.i(TAG, "appInstall：" + AppUtils.isAppInstalled(HomePageTwoActivity.this,
                                    packages));
                            return;
                        }
                        break;
                    case "B":
                        // Unlike the page case, the URL is passed on without an emptiness check.
                        intent.setClass(HomePageTwoActivity.this, AtlasActivity.class);
                        intent.putExtra("adUrl", url);
                        break;
                    case "M":
                        // Video ads open the full-screen player with an empty title and poster,
                        // tagged as coming from the home page.
                        intent.setClass(HomePageTwoActivity.this, FullVideoActivity.class);
                        intent.putExtra("videoUrl", url);
                        intent.putExtra("videoTitle", "");
                        intent.putExtra("videoPic", "");
                        intent.putExtra("videoFrom", "home");
                        break;
                    // An unknown ldpType is dropped without a click report or navigation.
                    default:
                        return;
                }
                // The click is reported only once a known ldpType has prepared the intent, just
                // before the activity starts.
                HuanAD.getInstance().fixedClickReport(adId);
                startActivity(intent);
            }
        } else {
            setDataSkip(config, intent);
        }
    }

    private void setDataSkip(Config config, Intent intent) {
        String contentId = config.getContentId();
        String[] videoTags = config.getVideoTags();
        String contentTitle = config.getContentTitle();
        String relationId = config.getRelationId();
        int videoRecommend = config.getVideoRecommend();
        String pic = config.getPic();
        int type = config.getType();
        int contentType = config.getContentType();
        List<VideoPointsBean> videoPoints = config.getVideoPoints();
        String url = config.getUrl();
        String[] access = config.getAccess();
        // Routing is chosen by type first, then by contentType inside types 1 and 5.
        if (type == 1) {
            // Circle clicks are reported through BaseCommon before any routing, so unknown
            // contentTypes are reported as well.
            new BaseCommon().setCircleClick(App.getContext(), contentId, contentTitle, contentType + "");
            // contentType 1 and 2 open the same detail screen and differ only in the hasTag extra.
            if (contentType == 1) {
                toPage = CircleDetailActivity.class.getSimpleName();
                intent.setClass(this, CircleDetailActivity.class);
                intent.putExtra("contentId", contentId);
                intent.putExtra("hasTag", true);
                intent.putExtra("relationId", relationId);
                intent.putExtra("poster", pic);
            } else if (contentType == 2) {
                toPage = CircleDetailActivity.class.getSimpleName();
                intent.setClass(this, CircleDetailActivity.class);
                intent.putExtra("contentId", contentId);
                intent.putExtra("hasTag", false);
                intent.putExtra("relationId", relationId);
                intent.putExtra("poster", pic);
            } else if (contentType == 3) {
                toPage = SpecialVideosActivity.class.getSimpleName();
                intent.setClass(this, SpecialVideosActivity.class);
                intent.putExtra("contentId", contentId);
                intent.putExtra("relationId", relationId);
                intent.putExtra("poster", pic);
            } else if (contentType == 4) {
                toPage = CircleInfoActivity.class.getSimpleName();
                intent.setClass(this, CircleInfoActivity.class);
                intent.putExtra("contentId", contentId);
                intent.putExtra("poster", pic);
            } else {
                // Any other circle contentType opens the detail screen with no extras.
                toPage = CircleDetailActivity.class.getSimpleName();
                intent.setClass(this, CircleDetailActivity.class);
            }
        } else if (type == 2) {
            toPage = TopicActivity.class.getSimpleName();
            intent.setClass(this, TopicActivity.class);
            intent.putExtra("topicsId", contentId);
        } else if (type == 3) {
            // Converts the Config's video points into the player's VideoPointList type, copying
            // time, adId and url for each point into one list entry for this video; a null points
            // list becomes an empty one.
            List<VideoPointList> videoPointLists = new ArrayList<>();
            VideoPointList videoPointList = new VideoPointList();
            videoPointList.setVideoId(contentId);
            videoPointList.setTags(videoTags);

            List<VideoPointList.VideoPointsBean> videoPoint = new ArrayList<>();
            if (videoPoints != null) {
                for (int j = 0; j < videoPoints.size(); j++) {
                    VideoPointsBean videoPointsBean = videoPoints.get(j);
                    VideoPointList.VideoPointsBean videoPointTo = new VideoPointList.VideoPointsBean();
                    videoPointTo.setTime(videoPointsBean.getTime());
                    videoPointTo.setAdId(videoPointsBean.getAdId());
                    videoPointTo.setUrl(videoPointsBean.getUrl());
                    videoPoint.add(videoPointTo);
                }
            }
            videoPointList.setVideoPoints(videoPoint);
            videoPointLists.add(videoPointList);
            toPage = FullVideoActivity.class.getSimpleName();
            intent.setClass(this, FullVideoActivity.class);
            intent.putExtra("videoId", contentId);
            intent.putExtra("videoUrl", url);
            intent.putExtra("videoTitle", contentTitle);
            intent.putExtra("videoPic", pic);
            // The cast lets the ArrayList go into the intent as a Serializable extra.
            intent.putExtra("videoPoint", (Serializable) videoPointLists);
            intent.putExtra("videoFrom", "home");
            intent.putExtra("videoRecommend", videoRecommend);
            intent.putExtra("access", access);
        } else if (type == 5) {
            toPage = CircleSpecialActivity.class.getSimpleName();
            // Any contentType other than 1 or 2 asks for a newer version, as an unknown type does.
            if (contentType == 1) {
                intent.setClass(this, CircleSpecialActivity.class);
                intent.putExtra("isSingle", true);
                intent.putExtra("contentId", contentId);
            } else if (contentType == 2) {
                intent.setClass(this, CircleSpecialActivity.class);
                intent.putExtra("isSingle", false);
                intent.putExtra("contentId", contentId);
            } else {
                Toast.makeText(HomePageTwoActivity.this, "请升级到最新版Q视界", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (type == 6) {
            toPage = AllCategoriesActivity.class.getSimpleName();
            intent.setClass(this, AllCategoriesActivity.class);
            intent.putExtra("contentId", contentId);
            intent.putExtra("relationId", relationId);
        } else if (type == 4 || type == 7 || type == 9) {
            toPage = WebViewActivity.class.getSimpleName();
            intent.setClass(this, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("access", access);
        } else if (type == 8) {
            toPage = HitShowsActivity.class.getSimpleName();
            intent.setClass(this, HitShowsActivity.class);
        } else {
            // Unrecognised types only show the upgrade toast; nothing starts and no access path is
            // logged.
            Toast.makeText(HomePageTwoActivity.this, "请升级到最新版Q视界", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only when a target was set; the report uses the toPage chosen above.
        startActivity(intent);
        OrganizeStatistic.getInstance().setAccessPath("", fromPage, toPage, startTimeReport, DateUtils.getNowTime(), 0);
    }

    /**
     * Sums size_y over entries whose col is 1 and counts the titled ones among them. The height is
     * item height × rows + spacing × (rows − 1), less (item − title height) per titled row, plus
     * the bottom margin. With sizes 50, 13, 32 and 45 and size_y 2, 1 (titled) and 3: 300 + 65 −
     * 18 + 45 = 392. An empty list gives margin minus spacing.
     */
    private void setPageHeight(List<Layout> layoutList) {
        int y = 0, titleButtonNumY = 0;
        for (int i = 0; i < layoutList.size(); i++) {
            Layout layout = layoutList.get(i);
            String title = layout.getTitle();
            if (layout.getCol() == 1) {
                y = y + layout.getSize_y();
                if (!TextUtils.isEmpty(title)) {
                    titleButtonNumY = titleButtonNumY + 1;
                }
            }
        }
        int videoTitleHeight = (itemHeightNum - titleHeight) * titleButtonNumY;
        int videoItemHeight = itemHeightNum * y + (y - 1) * itemSpacingNum - videoTitleHeight + marginButtonNum;
        LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The computed height replaces MATCH_PARENT; the width stays MATCH_PARENT.
        laParams.height = videoItemHeight;
        tvRecyclerView.setLayoutParams(laParams);
    }

    /**
     * Runs on the background thread from doInBackground and replaces both list fields with new
     * lists.
     */
    private void setAddDataList(List<Datas> dataList) {
        singleAddDataList = new ArrayList<>();
        againAddDataList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            // rowNum is taken from the first section only, counting its layouts with row 1.
            if (i == 0) {
                layoutList = dataList.get(0).getLayout();
                int layoutSize = layoutList.size();
                for (int j = 0; j < layoutSize; j++) {
                    int row = layoutList.get(j).getRow();
                    if (row == 1) {
                        rowNum = rowNum + 1;
                    }
                }
            }
            String title = dataList.get(i).getTitle();
            // The section's own layout list is used as-is, so the title row is inserted into that
            // list before it is copied into againAddDataList.
            singleAddDataList = dataList.get(i).getLayout();
            if (!TextUtils.isEmpty(title)) {
                // The title row spans size_x 12, is one unit tall, has col 1 and no Config. For
                // example, a section titled "X" with three items followed by an untitled section
                // with two gives six entries: title, three, two.
                Layout layout = new Layout();
                layout.setTitle(title);
                layout.setCol(1);
                layout.setSize_x(12);
                layout.setSize_y(1);
                singleAddDataList.add(0, layout);
            }
            againAddDataList.addAll(singleAddDataList);
        }
    }

    /**
     * Requests each ad tile's ad with its list position, so only that tile is refreshed when the
     * answer arrives.
     */
    private void setAdDisplay(List<Layout> againAddDataList) {
        for (int i = 0; i < againAddDataList.size(); i++) {
            if (againAddDataList.get(i).getConfig() != null) {
                Config config = againAddDataList.get(i).getConfig();
                if (config.getIsAd() == 1) {
                    Log.i(TAG, "HomePageAdDao===" + HomePageAdDao.getInstance(getApplicationContext()).getAdDataList());
                    getTVQAD(config.getAdId(), i);
                }
            }
        }
    }

    /**
     * Shared by all ad callbacks, so it holds whichever response was parsed last.
     */
    private AdData adData = null;

    private void getTVQAD(final String adId, final int position) {
        HuanAD.getInstance().getFixedClickAd(adId, packageName, this, new AdsCallBack() {
            @Override
            public void requestSuccess(AdContentStyle adContentStyle, String data) {
                // An empty response is only logged; parsing is still attempted below.
                if (TextUtils.isEmpty(data)) {
                    Log.e(TAG, "huanapi_AD网络返回数据为空------" + data);
                }
                Type type = new TypeToken<AdData>() {
                }.getType();
                try {
                    adData = new AdData();
                    gson = new Gson();
                    // A parsed non-null AdData is stored under adId before the tile at this
                    // position is rebound, so the adapter and later clicks read the new record.
                    adData = gson.fromJson(data, type);
                    if (adData != null) {
                        HomePageAdDao.getInstance(HomePageTwoActivity.this.getApplicationContext()).putAdDataToDB(adId, adData);
                        homePageTwoAdapter.notifyItemChanged(position);
                    }
                    Log.e(TAG, "adData--success:" + adData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFail(Exception throwable) {
                // A failed request deletes the stored record for this adId and rebinds the tile.
                HomePageAdDao.getInstance(HomePageTwoActivity.this.getApplicationContext()).delAdDataFromDB(adId);
                homePageTwoAdapter.notifyItemChanged(position);
                Log.e(TAG, "adData--fail:" + adData);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no home page response, Back offers to quit at once, even when isExit is false.
            if (dataBean == null) {
                isExit = true;
            }
            quitApp();
            // Back is always consumed here; the activity finishes only through the dialog's
            // positive button.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void quitApp() {
        if (isExit) {
            new QuitDialog.Builder(HomePageTwoActivity.this).setTitle(getResources().getString(R.string.quit_isquit))
                    .setPositiveButton(getResources().getString(R.string.quit_ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button reports the app state and closes the home page.
                            OrganizeStatistic.getInstance().setAppState("app_state", SharedPreferencesUtils.
                                            getString("start_time", DateUtils.getNowTime()),
                                    DateUtils.getNowTime(), 1);
                            dialog.dismiss();
                            finish();
                        }
                    }).setNegativeButton(getResources().getString(R.string.quit_cancle),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();

        } else {
            // Otherwise focus goes to the grid's second attached child, if there is one, and the
            // page scrolls to the top.
            View childAt = tvRecyclerView.getChildAt(1);
            if (childAt != null) {
                childAt.requestFocus();
            }
            // The scroll is posted so it runs after the scrolling caused by the focus change.
            detailsScrollView.post(new Runnable() {
                @Override
                public void run() {
                    detailsScrollView.scrollTo(0, 0);
                }
            });
        }
    }

    /**
     * Reads the app config of this operator's build and takes its back-ad settings; what else the
     * config offers is up to onAppConfig (the grid home's SystemUpdateAsync offers the update).
     */
    static class AppConfigAsync extends AsyncTask<String, Void, DataBean> {
        @Override
        protected DataBean doInBackground(String... params) {
            // params[0] is the operator and params[1] the version code as a decimal string.
            String operator = params[0];
            if (TextUtils.isEmpty(operator)) {
                // An empty operator becomes TCL when that package installer is present and OTT
                // otherwise.
                if (ApkInstallManager.isInstalledApp(App.getContext(), "com.tcl.packageinstaller.service")) {
                    operator = "TCL";
                } else {
                    operator = "OTT";
                }
            }
            // parseInt throws on a non-numeric version; checkAppUpdate always passes a number
            // string.
            DataBean dataBean = HuanApi.getInstance().getAppConfig(operator, Integer.parseInt(params[1]));
            Log.i(TAG, "updateDataBean:" + dataBean);
            return dataBean;
        }

        @Override
        protected void onPostExecute(DataBean dataBean) {
            if (dataBean != null) {
                if (dataBean.getData() != null) {
                    Data data = dataBean.getData();
                    if (data.getBackAdConfig() != null) {
                        BackAdConfig backAdConfig = data.getBackAdConfig();
                        String adId = backAdConfig.getAdId();
                        int minNum = backAdConfig.getMinNum();
                        int minDuration = backAdConfig.getMinDuration();
                        int inteval = backAdConfig.getInteval();
                        int firstAd = backAdConfig.getFirstAd();
                        // The back-ad settings go into the Futils statics only when an adId is
                        // given, and only then is the video ad fetched.
                        if (!TextUtils.isEmpty(adId)) {
                            Futils.POST_VIDEO_ADID = adId;
                            Futils.POST_VIDEO_MIN_NUM = minNum;
                            Futils.POST_VIDEO_MIN_DURATION = minDuration;
                            Futils.POST_VIDEO_INTEVAL = inteval;
                            Futils.POST_VIDEO_FIRSTAD = firstAd;
                            HuanAdHelper.getInstance().getHuanAdVideo();
                        }
                    }
                    // onAppConfig is called whenever data is present, whether or not back-ad
                    // settings were found.
                    onAppConfig(data);
                }
            }
        }

        /**
         * Empty hook; subclasses act on the rest of the config.
         */
        void onAppConfig(Data data) {
        }
    }

    /**
     * An inner class so it can set the activity's apkDownUrl and show the update dialog.
     */
    class SystemUpdateAsync extends AppConfigAsync {
        @Override
        void onAppConfig(Data data) {
            int state = data.getState();
            // State 1 offers an update: the content becomes the dialog title and spaces are
            // stripped from the download URL.
            if (state == 1) {
                String content = data.getContent();
                apkDownUrl = data.getApkDownUrl();
                apkDownUrl = apkDownUrl.replaceAll(" ", "");
                updateSystemApp(content);
            } else {
                apkDownUrl = "";
            }
        }
    }

    /** Reads the app config for the stored operator and this version into the task. */
    static void checkAppUpdate(AppConfigAsync systemUpdateAsync) {
        // The operator may be empty; doInBackground then picks one.
        String operator = SharedPreferencesUtils.getString("operator", "");
        String versionCode = AppUtils.getAppVersionCode(App.getContext()) + "";
        String[] params = {operator, versionCode};
        systemUpdateAsync.execute(params);
    }

    private void updateSystemApp(String content) {
        // The button labelled update-now starts the download with pm, mDao and mServiceManager, so
        // initData must have set them. The dialog has no other button; Back or a touch outside
        // dismisses it.
        UpdateSystemDialog updateDialog = new UpdateSystemDialog.Builder(this)
                .setTitle(content)
                .setNegativeButton(getResources().getString(R.string.homepage_system_update_now), new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        downloadManager = new DownloadManagers();
                        downloadManager.setDownLoad(HomePageTwoActivity.this, pm, mDao, mServiceManager,
                                apkDownUrl, "Q世界", packageName);
                        dialogInterface.dismiss();
                    }
                }).create();
        updateDialog.setCancelable(true);
        updateDialog.setCanceledOnTouchOutside(true);
        updateDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cancels an unfinished home page task so its result is not delivered to onPostExecute
        // after the activity is gone.
        if (homepageAsync != null && homepageAsync.getStatus() != AsyncTask.Status.FINISHED) {
            homepageAsync.cancel(true);
            homepageAsync = null;
        }
        // A failure while disconnecting or unregistering is logged so that super.onDestroy still
        // runs; the list is cleared only if both succeed.
        try {
            mServiceManager.disConnectService();
            this.unregisterReceiver(mReceiver);
            againAddDataList = null;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "HomePage_error:" + e.getMessage());
        }
        super.onDestroy();
    }

    private class HomepageAsync extends AsyncTask<String, Void, List<Layout>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading view is shown and the reload layout hidden before every fetch, including
            // reloads.
            loadingView.setVisibility(View.VISIBLE);
            noDataReloadLayout.setVisibility(View.INVISIBLE);
        }

        @Override
        protected List<Layout> doInBackground(String... params) {
            // Runs off the UI thread and writes the dataBean field that onKeyDown reads.
            dataBean = HuanApi.getInstance().getHomePage(App.test);
            Log.i(TAG, "dataBean==" + dataBean);
            if (dataBean != null) {
                if (dataBean.getDatas() != null) {
                    List<Datas> datas = dataBean.getDatas();
                    setAddDataList(datas);
                }
            } else {
                errorTag = 2;
            }
            // Returns the againAddDataList field, which is null when no list has been built yet.
            return againAddDataList;
        }

        @Override
        protected void onPostExecute(List<Layout> homepageList) {
            loadingView.setVisibility(View.INVISIBLE);
            if (homepageList == null) {
                // errorTag 1 shows the plain no-data text; 2 (no response) shows the reload layout
                // and focuses its button.
                if (errorTag == 1) {
                    loadingView.setVisibility(View.INVISIBLE);
                    errorNoDataTxt.setVisibility(View.VISIBLE);
                } else {
                    noDataReloadLayout.setVisibility(View.VISIBLE);
                    reLoadingData.requestFocus();
                }
            } else {
                // Order matters: the grid is sized and given its adapter before setAdDisplay,
                // because ad callbacks call notifyItemChanged on that adapter.
                setPageHeight(homepageList);
                homePageTwoAdapter = new HomePageTwoAdapter(HomePageTwoActivity.this,
                        tvRecyclerView, homepageList);
                tvRecyclerView.setAdapter(homePageTwoAdapter);
                setAdDisplay(homepageList);
                // Posted so the grid's children exist; the top buttons become focusable only once
                // the second child has taken focus.
                tvRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        View childAt = tvRecyclerView.getChildAt(1);
                        if (childAt != null) {
                            childAt.requestFocus();
                            homePageTwoRecord.setFocusable(true);
                            homePageTwoMine.setFocusable(true);
                            homePageTwoMessage.setFocusable(true);
                        }
                    }
                });
            }
        }
    }
}
