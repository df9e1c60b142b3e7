/*
 * Runs the app by hand under Robolectric on a 960x540 landscape mdpi screen. It starts the content
 * server, the sign-in socket and the ad server at the addresses in Constant, builds and shows one
 * activity, and lets the main looper run for about two seconds. It then prints every visible
 * non-empty text and saves a PNG of the window. The servers are stopped in reverse order in a
 * finally block, so they are stopped even when launching or drawing throws.
 */
package tv.huan.unity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubs.ad.AdServer;
import stubs.content.ContentServer;
import stubs.content.LoginSocket;
import tv.huan.unity.api.tools.Constant;

/**
 * The app's start (not a test: its name keeps it out of the test run). It starts the content
 * server's stand-in, the sign-in websocket's and the ad server's, launches the manifest's launcher activity, or
 * the one named by -Dactivity, prints the texts on screen and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start(Constant.DEFAULT_URL);
        // The sign-in socket is given the running content server object, so the content server has
        // to be started before it.
        LoginSocket login = LoginSocket.start(server, Constant.WEBSOCKET_URL);
        AdServer ads = AdServer.start(Constant.AD_URL);
        try {
            Class<? extends Activity> launcher = launcherActivity();
            Activity activity = Robolectric.buildActivity(launcher).setup().visible().get();
            // Each pass sleeps 10 ms of real time so background threads can deliver their replies,
            // then runs what they posted to the main looper; 200 passes make roughly the two
            // seconds.
            for (int i = 0; i < 200; i++) { // two seconds for the lists and their pictures to load
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Started " + launcher.getName() + "; on screen:");
            printTexts(root);
            // The bitmap is sized from the laid-out decor view, which is why the activity is made
            // visible first; a zero width or height would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The relative path resolves against the working directory, and the target folder must
            // already exist or FileOutputStream throws.
            File png = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            ads.stop();
            login.stop();
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherActivity() throws ClassNotFoundException {
        // A -Dactivity system property wins, and an empty value counts as unset. The name must be
        // a fully qualified class; the cast is unchecked, so a class that is not an Activity only
        // fails where it is used.
        String named = System.getProperty("activity");
        if (named != null && !named.isEmpty()) {
            return (Class<? extends Activity>) Class.forName(named);
        }
        // Otherwise it asks the package manager for activities in this app's own package that
        // answer MAIN with LAUNCHER, as a home screen would, and takes the first; with none found,
        // get(0) throws.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(App.getContext().getPackageName());
        List<ResolveInfo> found = App.getContext().getPackageManager().queryIntentActivities(main, 0);
        return (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so only what
        // could be seen is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts come out depth-first in child order, each indented by two spaces; empty ones are
        // left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
