/*
 * A menu screen of user entries: liked items, orders, watch history, points, messages, system
 * update and about. Clicking an entry starts its activity and then reports an access-path record
 * to OrganizeStatistic. The record includes the fromPage and startTimeReport values inherited from
 * BaseActivity, the target's simple class name and the current time.
 */
package tv.huan.unity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import tv.huan.tvwidget.view.FrameMainLayout;
import tv.huan.unity.R;
import tv.huan.unity.statistic.OrganizeStatistic;
import tv.huan.unity.ui.common.BaseActivity;
import tv.huan.unity.ui.fragment.UserCircleFragment;
import tv.huan.unity.ui.fragment.UserHistoryFragment;
import tv.huan.unity.ui.fragment.UserOrderFragment;
import tv.huan.unity.util.DateUtils;

/**
 * 我的页面
 */
public class UserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only assigned in initView; no other code here reads it.
     */
    FrameMainLayout mFrameMainLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);

        UMConfigure.setLogEnabled(false);

        initView();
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
     * 初始化
     */
    private void initView() {
        mFrameMainLayout = findViewById(R.id.my_main_lay);
        // All seven entries share this activity as click listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.my_system).setOnClickListener(this);
        findViewById(R.id.my_about).setOnClickListener(this);

        findViewById(R.id.my_integral).setOnClickListener(this);
        findViewById(R.id.my_message).setOnClickListener(this);

        findViewById(R.id.my_order).setOnClickListener(this);
        findViewById(R.id.my_history).setOnClickListener(this);
        findViewById(R.id.my_like).setOnClickListener(this);
    }



    //我的-点击封装
    @Override
    public void onClick(View v) {
        // A fresh Intent is made for each click; an id that no case matches starts nothing and
        // reports nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.my_like:
                intent.setClass(this, UserHistoryOrderActivity.class);//我的喜欢
                // The same activity serves three entries, and the tag extra selects the view: 1
                // liked, 2 orders, 0 history.
                intent.putExtra("tag", 1);
                startActivity(intent);
                // The reported name is the fragment matching the tag: UserCircleFragment for 1,
                // UserOrderFragment for 2, UserHistoryFragment for 0.
                reportPage(UserCircleFragment.class.getSimpleName());
                break;
            case R.id.my_order:
                intent.setClass(this, UserHistoryOrderActivity.class);//我的订购
                intent.putExtra("tag", 2);
                startActivity(intent);
                reportPage(UserOrderFragment.class.getSimpleName());
                break;
            case R.id.my_history:
                intent.setClass(this, UserHistoryOrderActivity.class);//我的观看
                intent.putExtra("tag", 0);
                startActivity(intent);
                reportPage(UserHistoryFragment.class.getSimpleName());
                break;
            case R.id.my_integral:
                // Single-purpose entries report their target activity's own class name instead of
                // a fragment name.
                intent.setClass(this, MyIntegralActivity.class);//我的积分
                startActivity(intent);
                reportPage(MyIntegralActivity.class.getSimpleName());
                break;
            case R.id.my_system:
                intent.setClass(this, UserSystemUpdateActivity.class);//系统更新
                startActivity(intent);
                reportPage(UserSystemUpdateActivity.class.getSimpleName());
                break;
            case R.id.my_about:
                intent.setClass(this, UserAboutActivity.class);//关于我们
                startActivity(intent);
                reportPage(UserAboutActivity.class.getSimpleName());
                break;
            // reportPage passes an empty first value and 0 as the last argument, together with the
            // source page, this target name, the start time and the current time.
            case R.id.my_message:
                intent.setClass(this, UserMessageActivity.class);//消息中心
                startActivity(intent);
                reportPage(UserMessageActivity.class.getSimpleName());
                break;
        }
    }


    /**
     * 页面上报统计数据
     */
    private void reportPage(String toPageName) {
        //页面上报统计数据
        OrganizeStatistic.getInstance().setAccessPath(
                "",
                fromPage,
                toPageName,
                startTimeReport,
                DateUtils.getNowTime(),
                0
        );
    }
}
