package tv.huan.unity;

import android.app.Application;
import android.content.Context;

/**
 * The application: holds the context that the app's classes reach through getContext().
 */
public class App extends Application {
    /** Whether this build shows the content under test (HomePageTwoActivity asks HuanApi for its home page with it). */
    public static boolean test;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
