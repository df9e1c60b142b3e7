/*
 * Shows one message's title, date and content. When the intent carries no "messageid", the three
 * values come from intent extras and are shown at once. Otherwise GetContentTask loads the message
 * by id in the background, hides the views while it runs and fills them in on success. onCreate
 * must read the intent and find the views before either path runs, because both end in
 * setMessageContent.
 */
package tv.huan.unity.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.text.ParseException;

import tv.huan.unity.R;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.response.Data;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.ui.common.BaseActivity;
import tv.huan.unity.util.DateUtils;

public class MyContentMessageActivity extends BaseActivity {

    /**
     * A null or empty id selects the extras path, and a non-empty one selects the background
     * fetch.
     */
    private String messageid=null;
    private String messTitle;
    private String messDate;
    private String messContent;
    private TextView mTitle;
    private TextView mDate;
    private TextView mContent;
    private ScrollView mScroll;
    private View mLoading;


    private GetContentTask task;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_messagecontent);
        UMConfigure.setLogEnabled(false);
        initIntent();
        initView();
        if(TextUtils.isEmpty(messageid))
        {
            setMessageContent();
        }
        else
        {
            task=new GetContentTask();
            // The "" argument is ignored; doInBackground reads the messageid field.
            task.execute("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These resume calls pair with the pause calls in onPause for session tracking in both
        // analytics libraries.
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
     * The title, date and content extras are read only when there is no id, so with an id those
     * fields stay null until the fetch fills them.
     */
    private void initIntent() {
        Intent intent=getIntent();
        messageid=intent.getStringExtra("messageid");
        if(TextUtils.isEmpty(messageid))
        {
            messContent=intent.getStringExtra("messContent");
            messDate=intent.getStringExtra("messDate");
            messTitle=intent.getStringExtra("messTitle");
        }
    }

    private void initView() {
        mTitle=(TextView)findViewById(R.id.my_message_content_title);
        mDate=(TextView)findViewById(R.id.my_message_content_date);
        mContent=(TextView) findViewById(R.id.my_message_content_content);
        mScroll=(ScrollView) findViewById(R.id.my_message_content_scroll);
        mLoading=(View) findViewById(R.id.my_message_content_loading);
    }

    /**
     * If the date fails to parse, the stack trace is printed and the date view keeps its old text,
     * while the title and content are still set.
     */
    void setMessageContent() {
        mTitle.setText(messTitle);
        try {
            mDate.setText(DateUtils.getDateFormatString(messDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mContent.setText(messContent);
        mContent.getPaint().setAntiAlias(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(task!=null)
        {
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a late result
            // does not touch views of a destroyed activity.
            task.cancel(true);
            task=null;
        }
    }

    class GetContentTask extends AsyncTask<String,Void, DataBean> {

        @Override
        protected void onPreExecute() {

            mTitle.setVisibility(View.INVISIBLE);
            mDate.setVisibility(View.INVISIBLE);
            mContent.setVisibility(View.INVISIBLE);
            mScroll.setVisibility(View.INVISIBLE);
            mLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected DataBean doInBackground(String ... strings) {
            // Runs off the main thread and calls the API synchronously; the result may be null.
            return HuanApi.getInstance().getMessage(messageid);
        }

        @Override
        protected void onPostExecute(DataBean dataBean) {
            mLoading.setVisibility(View.GONE);
            // If there is no bean or no data, only the spinner is hidden and the content views
            // stay invisible.
            if(dataBean!=null && dataBean.getData()!=null)
            {
                mTitle.setVisibility(View.VISIBLE);
                mDate.setVisibility(View.VISIBLE);
                mContent.setVisibility(View.VISIBLE);
                mScroll.setVisibility(View.VISIBLE);
                Data data= dataBean.getData();
                messTitle=data.getTitle();
                messDate=data.getDate();
                messContent=data.getContent();
                setMessageContent();
            }
        }
    }
}
