/*
 * Checks that starting play in the outside browser sends a VIEW intent to that browser's package.
 * The source, video id and episode go into the data URI, and the new-task flag is set, as a start
 * from an application context needs.
 */
package tv.huan.unity.skip;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.huan.unity.App;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TVBrowserSkipTest {

    @Test
    public void theBrowserIsOpenedOnTheEpisode() {
        TVBrowserSkip.startPlay(App.getContext(), "iqiyi", "v-1001", "12");

        Intent intent = shadowOf((Application) App.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.fanshi.tvbrowser", intent.getPackage());
        assertEquals("qiguo://?iqiyi/v-1001?ep=12&from=huantv", intent.getDataString());
        // Masking the flags keeps any other flags on the intent from affecting the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
