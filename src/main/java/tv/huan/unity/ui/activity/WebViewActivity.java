/*
 * Shows a web page inside an X5 WebView on a TV screen. The address comes either straight from the
 * launching intent's "url" extra or, when a "contentId" extra is present, from a server lookup
 * whose reply also carries monitor codes to report. Every page load goes through loadUrl, which
 * sets a custom user agent, sends the "platform" header and records the host of the first http(s)
 * page. Once a page finishes loading, or the page's login bridge completes, setJsUserId pushes
 * user and device values into that page, but only while it is still on the recorded host.
 * Custom-scheme links open the full-screen player or another app, and the Back and Escape keys
 * step back through web history before leaving.
 */
package tv.huan.unity.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mobstat.StatService;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

import tv.huan.unity.R;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.asset.WebAsset;
import tv.huan.unity.api.bean.response.Data;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.jsinterface.WebViewLogin;
import tv.huan.unity.ui.common.BaseActivity;
import tv.huan.unity.ui.view.X5WebView;
import tv.huan.unity.user.UserService;
import tv.huan.unity.util.AccessThread;
import tv.huan.unity.util.AppUtils;
import tv.huan.unity.util.DeviceUtils;
import tv.huan.unity.util.ExposureReportUtil;
import tv.huan.unity.util.Futils;
import tv.huan.unity.util.Log;
import tv.huan.unity.util.SharedPreferencesUtils;
import tv.huan.unity.util.Tools;

