/*
 * Tests the statistics collector. Each report is stored as a PushString row, and once the queue
 * passes the stored max size, or a report has priority 1, the app starts the statistical service.
 * That service sends the queued rows as one batch of encrypted lines. After a successful upload
 * the rows are cleared and the max_size preference takes the value the server gives; after a
 * failed one they stay. The statistics server runs next to the content server from the base class.
 */
package tv.huan.unity.statistic;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubs.statistic.StatisticServer;
import tv.huan.unity.api.ContentServerTestBase;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.util.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrganizeStatisticTest extends ContentServerTestBase {
    private StatisticServer statistics;

    @Before
    public void startServers() throws Exception {
        statistics = StatisticServer.start(Constant.STATISTIC_URL);
    }

    @After
    public void stopServers() {
        statistics.stop();
    }

    /** Runs the service the app started, as the system would. */
    private static void runStartedService() {
        // Robolectric only records started services, so this takes the recorded intent, checks
        // that it names StatisticalService, and runs one create and start command with it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(StatisticalService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(StatisticalService.class, started).create().startCommand(0, 1);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls in real time every 50 ms, up to 200 times (about 10 s), without idling the looper;
        // the final check fails the test if the condition never held.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /** One line of a batch, as the statistics server reads it. */
    public static String decode(String line) throws Exception {
        // Each line is Base64 of AES in ECB mode with PKCS5 padding under a fixed key, and this
        // turns it back into the report's JSON text.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                "tvunity-statistic-report-aes-key".getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(line)), StandardCharsets.UTF_8);
    }

    @Test
    public void reportsQueueUntilTheQueueIsFullThenGoOutInOneBatchAndAreCleared() throws Exception {
        // The server will answer with a max size of 5, while the app's stored max size is 2 for
        // now.
        statistics.maxSize = "5";
        SharedPreferencesUtils.putString("max_size", "2");
        String device = "\"deviceid\":\"" + SharedPreferencesUtils.getString("device_id", "") + "\"";
        OrganizeStatistic statistic = OrganizeStatistic.getInstance();
        statistic.setAccessPath("", "HomePageTwoActivity", "UserActivity", "2026-01-05 20:00:00", "2026-01-05 20:00:09", 0);
        statistic.setAppState("app_state", "2026-01-05 19:58:00", "2026-01-05 20:01:00", 0);
        // Two reports against a max size of 2 are both stored, and no service has been started
        // yet.
        assertEquals(2, DataSupport.count(PushString.class));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // The third report brings the count to 3, above 2, so the service is started.
        statistic.setAccessPath("", "UserActivity", "HomePageTwoActivity", "2026-01-05 20:02:00", "2026-01-05 20:02:30", 0);
        runStartedService();
        waitFor(() -> statistics.reports.size() == 1 && DataSupport.count(PushString.class) == 0
                && "5".equals(SharedPreferencesUtils.getString("max_size", "")));

        String[] lines = statistics.reports.get(0).split("\n");
        // All three rows go out in one request, one encrypted line each, in the order they were
        // made.
        assertEquals(3, lines.length);
        String first = decode(lines[0]);
        assertTrue(first, first.contains("\"event_type\":\"access_path\"") && first.contains("\"from_page\":\"HomePageTwoActivity\"")
                && first.contains("\"to_page\":\"UserActivity\"") && first.contains("\"event_time\":\"2026-01-05 20:00:00\"")
                && first.contains(device));
        assertTrue(decode(lines[1]).contains("\"event_type\":\"app_state\""));
        assertTrue(decode(lines[2]).contains("\"from_page\":\"UserActivity\""));
        // The config request carries the same device id as the reports.
        assertTrue(statistics.configs.get(0).contains(device));
    }

    @Test
    public void aPriorityOneReportGoesOutAtOnceAndEndsTheAppAndAFailedUploadKeepsTheQueue() throws Exception {
        // Every upload now gets HTTP 500 from the server.
        statistics.status = 500;
        OrganizeStatistic statistic = OrganizeStatistic.getInstance();
        statistic.setAccessPath("", "TopicActivity", "WebViewActivity", "2026-01-05 21:00:00", "2026-01-05 21:00:04", 0);
        // The trailing 1 is the priority, so this report starts the service even though only two
        // rows exist.
        statistic.setAppState("app_state", "2026-01-05 20:30:00", "2026-01-05 21:01:00", 1);
        runStartedService();
        waitFor(() -> statistics.reports.size() == 1);

        String[] lines = statistics.reports.get(0).split("\n");
        // The batch still holds both queued rows, with the priority report last.
        assertEquals(2, lines.length);
        assertTrue(decode(lines[1]).contains("\"end_time\":\"2026-01-05 21:01:00\""));
        // A short real pause gives any clearing time to happen before the check that the 500 left
        // both rows queued.
        Thread.sleep(200);
        assertEquals(2, DataSupport.count(PushString.class));
        // The priority-1 report also makes the app kill its own process, which Robolectric records
        // instead of carrying out.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
