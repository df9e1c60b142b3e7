/*
 * Checks that one deliverTasksSchedule call leaves exactly one row in the user centre's provider,
 * under a URI path named after this app's package. The row must hold the given operation code, the
 * done flag 1, the package, the first description, and an empty fourth description.
 */
package com.syvovio.chusercenter.taskmonitor.tool;

import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.provider.TableProvider;
import tv.huan.unity.App;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TasksDataDeliverTest {

    @Test
    public void aTaskRecordReachesTheUserCentreUnderThisProcess() {
        // The stub provider is registered under the user centre's authority before delivering,
        // because the write goes through the content resolver to that authority.
        Robolectric.buildContentProvider(TableProvider.class).create("com.syvovio.chusercenter.tasksmonitor");

        new TasksDataDeliver(App.getContext()).deliverTasksSchedule("按键菜单键", 1, "tv.huan.unity", "home");

        try (Cursor row = App.getContext().getContentResolver().query(
                Uri.parse("content://com.syvovio.chusercenter.tasksmonitor/tv.huan.unity"),
                new String[]{"opeCode", "accomplish", "opePkgName", "taskDesc1", "taskDesc4"}, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            // The trailing space in the expected text comes from the empty taskDesc4.
            assertEquals("按键菜单键 1 tv.huan.unity home ", row.getString(0) + " " + row.getInt(1) + " "
                    + row.getString(2) + " " + row.getString(3) + " " + row.getString(4));
        }
    }
}
