package tv.huan.unity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePal;

import tv.huan.app.config.AppConfig;
import tv.huan.app.config.UserAgent;
import tv.huan.unity.ad.HuanAdHelper;
import tv.huan.unity.entity.MessBody;
import tv.huan.unity.service.WebViewService;
import tv.huan.unity.update.HuanUserAuth;
import tv.huan.unity.util.ApkInstallManager;
import tv.huan.unity.util.DeviceUtils;
import tv.huan.unity.util.Location;
import tv.huan.unity.util.SharedPreferencesUtils;

/**
 * The application: holds the context that the app's classes reach through getContext().
 */
public class App extends Application {
    /** Whether this build shows the content under test (HomePageTwoActivity asks HuanApi for its home page with it). */
    public static boolean test;
    /** Build flag: MessageBoxReceiver reads the message from assets/mess_txt.json instead of the broadcast. Off. */
    public static final boolean LOCAL_STRONGTV_TEST = false;
    /**
     * Holds the application context, so no activity is kept. It is null until onCreate has run.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getContext() works in the calls below.
        context = getApplicationContext();
        // LitePal is initialized before any of its database use.
        LitePal.initialize(this);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_BOX, null);
        // The device's values: a TCL box (told by its package installer, as AppConfigAsync tells
        // the operator) has them in its device service, any other box gets its own.
        new HuanUserAuth(this, ApkInstallManager.isInstalledApp(this, "com.tcl.packageinstaller.service")
                ? AppConfig.BRAND_ID_TCL : AppConfig.BRAND_ID_OTHER);
        // The MAC is saved again on every start.
        SharedPreferencesUtils.putString(AppConfig.MAC, DeviceUtils.getMac(this));
        Location.getInstance().start(this);
        // Passes the device ID already saved, or "" when none has been saved yet.
        HuanAdHelper.getInstance().setADConfig(this, SharedPreferencesUtils.getString(AppConfig.DEVICE_ID, ""));
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Shows url in the pop-up web window (WebViewService's HTMLView) for duration seconds, or for
     * as long as the user keeps it with -1. The page gets the message's values in its user agent.
     * videoId and type (HuanAdHelper.TYPE_ACT or TYPE_AD) name what the caller shows it for; the
     * window has no use for them.
     */
    public static void startWebService(int duration, String url, String videoId, String type, MessBody messBody) {
        // Uses the application context, so this works from any caller. Each call delivers a new
        // start intent to the service.
        Intent intent = new Intent(context, WebViewService.class);
        intent.putExtra(WebViewService.EXTRA_URL, url);
        intent.putExtra(WebViewService.EXTRA_DURATION, duration);
        intent.putExtra(WebViewService.EXTRA_USER_AGENT, UserAgent.getUserAgent(context, messBody, url));
        context.startService(intent);
    }
}
