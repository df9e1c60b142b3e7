/*
 * Shows a web page in a popup window that is rebuilt on every show and torn down on hide. The flow
 * is: setLoadUrl stores the address, then show() creates and configures a fresh WebView, loads the
 * address and plays the optional in-animation. The back key first walks the page's history. When
 * no history is left, it hides the popup, either at once or after the out-animation ends. Pages
 * call back through the "strongtv" JavaScript bridge to remap keys, close the popup, open an
 * outside URL or broadcast a play/pause request. Bridge calls that touch the UI are handed to
 * mHandler.
 */
package tv.huan.unity.ui.view.popwebview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.util.HashMap;

import tv.huan.app.config.AppConfig;
import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.util.Log;

public class HTMLView extends WindowView implements AppConfig,Animation.AnimationListener {

    public static final String TAG = "HTMLView";
    WebView mWebView;

    private boolean isUseXML = false;
    HtmlViewListener mHtmlViewListener;
    String webUa = null;
    String urlString = null;
    /**
     * Applied only when the page finishes loading, and only if it differs from WHITE. With the
     * default left in place, the WebView keeps the transparent background set in initWebView.
     */
    int loadBackColor = Color.WHITE;

    /**
     * Set by setLoadUrl and consumed once the load reaches 100%. At that point the history is
     * cleared, so canGoBack() is false on the first page and the back key hides the popup.
     */
    boolean mClearWebViewOnPageLoaded = false;
    /**
     * A value of -1 means no animation. The back-key branch checks only the in-resource to decide
     * between hiding at once and starting the out-animation.
     */
    int inAnimatorResId = -1;
    int outAnimatorResId = -1;
    Animation mInAnimation;
    Animation mOutAnimation;
    // keyCode -> 页面注册的JS函数名
    HashMap<Integer,String> keyControlCache = new HashMap<>(2);
    boolean mScaleFlg = true;//是否是缩放一次

    public interface HtmlViewListener {
        public boolean onKey(View v, int keyCode, KeyEvent event);
    }

    public HTMLView(Context context) {
        super(context);
        initView();
    }

    @Override
    protected void initView() {
        intHtml(R.layout.html_view_service);
    }

    /**
     * Besides the parent teardown, this drops the stored URL and every key mapping, so the next
     * show needs a new setLoadUrl.
     */
    @Override
    public void destory(){
        super.destory();
        clearWebView();
        keyControlCache.clear();
    }

    public void setHtmlViewListener(HtmlViewListener listener){
        mHtmlViewListener = listener;
    }

    public void setPadding(int left, int top, int right, int bottom){
        mRootView.setPadding(left, top, right, bottom);
    }
    float initScale = 0;

    @Override
    public void show() {
        super.show();
        initWebView();
        mScaleFlg = true;
        Log.i(TAG,"show=========== url="+urlString);
        mWebView.loadUrl(urlString);
        mWebView.requestFocus();
        startInAnimation();
    }

    protected void startInAnimation(){
        if(inAnimatorResId!=-1) {
            mInAnimation = AnimationUtils.loadAnimation(getContext(), inAnimatorResId);
            mInAnimation.setAnimationListener(this);
            mRootView.startAnimation(mInAnimation);
        }
    }

    public void startOutAnimation(){
        if(outAnimatorResId!=-1) {
            mOutAnimation = AnimationUtils.loadAnimation(getContext(), outAnimatorResId);
            mOutAnimation.setAnimationListener(this);
            mRootView.startAnimation(mOutAnimation);
        }
    }

    public void setAnimator(int inResId,int outResId){
        inAnimatorResId = inResId;
        outAnimatorResId = outResId;
    }

    /**
     * Takes effect only on the next show(). It also arms the one-time history clear for that load.
     */
    public void setLoadUrl(String urlString){
        this.urlString = urlString;
        mClearWebViewOnPageLoaded = true;
        Log.e(TAG,"the cms url=" + urlString);
    }

    public String getUrl(){
        return urlString;
    }

    public void intHtml(int id){
        mRootView= (RelativeLayout) getLayoutInflater().inflate(id, null);
    }

    private void destoryWebView() {
        Log.e(TAG,"======== destoryWebView");
    }

