package tv.huan.unity.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities, so that the app can close them all when it exits.
 */
public class AppActivityManager {
    private static final String TAG = "AppActivityManager";
    private static AppActivityManager instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    private AppActivityManager() {
    }

    public static synchronized AppActivityManager getInstance() {
        if (instance == null) {
            instance = new AppActivityManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Finishes the activity and forgets it. */
    public synchronized void killActivity(Activity activity) {
        // The activity leaves the list before finish, so the list never holds an activity that is
        // already closing.
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Finishes every open activity and ends the app's process. */
    public void appExit(Context context) {
        Log.i(TAG, "appExit");
        // Holding the lock keeps addActivity from changing the list while it is emptied.
        synchronized (this) {
            // Walks a copy, because killActivity removes from the list itself.
            for (Activity activity : new ArrayList<Activity>(activities)) {
                killActivity(activity);
            }
        }
        // The process ends right after the finish requests, so an activity's onDestroy may not
        // run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