@Route(path = "/activity/webview_activity")
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Serves two roles: it is the value of the "platform" request header, and it is the link
     * scheme that shouldOverrideUrlLoading handles in the app instead of in the WebView.
     */
    private static final String URI_SCHEME = "tvqvod";
    /**
     * Compared against a link's path with every slash removed, so "/videoView" and "videoView/"
     * both match.
     */
    private static final String URI_PATH = "videoView";
    public static final String TAG = "WebViewActivity";
    private X5WebView webView;
    /**
     * Sent with every http(s) load made through loadUrl; filled once in onCreate before any load
     * can happen.
     */
    private Map<String, String> requestHeader = new HashMap<>();
    private String url;
    /** The host of the page that the screen opened: the user's and device's details go to its pages alone. */
    private String pageHost;
    private String[] access;
    private RelativeLayout noDataReloadLayout;
    private TextView webNoData;
    private LinearLayout webLoading;
    private FrameLayout fl_loading;
    /**
     * Lets only the first onPageStarted show the fl_loading overlay; later navigations start
     * without it.
     */
    private boolean firstToVisit = true;
    private TextView reLoadingDataTxt;
    /**
     * When non-empty, the page address comes from fetchWebAssetById instead of the intent's "url",
     * and the retry button repeats that fetch.
     */
    private String contentId;
    private AccessThread accessThread;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        UMConfigure.setLogEnabled(false);
        // The order matters: the header must exist before initData loads a page, and initView must
        // run before initData because initData touches webView and the loading views.
        initRequestHeader();
        initHardwareAccelerate();
        initView();
        initData();
    }

    private void initRequestHeader() {
        requestHeader.put("platform", URI_SCHEME);
    }

    private void initHardwareAccelerate() {
        try {
            // Build.VERSION.SDK is a string; a parse failure lands in the catch, so only the
            // acceleration flag is skipped.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {

        Intent intent = getIntent();
        // With no intent, the spinner is hidden and the no-data text shown; nothing is loaded.
        if(intent!=null){
            contentId = intent.getStringExtra("contentId");
            // Direct-url path: the WebView is shown at once, whereas on the asset path it stays
            // hidden until the server replies.
            if(TextUtils.isEmpty(contentId)){
                webView.setVisibility(View.VISIBLE);
                url = intent.getStringExtra("url");
                access = intent.getStringArrayExtra("access");
                loadUrl(webView, url);
                setExposuresAccess(access);
            }else {
                fetchWebAssetById();
            }

            // On the contentId path this logs null, because the url field is only set on the
            // direct path.
            Log.i(TAG, "webView_url:" + url);
        }else{
            webLoading.setVisibility(View.INVISIBLE);
            webNoData.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        noDataReloadLayout = (RelativeLayout) findViewById(R.id.web_reloading);
        reLoadingDataTxt = (TextView) findViewById(R.id.re_loadding);
        reLoadingDataTxt.setOnClickListener(this);
        webLoading = (LinearLayout) findViewById(R.id.web_loading);
        fl_loading = (FrameLayout) findViewById(R.id.fl_loading);
        webNoData = (TextView) findViewById(R.id.web_no_data);
        webView = (X5WebView) findViewById(R.id.webview);
        webLoading.setVisibility(View.VISIBLE);
        //暂时隐藏
        webView.setVisibility(View.INVISIBLE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);//支持JavaScript交互
        webSettings.setBlockNetworkImage(false);

        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are dropped each time this screen is created, while persistent cookies
        // are kept.
        cookieManager.removeSessionCookie();
        webView.setWebViewClient(new X5WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // Runs for each page that reaches 100: both loading indicators are hidden and
                // device values are pushed, subject to the host check in setJsUserId.
                if (progress == 100) {
                    webLoading.setVisibility(View.GONE);
                    fl_loading.setVisibility(View.GONE);
                    setJsUserId();
                    Log.i("打印日志", "加载完成");
                }
            }
        });
        // Exposed to page scripts as "webview_login"; after the bridge reports completion, values
        // are pushed again so the page sees the user id as it stands after login.
        webView.addJavascriptInterface(new WebViewLogin(this,new WebViewLogin.Callback() {
            @Override
            public void onCompleted(Object result) {
                setJsUserId();
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onClose(String s) {

            }
        }), "webview_login");

        IX5WebViewExtension ix5 = webView.getX5WebViewExtension();
        Log.i(TAG, "IX5:" + ix5);
        // The extension can be null, so the scroll-bar tweak is applied only when it is present.
        if (ix5 != null) {
            ix5.setScrollBarFadingEnabled(false);
        } // x5内核定制
    }

    /**
     * 向页面传递用户与设备参数
     */
    private void setJsUserId() {
        // Runs only when the current page's host equals pageHost; String.valueOf turns a null URL
        // into the text "null", whose parsed host does not match. For example, with pageHost "h1",
        // a page on "h2" gets nothing.
        if (webView != null && pageHost != null && pageHost.equals(Uri.parse(String.valueOf(webView.getUrl())).getHost())) {
            // One javascript: URL calls eleven page functions in a fixed order; the page must
            // define them all. Stored values that are missing arrive as empty strings.
            String argument = "javascript:setJsUserId('"+ UserService.getInstance().getUserId()+"');"
            +"setMac('"+SharedPreferencesUtils.getString("Mac", "")+"');"
            +"setVersionCode('"+AppUtils.getAppVersionCode(this)+"');"
            +"setPackageName('"+getPackageName()+"');"
            +"setDeviceNum('"+SharedPreferencesUtils.getString("device_num", "")+"');"
            +"setChannel('"+SharedPreferencesUtils.getString("operator", "")+"');"
            +"setDeviceModel('"+SharedPreferencesUtils.getString("dev_model", "")+"');"
            +"setProvince('"+SharedPreferencesUtils.getString("LBS_PROVINCE", "")+"');"
            +"setCity('"+SharedPreferencesUtils.getString("LBS_CITY", "")+"');"
            +"setLatitude('"+SharedPreferencesUtils.getString("LBS_LATITUDE", "")+"');"
            +"setLongitude('"+SharedPreferencesUtils.getString("LBS_LONGITUDE", "")+"');"
                    ;
            // A javascript: URL runs in the current page and does not navigate away.
            webView.loadUrl(argument);
        }
    }

    /**
     * 上报广告监测点
     */
    private void setExposuresAccess(String[] access) {
        // A null or empty array skips reporting entirely.
        if (access != null && access.length > 0) {
            ExposureReportUtil.report(access, this);
        }
    }

    private class X5WebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri url_uri = Uri.parse(url);
            Log.i(TAG, "webView_uri:" + url_uri);
            if (url_uri.getScheme().equals(URI_SCHEME)) { //如果为自定义协议
                String videoUrl = url_uri.getQueryParameter("videoUrl");
                String videoTitle = url_uri.getQueryParameter("videoTitle");
                String videoId = url_uri.getQueryParameter("videoId");
                String showRecommend = url_uri.getQueryParameter("showReco");
                String path = url_uri.getPath();
                // Example: for a link with path "/videoView", pathName becomes "videoView", which
                // equals URI_PATH and opens the player.
                String pathName = path.replace("/", "");

                Log.i(TAG, "webView_path:" + path);
                Log.i(TAG, "webView_videoUrl:" + videoUrl + ",videoTitle:" + videoTitle);

                if (pathName.equals(URI_PATH)) {
                    //启动全屏播放
                    setOpenFullVideo(videoId, videoUrl, videoTitle, showRecommend);
                } else {
                    //交给系统处理
                    Intent intent = new Intent(Intent.ACTION_VIEW, url_uri);
                    // If no app on the device can take the intent, the link is consumed and
                    // nothing happens.
                    if (Tools.deviceCanHandleIntent(WebViewActivity.this, intent)) {
                        WebViewActivity.this.startActivity(intent);
                    }
                }
            } else {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    loadUrl(view, url);
                    return false;
                } else if(url.contains("://")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, url_uri);
                    if (Tools.deviceCanHandleIntent(WebViewActivity.this, intent)) {
                        WebViewActivity.this.startActivity(intent);
                    }
                }else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
            // Reached for custom-scheme links and links handed to other apps, so the WebView stays
            // on the current page.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            // Replaces the small spinner with the larger overlay, but only on the first page of
            // this screen.
            webLoading.setVisibility(View.GONE);
            if(firstToVisit){
                firstToVisit = false;
                fl_loading.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            // Both indicators are hidden whether the page loaded or failed.
            webLoading.setVisibility(View.GONE);
            fl_loading.setVisibility(View.GONE);
        }

    }

    /**
     * 跳转到全屏播放
     */
    private void setOpenFullVideo(String videoId, String url, String title, String showReco) {
        Intent intent = new Intent();
        intent.setClass(this, FullVideoActivity.class);
        // videoId is added only when non-empty; the other extras are always put, even when null.
        if (!TextUtils.isEmpty(videoId)) {
            intent.putExtra("videoId", videoId);
        }
        intent.putExtra("showReco", showReco);
        intent.putExtra("videoUrl", url);
        intent.putExtra("videoTitle", title);
        intent.putExtra("videoFrom", "home");
        // Fixed extras tell the player it was opened from this web screen.
        intent.putExtra("isFromWebView", true);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the retry text registers this listener, so a click always repeats the asset lookup
        // for contentId.
        fetchWebAssetById();
    }

    @Override
    public void onBackPressed() {
        // When the shared flag is set, it is cleared and the tertiary home screen is started
        // before this one finishes.
        if (Futils.isOtherAct) {
            Futils.isOtherAct = false;
            Intent intent = new Intent();
            intent.setClass(this, HomePageTertiaryActivity.class);
            startActivity(intent);
        }
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause calls below so both analytics SDKs can time the visit.
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "dispatchKeyEvent:keyCode:" + event.getKeyCode() + "|action:" + event.getAction());
        // On the first ACTION_DOWN of Back or Escape, the WebView goes back one page if it can;
        // otherwise the screen is left. Returning true consumes the event, so
        // super.dispatchKeyEvent, and with it onKeyDown, never sees it.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE || event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (webView.canGoBack()) {
                Log.d(TAG, "webView.canGoBack()");
                webView.goBack();
                return true;
            }
            Log.d(TAG, "onBackPressed");
            onBackPressed();
            return true;

        } else if ((event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE || event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.d(TAG, "onBackPressed2");
            onBackPressed();
            return true;
        } else {
            // Every other event, including ACTION_UP of Back, gets default dispatch.
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//返回true表示不经过系统处理
        Log.d(TAG, "onKeyDown:keyCode:" + keyCode + "|action:" + event.getAction());
        // Applies the same rule as dispatchKeyEvent for Back only, in case the event reaches here
        // through default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (webView.canGoBack()) {
                Log.d(TAG, "webView.canGoBack()");
                webView.goBack();
                return true;
            }
            Log.d(TAG, "onBackPressed");
            onBackPressed();
            return true;

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "onBackPressed2");
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        if (webView != null) {
            // A blank page is loaded and the cache and history are cleared, then the view is
            // detached from its parent before destroy.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearCache(true);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            // Nulling the field makes late server callbacks return early through their webView
            // null checks.
            webView = null;
            access = null;
        }
        super.onDestroy();
    }



    private void fetchWebAssetById() {
        HuanApi.getInstance().fetchWebAssetById(contentId,0,20,
                new HuanApi.Callback<ResponseEntity<WebAsset>>() {

            @Override
            public void onCompleted(ResponseEntity<WebAsset> response) {
                // A null webView means the screen was destroyed before the reply arrived, so the
                // reply is dropped.
                if(response != null && webView != null){
                    // With data, the page is shown and loaded and its monitor codes are reported;
                    // without data, the retry layout appears with focus on the retry text so a
                    // remote can press it.
                    if(response.getData() != null){
                        WebAsset webAsset = response.getData();
                        webView.setVisibility(View.VISIBLE);
                        noDataReloadLayout.setVisibility(View.GONE);
                        String webUrl = webAsset.getUrl();
                        String[] access = webAsset.getMonitorCodes();
                        loadUrl(webView, webUrl);
                        setExposuresAccess(access);
                    }else{
                        webView.setVisibility(View.INVISIBLE);
                        noDataReloadLayout.setVisibility(View.VISIBLE);
                        reLoadingDataTxt.requestFocus();
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                // The same failure view is shown as for an empty reply.
                if (webView == null) {
                    return;
                }
                webView.setVisibility(View.INVISIBLE);
                noDataReloadLayout.setVisibility(View.VISIBLE);
                reLoadingDataTxt.requestFocus();
            }
        });
    }

    private void setUserAgent(WebView wv) {

        // Builds the agent as a fixed browser prefix, "#2.0#", then manufacturer/model/SDK
        // level/"webkit1.0"/width*height, then the device number, literal "null" and three more
        // device values in parentheses.
        StringBuilder stringBuilder = new StringBuilder();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        String tmpManufacturer = SharedPreferencesUtils.getString("Manufacturer", "");
        String my_Manufacturer = "";
        // Any manufacturer containing "tcl" in any case becomes "TCL"; "syvovio" is matched
        // case-sensitively and becomes "SYVOVIO"; anything else is used unchanged.
        if (tmpManufacturer.toLowerCase().contains("tcl")){
            my_Manufacturer = "TCL";
        }else if (tmpManufacturer.contains("syvovio")){
            my_Manufacturer = "SYVOVIO";
        }else {
            my_Manufacturer = tmpManufacturer;
        }
        stringBuilder.append("Mozilla/5.0 (iPad; U; CPU OS 5_0 like Mac OS X; en-us) AppleWebKit/534.46 (KHTML, like Gecko) Version/5.0.2 Mobile/9A5248d Safari/6533.18.5");
        stringBuilder.append("#");
        stringBuilder.append("2.0");
        stringBuilder.append("#");
        stringBuilder.append(my_Manufacturer);
        stringBuilder.append("/");
        stringBuilder.append(SharedPreferencesUtils.getString("dev_model", ""));
        stringBuilder.append("/");
        stringBuilder.append(Build.VERSION.SDK_INT);
        stringBuilder.append("/");
        stringBuilder.append("webkit1.0");
        stringBuilder.append("/");
        stringBuilder.append(dm.widthPixels
                + "*" + dm.heightPixels
        );
        stringBuilder.append("("
                + SharedPreferencesUtils.getString("device_num", "")
                + ","
                + "null"
                + ";"
                + SharedPreferencesUtils.getString("huan_id", "")
                + ","
                + SharedPreferencesUtils.getString("did_token", "")
                + ","
                + DeviceUtils.getMac(this)
                + ")");

        Log.v(TAG, "useragent set");
        wv.getSettings().setUserAgent(stringBuilder.toString());
    }

    /**
     * 后台获取页面信息并加载其url
     */
    private class LoadUrlAsync extends AsyncTask<String, Void, DataBean> {

        @Override
        protected DataBean doInBackground(String... params) {
            // Runs off the main thread; only the first parameter is used as the lookup key.
            return HuanApi.getInstance().getWebInfo(params[0]);
        }

        @Override
        protected void onPostExecute(DataBean dataBean) {

            // onPostExecute runs on the main thread, so views are changed here and not in
            // doInBackground.
            webLoading.setVisibility(View.INVISIBLE);
            if (dataBean != null && dataBean.getData()!= null) {
                webView.setVisibility(View.VISIBLE);
                Data data = dataBean.getData();
                String webUrl = data.getUrl();
                String[] access = data.getAccess();
                loadUrl(webView, webUrl);
                setExposuresAccess(access);
            }else{
                webView.setVisibility(View.INVISIBLE);
                noDataReloadLayout.setVisibility(View.VISIBLE);
                reLoadingDataTxt.requestFocus();
            }


        }
    }

    /**
     * Function 加载url地址
     */
    private void loadUrl(WebView view, String myurl) {
        // The user agent is set before the null check, so even a null address updates it.
        setUserAgent(view);
        if(myurl == null)
            return;
        try {
            // Only http and https addresses are loaded; anything else is ignored without feedback.
            if (myurl.startsWith("http://") || myurl.startsWith("https://")) {
                // pageHost is taken from the first http(s) address only; later links to other
                // hosts never replace it, so those pages receive no device values.
                if (pageHost == null) {
                    pageHost = Uri.parse(myurl).getHost();
                }
                // 加载当前进来的url
                view.loadUrl(myurl, requestHeader);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