    /**
     * isUseXML is private and never set to true, so each call discards the old WebView and
     * attaches a new one filling the root. The new one is built on the application context.
     */
    private void initWebView() {
        if(!isUseXML) {
            if(mWebView!=null){
                mRootView.removeView(mWebView);
                mWebView.destroy();
            }
            mWebView = new WebView(getContext().getApplicationContext());
            mWebView.setFocusable(true);
            mWebView.setFocusableInTouchMode(true);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mRootView.addView(mWebView, layoutParams);
        }
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.clearCache(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setSupportZoom(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("UTF-8");
        mWebView.setWebViewClient(new HuanWebViewClient());
        mWebView.setWebChromeClient(new MWebChromeClient());
        mWebView.setOnKeyListener(this);
        mWebView.addJavascriptInterface(new AceJavaScriptInterface(),"strongtv");
        // The default agent is captured only once, from the first WebView. Repeated shows
        // therefore rebuild from it instead of stacking the suffix. For example, default "A" with
        // sendUa "B" gives "AB" on every show, never "ABB".
        if(webUa==null)
            webUa = mWebView.getSettings().getUserAgentString();
        String ua = sendUa==null ? webUa : webUa + sendUa;
        mWebView.getSettings().setUserAgentString(ua);
        Log.i(TAG, "--UserAgent=" + mWebView.getSettings().getUserAgentString());
    }

    String sendUa;

    /**
     * Stored only; onPageFinished applies it after each page load.
     */
    public void setWebBackgroundColorFinish(int color){
        loadBackColor = color;
    }

    public void setWebBackgroundColor(int color){
        if(mWebView!=null) {
            mWebView.setBackgroundColor(color);
        }
    }

    /**
     * Does nothing before API 16, because setBackground(Drawable) needs that level.
     */
    public void setWebBackgroundDrawable(Drawable drawable){
        if(mWebView!=null&&Build.VERSION.SDK_INT>=16) {
            mWebView.setBackground(drawable);
        }
    }

    public void setBackgroundColor(int color){
        if(mRootView!=null){
            mRootView.setBackgroundColor(color);
        }
    }
    public void setPading(int left, int top, int right, int bottom){
        if(mRootView!=null){
            mRootView.setPadding(left, top, right, bottom);
        }
    }

    /**
     * These bounds come from the inflated root layout, not from this window object.
     */
    public int getLeft(){
        return mRootView.getLeft();
    }

    public int getRight(){
        return mRootView.getRight();
    }

    public int getTop(){
        return mRootView.getTop();
    }

    public int getBottom(){
        return mRootView.getBottom();
    }

    /**
     * The suffix is appended with no separator in the next initWebView, so include a leading space
     * if one is wanted.
     */
    public void setUserAgent(String user_agent) {
        sendUa = user_agent;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The parent always sees the event. The result comes only from the listener, and is false
        // when no listener is set.
        super.dispatchKeyEvent(event);
        return mHtmlViewListener != null && mHtmlViewListener.onKey(null, event.getKeyCode(), event);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        Log.e(TAG, "----------------------------------keyCode=" + keyCode);
        if (keyControlCache.containsKey(keyCode)) {
            String funName = keyControlCache.get(keyCode);
            Log.i(TAG, "the keyCode is controlCache keyCode=" + keyCode + ", funName=" + funName);
            if (funName != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                mWebView.loadUrl("javascript:" + funName + "()");
            }
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // The down press is consumed so that only the release acts. This way one press
                // never goes back twice.
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                Log.e(TAG, "====currentUrl=" + mWebView.getUrl());
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                if (inAnimatorResId == -1) {
                    hideHtml();
                    return true;
                }
                // The popup is hidden later, in onAnimationEnd, once the out-animation ends.
                // Returning false here leaves the event unconsumed.
                startOutAnimation();
            }
            return false;
        }
        return super.onKey(view, keyCode, event);
    }

    public class HuanWebViewClient extends WebViewClient{


        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            Log.e(TAG,"=======scale==oldScale="+oldScale+", newScale="+newScale
                    +" initScale="+initScale+" mScaleFlg="+mScaleFlg);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(mWebView==null){
                return false;
            }

            Log.e(TAG,"shouldOverrideUrlLoading url="+url);
            WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
            if(hitTestResult==null){
                mWebView.loadUrl(url);
                return true;
            }
            int hitType = hitTestResult.getType();
            Log.e(TAG,"shouldOverrideUrlLoading hitType:"+hitType);
            if(hitType == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                Log.e(TAG,"shouldOverrideUrlLoading hitType:"+hitType+" url="+url);
                mWebView.loadUrl(url);
                return true;
            }else if(hitType == WebView.HitTestResult.UNKNOWN_TYPE){
                return false;
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e(TAG,"onReceivedError errorCode="+errorCode +" description="+description
                    +" failingUrl="+failingUrl);
            // Goes through MToast's handler. If MToast.init was never called, the failure is
            // caught and printed there.
            MToast.getInstance().setText("加载网页失败：description="+description);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            Log.e(TAG,"onReceivedHttpAuthRequest host="+host);
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e(TAG,"onPageFinished url="+url);
            if(loadBackColor!=Color.WHITE){
                setWebBackgroundColor(loadBackColor);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e(TAG,"onPageStarted url="+url);
        }
    }
    public class MWebChromeClient extends WebChromeClient{

        final int PROGRESS_DONE = 100;

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if(newProgress == PROGRESS_DONE){
                if(mClearWebViewOnPageLoaded){
                    view.clearHistory();
                    mClearWebViewOnPageLoaded = false;
                }
            }

        }
    }

    /**
     * Exposed to pages as "strongtv". The WebView calls these methods on its own background
     * thread, which is why UI work is posted to mHandler.
     */
    class AceJavaScriptInterface {


        @JavascriptInterface
        public void exitWidow() {
            Log.i(TAG, "exitWidow");
            mHandler.sendEmptyMessage(0);
        }
        @JavascriptInterface
        public void controlKeyCode(int keyCode,boolean controlFlg, String contFunc) {
            Log.i(TAG, "*****************************************"
                    +" === keycode=" + keyCode + " control=" + controlFlg + " contFunc=" + contFunc);
            if(controlFlg){
                keyControlCache.put(keyCode,contFunc);
            }else{
                keyControlCache.remove(keyCode);
            }
        }
        @JavascriptInterface
        public void handleCMSAction(String action, String params) {
            Log.e(TAG, "action:" + action + " params :" + params);
            if (action != null) {
                if (action.equals("live_change_channel")) {
                } else if (action.equals("vod_start_apk")) {
                } else if (action.equals("url_open")) {
                }
                mHandler.sendEmptyMessage(1);
            }
        }
        @JavascriptInterface
        public void openSystemBrowser(String url) {
            Log.i(TAG, "^^^^^^^^^^^^^^^^^ url=" + url);
            // Message 1 carries the URL, so the handler opens it with ACTION_VIEW before hiding.
            mHandler.obtainMessage(1,url).sendToTarget();
        }

        @JavascriptInterface
        public void htmlPlayControl(boolean isPause){
            Log.i(TAG, "htmlPlayControl: " + isPause);
            isParam = isPause;
            mHandler.postAtFrontOfQueue(mRunnable);
        }
    }

    boolean isParam = false;

    /**
     * A plain Handler() binds to the looper of the thread that creates this view. Message 0 runs
     * the full hideHtml teardown with onHide. Message 1 optionally opens a URL, then calls
     * onHideBefore and hide() only, so the page content and key mappings stay in place.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.d("test","mHandler" );
                    hideHtml();
                    break;
                case 1:
                    if (msg.obj instanceof String) {
                        try {
                            // FLAG_ACTIVITY_NEW_TASK is needed because getContext() may not be an
                            // Activity.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) msg.obj));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        } catch (android.content.ActivityNotFoundException e) {
                            // When no app can open the URL, the failure is only logged and the
                            // popup is still hidden below.
                            Log.e(TAG, "no activity for url=" + msg.obj);
                        }
                    }
                    if (getWindowViewListener() != null) {
                        getWindowViewListener().onHideBefore();
                    }
                    hide();

            }
        }
    };

    private Runnable mRunnable = new Runnable() {
        public void run() {
            Intent i = new Intent();
            i.setAction("tv.huan.unity.action.Play_Control");
            Log.d(TAG,"mHandler isPause:" + isParam );
            i.putExtra("isPause" ,isParam );
            App.getContext().sendBroadcast(i);
        }
    };


    public void clearWebView() {
        // destoryWebView only logs, so resetting the URL is the real effect of this method.
        destoryWebView();
        urlString = null;
    }

    public void hideHtml(){
        // The empty document replaces the current page before the popup hides. After that,
        // mappings and URL are dropped, and onHide fires last.
        mWebView.loadDataWithBaseURL(null,"","text/html","utf-8",null);
        keyControlCache.clear();
        clearWebView();
        hide();
        if(getWindowViewListener()!=null){
            getWindowViewListener().onHide();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The same listener is attached to both animations. Only the end of the out-animation
        // hides the popup.
        if(animation == mOutAnimation) {
            hideHtml();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }


    // 屏蔽搜索
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return false;
    }


    // 不启动ActionMode
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return null;
    }
}
