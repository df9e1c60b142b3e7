/*
 * Shows the installed app's version code on an otherwise static about screen.
 */
package tv.huan.unity.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import tv.huan.unity.R;
import tv.huan.unity.ui.common.BaseActivity;
import tv.huan.unity.util.AppUtils;

/**
 * About the app: its version.
 */
public class UserAboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The version code is formatted into user_update_version, the same string the update
        // screen uses for its version line.
        setContentView(R.layout.activity_user_about);
        ((TextView) findViewById(R.id.user_about_version)).setText(getString(R.string.user_update_version, AppUtils.getAppVersionCode(this)));
    }
}
