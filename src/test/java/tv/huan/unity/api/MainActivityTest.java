/*
 * Drives MainActivity's list of API calls against the content server. Each tapped row makes its
 * request, and the reply is read back from the HuanApi log tag; row 11 sends nothing. The request
 * log checked here is recorded by the server the base class starts.
 */
package tv.huan.unity.api;

import android.os.StrictMode;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ContentServerTestBase {
    @After
    public void tearDown() {
        // MainActivity's policy ends the process on any leak; later tests in this JVM don't run under it.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
    }

    /**
     * The reply under test is the newest line logged under the HuanApi tag; if nothing was logged,
     * get(-1) throws.
     */
    private static String lastReply() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("HuanApi");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void tappedRowsRunTheirCallsAndAnUnknownRowDoesNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.getListView();
        assertEquals(14, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        assertEquals("GET /topics/hot", server.requests.get(0));
        // Passing lastReply() as the message shows the logged text when the check fails.
        assertTrue(lastReply(), lastReply().contains("total=2") && lastReply().contains("Best supporting role"));

        list.performItemClick(null, 2, 2);
        assertTrue(lastReply(), lastReply().contains("title='Evening Drama Circle'")
                && lastReply().contains("tags=[drama, family]"));

        list.performItemClick(null, 9, 9);
        assertTrue(lastReply(), lastReply().contains("likeNum=41"));

        list.performItemClick(null, 10, 10);
        assertTrue(lastReply(), lastReply().contains("title='Welcome to the circles'"));

        // A copy of the requests before the tap; if it still equals the log afterwards, row 11
        // made no request.
        List<String> before = new ArrayList<>(server.requests);
        list.performItemClick(null, 11, 11);
        assertEquals(before, server.requests);
        // Rows 0, 2, 9 and 10 made one GET each, in the order they were tapped.
        assertEquals("[GET /topics/hot, GET /groups/58ac19263fc9e2222f1ce193, GET /topics/58ba2eb73fc9e25473170033,"
                + " GET /messages/58b7dd403fc9e2549a443ca3]", server.requests.toString());
    }
}
