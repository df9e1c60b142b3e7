/*
 * Tests the credits screen, MyIntegralActivity, against the content server. Each test seeds the
 * server's credits list, sets the user id on HuanApi, and opens the screen through an
 * ActivityController kept for tearDown. One test checks paging, the total and the row format; the
 * other checks the empty state.
 */
package tv.huan.unity.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tv.huan.unity.R;
import tv.huan.unity.api.ContentServerTestBase;
import tv.huan.unity.api.HuanApi;

import static org.junit.Assert.assertEquals;
import static tv.huan.unity.ui.common.BaseActivityTest.until;

@RunWith(RobolectricTestRunner.class)
public class MyIntegralActivityTest extends ContentServerTestBase {
    /**
     * Kept so that tearDown closes the same activity the test opened.
     */
    private ActivityController<MyIntegralActivity> controller;

    @After
    public void tearDown() {
        // Paused and destroyed, so that the clock's and network's receivers are let go.
        controller.close();
    }

    private MyIntegralActivity open() {
        controller = Robolectric.buildActivity(MyIntegralActivity.class).setup();
        return controller.get();
    }

    @Test
    public void creditsComeInPagesWithTheirPlusSign() throws Exception {
        // User 9 has 51 credits of 2: a full page of 50, then one more.
        for (int i = 1; i <= 51; i++) {
            JsonObject credit = new JsonObject();
            credit.addProperty("userId", "9");
            credit.addProperty("title", "Watched " + i);
            credit.addProperty("credit", 2);
            credit.addProperty("date", "2026-12-01");
            credit.addProperty("source", "video");
            server.list("credits").add(credit);
        }
        // Set before the screen opens, so its first load asks for user 9.
        HuanApi.getInstance().setUserId(9);
        MyIntegralActivity screen = open();
        ListView list = (ListView) screen.findViewById(R.id.my_integral_listview);
        // The first page stops at 50 although 51 records exist.
        until(() -> list.getCount() == 50);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.my_integral_nodata_tv).getVisibility());
        // The total covers all 51 credits, not just the loaded page: 51 × 2 = 102.
        assertEquals("我的积分：102", ((TextView) screen.findViewById(R.id.my_integral_sum)).getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        // A positive credit shows with a plus sign: 2 becomes "+2".
        assertEquals("+2", ((TextView) row.findViewById(R.id.my_integral_item_tv_number)).getText().toString());
        assertEquals("Watched 1", ((TextView) row.findViewById(R.id.my_integral_item_tv_name)).getText().toString());

        // Selecting row 49, the last of the first page, loads the next page, which adds the 51st
        // record.
        list.setSelection(49);
        until(() -> list.getCount() == 51);
    }

    @Test
    public void anEmptyHistoryShowsTheEmptyView() throws Exception {
        // User 99 has no seeded credits.
        HuanApi.getInstance().setUserId(99);
        MyIntegralActivity screen = open();
        // The progress bar turning invisible marks the end of the load before the list is checked.
        until(() -> screen.findViewById(R.id.my_integral_progressBar).getVisibility() == View.INVISIBLE);
        assertEquals(0, ((ListView) screen.findViewById(R.id.my_integral_listview)).getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.my_integral_nodata_tv).getVisibility());
    }
}
