/*
 * Starts an update check off the main thread in onCreate and shows one of three outcomes when it
 * returns. The check's result sets apkDownUrl, which the button click hands to the downloader
 * together with the app's name and package. The download receiver is registered for the whole life
 * of the screen. It is released in onDestroy, along with the check and any service connection made
 * by a click.
 */
package tv.huan.unity.ui.activity;

import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import tv.huan.unity.R;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.response.Data;
import tv.huan.unity.api.bean.response.DataBean;
import tv.huan.unity.downloader.db.DownloadDao;
import tv.huan.unity.downloader.service.DownloadManagers;
import tv.huan.unity.downloader.service.ServiceManager;
import tv.huan.unity.receiver.DownLoadReceiver;
import tv.huan.unity.ui.common.BaseActivity;
import tv.huan.unity.util.AppUtils;
import tv.huan.unity.util.SharedPreferencesUtils;

/**
 * The app's version and whether the app config offers a newer one (the same check as the grid
 * home's): with an update, its notes and a button that downloads and installs it.
 */
public class UserSystemUpdateActivity extends BaseActivity implements View.OnClickListener {
    private TextView mState;
    private TextView mUpdate;
    private String apkDownUrl;
    private ServiceManager mServiceManager;
    private CheckUpdateAsync mCheckUpdateAsync;
    private DownLoadReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_system_update);
        ((TextView) findViewById(R.id.user_update_version)).setText(getString(R.string.user_update_version, AppUtils.getAppVersionCode(this)));
        mState = (TextView) findViewById(R.id.user_update_state);
        mUpdate = (TextView) findViewById(R.id.user_update_now);
        mUpdate.setOnClickListener(this);
        mReceiver = new DownLoadReceiver();
        // Listens for the downloader's broadcasts while this screen lives; the matching unregister
        // is in onDestroy.
        registerReceiver(mReceiver, new IntentFilter("tv.huan.unity.downloader.receiver"));
        mCheckUpdateAsync = new CheckUpdateAsync();
        // The version code goes as text because the task takes only Strings; it is parsed back to
        // an int in the background.
        mCheckUpdateAsync.execute(SharedPreferencesUtils.getString("operator", ""), "" + AppUtils.getAppVersionCode(this));
    }

    @Override
    public void onClick(View v) {
        // The service manager is only fetched here, which is why onDestroy checks it for null.
        mServiceManager = ServiceManager.getInstance(this);
        new DownloadManagers().setDownLoad(this, getPackageManager(), new DownloadDao(this), mServiceManager, apkDownUrl,
                getString(R.string.app_name), AppUtils.getPackageName(this));
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onPostExecute from running against a destroyed screen; AsyncTask then
        // calls onCancelled instead.
        mCheckUpdateAsync.cancel(true);
        if (mServiceManager != null) {
            mServiceManager.disConnectService();
        }
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /** params: the operator (OTT when none is stored) and the version code. */
    private class CheckUpdateAsync extends AsyncTask<String, Void, DataBean> {
        @Override
        protected DataBean doInBackground(String... params) {
            String operator = TextUtils.isEmpty(params[0]) ? "OTT" : params[0];
            return HuanApi.getInstance().getAppConfig(operator, Integer.parseInt(params[1]));
        }

        @Override
        protected void onPostExecute(DataBean dataBean) {
            Data data = dataBean == null ? null : dataBean.getData();
            // A null response, or a response without data, counts as a failed check.
            if (data == null) {
                mState.setText(R.string.user_update_failed);
            } else if (data.getState() == 1 && !TextUtils.isEmpty(data.getApkDownUrl())) {
                // Spaces are stripped from the address, so a value like "a b.apk" becomes
                // "ab.apk".
                apkDownUrl = data.getApkDownUrl().replaceAll(" ", "");
                mState.setText(data.getContent());
                mUpdate.setVisibility(View.VISIBLE);
                mUpdate.requestFocus();
            } else {
                mState.setText(R.string.user_update_latest);
            }
        }
    }
}
