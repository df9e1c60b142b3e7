/*
 * Shows one topic page in a WebView on a TV screen. The left and right keys page through a list of
 * topic ids, and the center or enter key toggles a like. onCreate takes either a direct topic id,
 * or builds the id list from the Content or Topic extras and picks the id at the given position;
 * it then starts ForumContentAsync. That task fetches the topic data in the background and, on
 * success, loads the page URL and shows the like count and heart. Key presses move nowPosition and
 * topicsId, then call nextPage, which cancels any running fetch and starts a new one.
 * SetHitLikeAsync sends a like or unlike and adjusts the shared count.
 */
package tv.huan.unity.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.response.Content;
import tv.huan.unity.api.bean.response.Data;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.api.bean.response.Topic;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.ui.common.BaseActivity;
import tv.huan.unity.ui.view.HeartLayout;

/**
 *  专题页
 */
public class TopicActivity extends BaseActivity {

    public static final String TAG = "TopicActivity";
    //专题页面地址
    private static final String forumUrl = Constant.DEFAULT_URL + "/topic/";

    /**
     * Used in onPageFinished as scrollTo(0, -100).
     */
    private static final int pageTop = 100;//页面上移的高度

    private WebView markdownView;
    private TextView forumLikeText, forumLast, forumNext, forumLastImg, forumNextImg, noDataTxt;
    private ImageView forumLikeHeartImg;
    private RelativeLayout forumPraise;
    private HeartLayout heartLayout;

    private ForumContentAsync forumContentAsync;
    private SetHitLikeAsync setHitLikeAsync;
    private Data forumDatas;
    private View loaddingView;

    /**
     * Static, so the value is shared by every instance of this activity. It is replaced from the
     * fetched data on each load and changed by one after a successful like or unlike.
     */
    private static int likeNum;//点赞数
    /**
     * Chooses the request that likeNumOnClick sends: 1 (like) when false, 2 (unlike) when true.
     */
    private static boolean hitLike;//点赞状态

    private List<Content> contents = null;
    private List<Topic> topics = null;
    /**
     * Topic ids in paging order. It stays null when a topicsId extra was given, so
     * dispatchKeyEvent does not page and onPreExecute hides the paging hints.
     */
    private List<String> topicsList = null;
    private String topicsId = null; //当前专题ID
    /**
     * Index into topicsList; the left and right keys wrap it around at both ends.
     */
    private int nowPosition;//当前专题位置

