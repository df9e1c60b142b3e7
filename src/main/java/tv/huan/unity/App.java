package tv.huan.unity;

import android.app.Application;
import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePal;

/**
 * The application: holds the context that the app's classes reach through getContext().
 */
public class App extends Application {
    /** Whether this build shows the content under test (HomePageTwoActivity asks HuanApi for its home page with it). */
    public static boolean test;
    /** Build flag: MessageBoxReceiver reads the message from assets/mess_txt.json instead of the broadcast. Off. */
    public static final boolean LOCAL_STRONGTV_TEST = false;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        LitePal.initialize(this);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_BOX, null);
    }

    public static Context getContext() {
        return context;
    }
}
