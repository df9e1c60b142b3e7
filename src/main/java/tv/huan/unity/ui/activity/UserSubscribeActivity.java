/*
 * Chains two requests: first the device's subscribed categories, then, in that call's success, all
 * categories. The adapter is therefore only built once both lists are in hand. The category list
 * is split into pages of PAGE_SIZE for the pager. The OK click reads the adapter's current choice
 * and submits it; until the categories arrive mAdapter is null and the click does nothing. Any
 * failed request is only logged, and the screen stays as it is.
 */
package tv.huan.unity.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorvirel.edu.tvplayer.bean.UserSubscribeMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.request.Device;
import tv.huan.unity.api.bean.request.Param;
import tv.huan.unity.api.bean.response.Category;
import tv.huan.unity.api.bean.response.CategoryResult;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.api.bean.user.UserSubscribe;
import tv.huan.unity.api.net.RetrofitUtil;
import tv.huan.unity.ui.adapter.HpCategoriesSelectVpAdaper;
import tv.huan.unity.ui.common.BaseActivity;
import tv.huan.unity.util.RealLog;
import tv.huan.unity.util.SharedPreferencesUtils;

/**
 * The categories this device subscribes to: all categories in pages of fifteen
 * (HpCategoriesSelectVpAdaper), the subscribed ones marked (all of them while the device never
 * chose). OK sends the choice to the server and tells the home's culled page to load again.
 */
public class UserSubscribeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = UserSubscribeActivity.class.getSimpleName();
    private static final int PAGE_SIZE = 15;
    /**
     * Passed as the second Param or fetch argument in every request here.
     */
    private static final int ALL = 100;
    private ViewPager mViewPager;
    private HpCategoriesSelectVpAdaper mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_subscribe);
        mViewPager = (ViewPager) findViewById(R.id.user_subscribe_pager);
        findViewById(R.id.user_subscribe_ok).setOnClickListener(this);
        // The user comes from HuanApi and the device number from preferences, for both this fetch
        // and the submit.
        RetrofitUtil.fetchSubscribedCategories("subscribes", "list", HuanApi.getInstance().getUser(), device(), new Param(0, ALL),
                new RetrofitUtil.Callback<ResponseEntity<List<UserSubscribe>>>() {
                    @Override
                    public void onCompleted(ResponseEntity<List<UserSubscribe>> entity) {
                        // The subscribed list is passed on as the response returned it.
                        fetchCategories(entity.getData());
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        RealLog.e(TAG, "subscribed: " + message);
                    }
                });
    }

    private void fetchCategories(final List<UserSubscribe> subscribed) {
        HuanApi.getInstance().fetchCategories(0, ALL, new HuanApi.Callback<ResponseEntity<List<Category>>>() {
            @Override
            public void onCompleted(ResponseEntity<List<Category>> entity) {
                ArrayList<CategoryResult> pages = new ArrayList<>();
                List<Category> categories = entity.getData();
                // Steps by PAGE_SIZE: 32 categories give subLists 0 to 15, 15 to 30 and 30 to 32,
                // three pages; a null list gives no pages.
                for (int i = 0; categories != null && i < categories.size(); i += PAGE_SIZE) {
                    CategoryResult page = new CategoryResult();
                    // Copied because subList is a view backed by the response's list.
                    page.setCategories(new ArrayList<>(categories.subList(i, Math.min(i + PAGE_SIZE, categories.size()))));
                    pages.add(page);
                }
                mAdapter = new HpCategoriesSelectVpAdaper(UserSubscribeActivity.this, pages, subscribed);
                mViewPager.setAdapter(mAdapter);
            }

            @Override
            public void onError(int errorCode, String message) {
                RealLog.e(TAG, "categories: " + message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (mAdapter == null) {
            return;
        }
        RetrofitUtil.submitSubscribedCategories("subscribes", "submit", HuanApi.getInstance().getUser(), device(), new Param(0, ALL),
                mAdapter.getUserSubscribed(), new RetrofitUtil.Callback<ResponseEntity>() {
                    @Override
                    public void onCompleted(ResponseEntity entity) {
                        // Posted only after the server accepts the submit; on failure nothing is
                        // posted and the screen stays open.
                        EventBus.getDefault().post(new UserSubscribeMessage("reset"));
                        finish();
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        RealLog.e(TAG, "submit: " + message);
                    }
                });
    }

    private static Device device() {
        Device device = new Device();
        // An absent device number is sent as an empty string.
        device.setDnum(SharedPreferencesUtils.getString("device_num", ""));
        return device;
    }
}
