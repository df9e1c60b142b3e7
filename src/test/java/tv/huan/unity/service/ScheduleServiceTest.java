/*
 * Tests the programme reminder service. Reminders arrive as start intents in the shape the
 * message-box receiver uses and are saved as ordered programmes. At each start time the service
 * shows a tip window with the programme's title. A programme deleted before its time shows
 * nothing, and destroying the service removes its window.
 */
package tv.huan.unity.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import tv.huan.app.receiver.MessageBoxReceiver;
import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.db.dao.DetailsProgrammeDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScheduleServiceTest {

    /**
     * Formats a time to the second, as the reminders carry it; the test uses it for 60 s and 120 s
     * from now.
     */
    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(millis);
    }

    /** A programme reminder as MessageBoxReceiver hands it over. */
    private static Intent reminder(String channelCode, String title, String startTime) {
        // The JSON in the strongtvbox extra is built by string concatenation, so titles and codes
        // must not contain quotes.
        return new Intent(App.getContext(), ScheduleService.class)
                .putExtra("action", MessageBoxReceiver.MESSAGEBOX_TO_UNITY_BROADCAST_ACTION)
                .putExtra("type", "huanwang")
                .putExtra("strongtvbox", "{\"msgType\":\"order\",\"channelCode\":\"" + channelCode
                        + "\",\"businessName\":\"" + title + "\",\"pointTime\":\"" + startTime + "\"}");
    }

    private static List<View> windows() {
        ShadowWindowManagerImpl shadow = Shadow.extract(App.getContext().getSystemService(Context.WINDOW_SERVICE));
        return shadow.getViews();
    }

    @Test
    public void aReminderShowsItsTipAtItsTimeUnlessItsProgrammeWasRemoved() {
        long now = System.currentTimeMillis();
        String news = time(now + 60_000);
        String football = time(now + 120_000);
        ServiceController<ScheduleService> service = Robolectric.buildService(ScheduleService.class).create();
        // Start ids 1 and 2 keep the two starts apart; each saves one ordered programme, which
        // gives the count of 2.
        service.withIntent(reminder("cctv1", "Evening news", news)).startCommand(0, 1);
        service.withIntent(reminder("cctv5", "Football", football)).startCommand(0, 2);

        DetailsProgrammeDao programmes = DetailsProgrammeDao.getInstance(App.getContext());
        assertEquals(2, programmes.getOrderProgramList().size());
        // Deleting the football programme removes exactly one row, so nothing should show at its
        // time.
        assertEquals(1, programmes.delOrderProgramFromDB("cctv5", football));
        ShadowLooper.idleMainLooper();
        // Before any start time has passed, no tip window is up.
        assertTrue(windows().isEmpty());

        // Sixty-one seconds pass the news time set 60 s ahead, and one window shows, for the news
        // only.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(1, windows().size());
        TextView title = windows().get(0).findViewById(R.id.acr_tips_title);
        assertEquals("Evening news", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        // The reminder that has been shown is also gone from the ordered list.
        assertTrue(programmes.getOrderProgramList().isEmpty());

        // Another 61 s pass the football time at 120 s, and the window still shows the news
        // because the deleted programme never takes over.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("Evening news", title.getText().toString());
        service.destroy();
        // Destroying the service takes its tip window away.
        assertTrue(windows().isEmpty());
    }
}
