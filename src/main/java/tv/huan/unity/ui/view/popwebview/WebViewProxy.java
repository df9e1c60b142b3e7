/*
 * A FrameLayout that creates one full-size WebView with JavaScript on and caching off, and
 * forwards a few calls to it. A caller's WebViewClient is never installed on the WebView. It is
 * stored and consulted by the inner MWebViewClient, which stays installed, so URL loading and
 * error handling follow the rules below whether or not a client was given. The frame uses a
 * hardware layer while the WebView itself renders in software.
 */
package tv.huan.unity.ui.view.popwebview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class WebViewProxy extends FrameLayout{

    WebView mWebView;
    WebViewClient onWebViewClient;
    WebChromeClient onWebChromeClient;

    public WebViewProxy(Context context) {
        super(context);
        initWebView();
    }

    public WebViewProxy(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WebViewProxy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    private void initWebView(){
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayerType(View.LAYER_TYPE_HARDWARE,null);
        mWebView = new WebView(getContext());
        addView(mWebView,layoutParams);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.clearCache(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new MWebViewClient());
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
    }

    public void loadUrl(String url){
        mWebView.loadUrl(url);
    }

    public void addJavascriptInterface(Object object, String name){
        mWebView.addJavascriptInterface(object,name);
    }

    /**
     * Unlike the view client, this one is installed on the WebView directly.
     */
    public void setWebChromeClient(WebChromeClient webChromeClient){
        this.onWebChromeClient = webChromeClient;
        mWebView.setWebChromeClient(webChromeClient);
    }

    /**
     * Only stored. The WebView keeps MWebViewClient, which forwards selected callbacks to it.
     */
    public void setWebViewClient(WebViewClient onWebViewClient){
        this.onWebViewClient = onWebViewClient;
    }
    /**
     * Stops any load, then clears cache, history, form data and the drawn content. The WebView
     * stays attached and can load again.
     */
    public void clearWebView(){
        mWebView.stopLoading();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearFormData();
        mWebView.clearView();

    }

    /**
     * Gives direct access to the WebView, so callers can change settings or clients outside this
     * wrapper's rules.
     */
    public WebView getWebView(){
        return mWebView;
    }

    public WebSettings getWebSettings(){
        return mWebView.getSettings();
    }



    public class MWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(onWebViewClient!=null&&onWebViewClient.shouldOverrideUrlLoading(view, url)){
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if(onWebViewClient!=null){
                onWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // Without a stored client, the platform default handling applies.
            if(onWebViewClient!=null){
                onWebViewClient.onReceivedHttpAuthRequest(view,handler,host,realm);
            }else{
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The base class runs first, then the stored client, so both see every page start and
            // finish.
            super.onPageFinished(view, url);
            if(onWebViewClient!=null){
                onWebViewClient.onPageFinished(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if(onWebViewClient!=null){
                onWebViewClient.onPageStarted(view, url, favicon);
            }
        }
    }

}
