/*
 * Checks that each BaseCommon analytics call writes the expected entries under the MobclickAgent
 * and StatService log tags, read back through Robolectric's ShadowLog. received() collects and
 * then clears the log, so each call to it returns only what was logged since the previous call.
 * The test calls it once before acting so that anything logged while BaseCommon was built is
 * dropped, and after that each group of assertions sees exactly one call's output.
 */
package tv.huan.unity.ui.common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import tv.huan.unity.App;
import tv.huan.unity.api.ContentServerTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseCommonTest extends ContentServerTestBase {
    /** What the Umeng and Baidu stand-ins received since the last look, as "SDK: call". */
    private static List<String> received() {
        // Filtering by these two tags keeps other app logging out of the list. The list keeps the
        // order ShadowLog recorded, and the assertions below rely on that order through get(0),
        // get(1) and get(2).
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("MobclickAgent") || item.tag.equals("StatService")) {
                calls.add(item.tag + ": " + item.msg);
            }
        }
        ShadowLog.clear();
        return calls;
    }

    @Test
    public void eachCallReachesUmengAndBaiduWithItsEvent() {
        BaseCommon common = new BaseCommon();
        // The result is thrown away so the size check after setCircleClick counts only that call's
        // entries.
        received();
        common.setCircleClick(App.getContext(), "58ac19263fc9e2222f1ce193", "Evening Drama Circle", "2");
        List<String> calls = received();
        assertEquals(2, calls.size());
        assertEquals("MobclickAgent: onEvent circle_click", calls.get(0));
        assertTrue(calls.get(1), calls.get(1).startsWith("StatService: onEvent circle_click label=圈子点击次数统计 acc=1")
                && calls.get(1).contains("circle_id=58ac19263fc9e2222f1ce193")
                && calls.get(1).contains("circle_title=Evening Drama Circle"));

        // With null as the fourth argument, both tags are expected to show vtag=unknown, and the
        // final 600 is expected as the onEventValue value.
        common.setVideoEvent(App.getContext(), "v9", "Pilot", null, "1800", "600", 600);
        calls = received();
        // One call gives three entries: two onEventValue calls on MobclickAgent, video then
        // video_compute, and one StatService onEvent.
        assertEquals(3, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("MobclickAgent: onEventValue video {")
                && calls.get(0).contains("vtag=unknown") && calls.get(0).contains("vid=v9")
                && calls.get(0).contains("wdu=600") && calls.get(0).endsWith("value=600"));
        assertTrue(calls.get(1), calls.get(1).startsWith("MobclickAgent: onEventValue video_compute {"));
        assertTrue(calls.get(2), calls.get(2).startsWith("StatService: onEvent video label=视频播放次数统计 acc=1")
                && calls.get(2).contains("vtag=unknown") && calls.get(2).contains("du=600"));

        common.setCommunityFavourites(App.getContext(), "drama");
        // Comparing the whole list's toString checks the count, the order and the exact text
        // together.
        assertEquals("[MobclickAgent: onEvent community_favourites label=drama,"
                + " StatService: onEvent community_favourites label=drama]", received().toString());
    }
}