    private Intent intent;
    private DataBean dataBean;
    String topicsTitle;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_markdownview);

        UMConfigure.setLogEnabled(false);

        //初始化
        initView();

        intent = getIntent();
        contents = (List<Content>) intent.getSerializableExtra("contentsList");
        topics = (List<Topic>) intent.getSerializableExtra("topicsList");
        nowPosition = intent.getIntExtra("topicsPosition", 0);

        String id = intent.getStringExtra("topicsId");
        // A direct id takes precedence, so receiveData is not called and topicsList stays null.
        if (!TextUtils.isEmpty(id)) {
            topicsId = id;
        } else if (contents != null || topics != null) {
            //保存list数据
            receiveData(contents, topics);
            // nowPosition must be a valid index into the list built by receiveData.
            topicsId = topicsList.get(nowPosition);
        }

        forumContentAsync = new ForumContentAsync();
        // topicsId may still be null here; doInBackground then returns null and onPostExecute
        // shows the no-data text.
        forumContentAsync.execute(topicsId);
    }



    @Override
    protected void onStart() {
        super.onStart();
        // A load that onStop cancelled starts again when the screen returns.
        if (forumContentAsync == null) {
            forumContentAsync = new ForumContentAsync();
            forumContentAsync.execute(topicsId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }



    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }



    /**
     * 保存ID用于上下翻页
     *
     * @param contents
     * @param topics
     */
    private void receiveData(List<Content> contents, List<Topic> topics) {
        // Contents win over topics when both are non-empty: for example, 3 contents and 5 topics
        // give 3 ids.
        topicsList = new ArrayList<>();
        if (contents != null && contents.size() > 0) {
            for (int i = 0; i < contents.size(); i++) {
                String id = contents.get(i).getContentId();
                topicsList.add(id);
            }
        } else if (topics != null && topics.size() > 0) {
            for (int i = 0; i < topics.size(); i++) {
                String id = topics.get(i).getId();
                topicsList.add(id);
            }
        }
    }



    /**
     * 初始化
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        markdownView = findViewById(R.id.forum_markdown_custom);
        markdownView.clearFocus();
        WebSettings settings = markdownView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setDatabaseEnabled(false);
        // With cache and storage off, each load of a topic URL goes to the network again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        settings.setUseWideViewPort(true);//适应内容大小
        settings.setLoadWithOverviewMode(true);
        markdownView.setBackgroundColor(getResources().getColor(R.color.forum_markdownview_background));//设置WebView背景色

        markdownView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onDestroy sets markdownView to null, so a callback that arrives late changes no
                // views.
                if (markdownView != null) {
                    // Shows the page and the like bar, and hides the loading view, only once the
                    // page has finished. nextPage hides the first two while a page loads.
                    markdownView.scrollTo(0, -pageTop);
                    markdownView.setVisibility(View.VISIBLE);
                    forumPraise.setVisibility(View.VISIBLE);
                    loaddingView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });

        forumLast = findViewById(R.id.forum_last);
        forumNext = findViewById(R.id.forum_next);
        forumLastImg = findViewById(R.id.forum_last_img);
        forumNextImg = findViewById(R.id.forum_next_img);

        forumPraise = findViewById(R.id.forum_praise);
        heartLayout = findViewById(R.id.forum_heart);
        forumLikeText = findViewById(R.id.forum_like);
        forumLikeHeartImg = findViewById(R.id.forum_like_heart);

        loaddingView = findViewById(R.id.forum_loadding_view);
        noDataTxt = findViewById(R.id.forum_nodata);
    }


    /**
     * 点赞或取消点赞
     */
    private void likeNumOnClick() {
        // hitLike is only updated after the server confirms, so two quick presses can both send
        // the same request type.
        if (!hitLike) {
            setHitLikeAsync = new SetHitLikeAsync(1);
            setHitLikeAsync.execute(topicsId);
        } else {
            setHitLikeAsync = new SetHitLikeAsync(2);
            setHitLikeAsync.execute(topicsId);
        }
    }


    /**
     * 翻页加载指定专题
     *
     * @param strId
     */
    private void nextPage(String strId) {
        // Clears the old page's cache, history and form data, and hides the content until the next
        // onPageFinished. cancel(true) stops the earlier fetch from reaching onPostExecute, so
        // only the newest request updates the screen.
        markdownView.clearCache(true);
        markdownView.clearHistory();
        markdownView.clearFormData();
        markdownView.setVisibility(View.INVISIBLE);
        forumPraise.setVisibility(View.INVISIBLE);
        if (forumContentAsync != null) {
            forumContentAsync.cancel(true);
        }
        forumContentAsync = new ForumContentAsync();
        forumContentAsync.execute(strId);
    }



    /**
     * 异步请求专题详情
     */
    class ForumContentAsync extends AsyncTask<String, Void, DataBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Each fetch starts by hiding any earlier no-data message and showing the loading
            // view.
            noDataTxt.setVisibility(View.INVISIBLE);//隐藏
            loaddingView.setVisibility(View.VISIBLE);

            //仅有一个时隐藏翻页提示
            if (topicsList != null && topicsList.size() > 1) {
                forumLast.setVisibility(View.VISIBLE);
                forumNext.setVisibility(View.VISIBLE);
                forumLastImg.setVisibility(View.VISIBLE);
                forumNextImg.setVisibility(View.VISIBLE);
            } else {
                forumLast.setVisibility(View.INVISIBLE);
                forumNext.setVisibility(View.INVISIBLE);
                forumLastImg.setVisibility(View.INVISIBLE);
                forumNextImg.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        protected DataBean doInBackground(String... strings) {
            // An empty or null id skips the request and ends on the failure path.
            if (TextUtils.isEmpty(strings[0])) {
                return null;
            }
            // The result is also kept in the dataBean field.
            dataBean = HuanApi.getInstance().getTopic(strings[0]);
            return dataBean;
        }

        @Override
        protected void onPostExecute(DataBean te) {
            // A null result, or one without data, counts as a failure: the loading view is hidden
            // and the no-data text is shown.
            if (te != null && te.getData() != null) {
                //请求接口成功
                forumDatas = te.getData();

                // Loads by the current topicsId field, not the id this task was started with; a
                // later key press cancels this task in nextPage before a newer one starts.
                markdownView.loadUrl(forumUrl + topicsId);
                Log.i(TAG, "--huan_topic_webview:" + forumUrl + topicsId);

                // The like state always comes from the server's answer for the topic just loaded,
                // replacing whatever the previous topic had.
                likeNum = forumDatas.getLikeNum();
                hitLike = forumDatas.getHitLike();
                String text = String.valueOf(likeNum);

                forumLikeText.setText(text);
                if (hitLike) {
                    forumLikeHeartImg.setImageDrawable(getResources().getDrawable(R.mipmap.heart_red));
                } else {
                    forumLikeHeartImg.setImageDrawable(getResources().getDrawable(R.mipmap.heart_white));
                }
            } else {
                //请求接口失败
                loaddingView.setVisibility(View.INVISIBLE);
                noDataTxt.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 点赞与取消
     * param hitType 1点赞,2取消点赞
     */
    class SetHitLikeAsync extends AsyncTask<String, Void, DataBean> {

        /**
         * 1 sends a like and 2 an unlike; any other value sends nothing and returns null, which
         * onPostExecute ignores.
         */
        int hitType;

        public SetHitLikeAsync(int hitType) {
            this.hitType = hitType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected DataBean doInBackground(String... strings) {
            if (hitType == 1) {
                return HuanApi.getInstance().setHitLike(2, strings[0]);//点赞
            } else if (hitType == 2) {
                return HuanApi.getInstance().cancelHitLike(2, strings[0]);//取消点赞
            }
            return null;
        }

        @Override
        protected void onPostExecute(DataBean s) {
            // Only error code 0 updates the UI. Other codes show the server's info text as a
            // toast, and a null result or a missing error object is ignored silently.
            if (s != null && s.getError() != null) {
                tv.huan.unity.api.bean.response.Error error = s.getError();
                Log.i(TAG, "dataBean=" + s);
                if (error.getCode() == 0) {
                    //点赞或取消点赞接口请求成功
                    if (hitType == 1) {
                        forumLikeHeartImg.setImageDrawable(getResources().getDrawable(R.mipmap.heart_red));
                        heartLayout.addHeart(Color.rgb(222, 118, 42));
                        // For example, 7 likes become 8, the heart turns red and an animated heart
                        // is added; an unlike turns 8 back into 7 with a white heart.
                        likeNum = likeNum + 1;
                        forumLikeText.setText(likeNum + "");
                        hitLike = true;
                    } else {
                        forumLikeHeartImg.setImageDrawable(getResources().getDrawable(R.mipmap.heart_white));
                        likeNum = likeNum - 1;
                        forumLikeText.setText(likeNum + "");
                        hitLike = false;
                    }
                } else {
                    Toast.makeText(TopicActivity.this, error.getInfo(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }



    /**
     * 按键事件分发
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down is handled, so a single press pages or likes once rather than also on
        // key-up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();

            if (topicsList != null && topicsList.size() > 0) {
                int size = topicsList.size();
                //左键
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && size > 1) {
                    // Left from the first item wraps: with 4 ids at position 0, the position
                    // becomes 4 and then 3, the last id.
                    nowPosition = (nowPosition == 0) ? size : nowPosition;
                    nowPosition -= 1;
                    topicsId = topicsList.get(nowPosition);

                    //读取上个话题
                    nextPage(topicsId);
                    //右键
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && size > 1) {
                    // Right from the last item wraps: with 4 ids at position 3, the position
                    // becomes 0.
                    nowPosition = (nowPosition == size - 1) ? 0 : nowPosition + 1;
                    topicsId = topicsList.get(nowPosition);

                    //读取下个话题
                    nextPage(topicsId);
                }
            }

            //确定键点赞辅助
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Enter and center both toggle the like for the current topicsId, whether or not
                // paging is possible.
                likeNumOnClick();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                likeNumOnClick();
            }
        }
        // The event is still passed on, so normal focus and back handling continue.
        return super.dispatchKeyEvent(event);
    }



    @Override
    protected void onStop() {
        // Only unfinished tasks are cancelled and set to null. A finished fetch stays assigned, so
        // onStart does not reload a page that has already loaded.
        if (forumContentAsync != null && AsyncTask.Status.FINISHED != forumContentAsync.getStatus()) {
            forumContentAsync.cancel(true);
            forumContentAsync = null;
        }
        if (setHitLikeAsync != null && AsyncTask.Status.FINISHED != setHitLikeAsync.getStatus()) {
            setHitLikeAsync.cancel(true);
            setHitLikeAsync = null;
        }
        super.onStop();
    }



    @Override
    protected void onDestroy() {

        // contents and topics are the lists read from the intent extras; they are emptied along
        // with the id list.
        if (topicsList != null) {
            topicsList.clear();
        }
        if (contents != null) {
            contents.clear();
        }
        if (topics != null) {
            topics.clear();
        }

        if (markdownView != null) {
            // Loads a blank page, then detaches the WebView from its parent before destroy. The
            // field is set to null so the null check in onPageFinished skips any callback that
            // arrives later.
            markdownView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            markdownView.clearHistory();
            ((ViewGroup) markdownView.getParent()).removeView(markdownView);
            markdownView.destroy();
            markdownView = null;
        }
        super.onDestroy();
    }
}
