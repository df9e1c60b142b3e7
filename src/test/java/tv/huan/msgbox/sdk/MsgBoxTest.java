/*
 * Follows one pushed message from a push server, through the message box service, into the user
 * message screen. Starting the launcher activity starts MsgBoxService with a box name. The test
 * pushes to that name, runs the service until the message list DAO returns a list, then opens
 * UserMessageActivity and reads the first row. A push server is started at Constant.PUSH_URL
 * before each test and stopped after it.
 */
package tv.huan.msgbox.sdk;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import stubs.push.PushServer;
import tv.huan.msgbox.service.MsgBoxService;
import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.ContentServerTestBase;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.db.dao.MessageListDAO;
import tv.huan.unity.ui.activity.HomePageTertiaryActivity;
import tv.huan.unity.ui.activity.UserMessageActivity;
import tv.huan.unity.util.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tv.huan.unity.ui.common.BaseActivityTest.until;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MsgBoxTest extends ContentServerTestBase {
    private PushServer push;

    @Before
    public void start() throws Exception {
        push = PushServer.start(Constant.PUSH_URL);
    }

    @After
    public void stop() {
        push.stop();
    }

    @Test
    public void theLaunchersBoxTakesAPushedMessageToTheMessagesList() throws Exception {
        MessageListDAO dao = MessageListDAO.getInstance(App.getContext());
        dao.deleteAll(); // the DAO is a singleton: rows of earlier tests stay in its database
        Robolectric.buildActivity(HomePageTertiaryActivity.class).setup();

        // The box is named after the MAC that the app's start stored.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MsgBoxService.class.getName(), started.getComponent().getClassName());
        String name = started.getStringExtra(MsgBoxService.EXTRA_NAME);
        // The expected name is the fixed prefix followed by the MAC stored under the "Mac"
        // preference.
        assertEquals("tvhuanunity" + SharedPreferencesUtils.getString("Mac", ""), name);
        // Pushed before the service runs, so the push server has to keep the message until the box
        // connects.
        push.push(name, "com.lorvirel.epgplus", "{\"msgType\":\"interact\",\"huanWords\":\"Quiz night at eight\"}");
        // Built from the intent the activity started, so the service gets the same box name;
        // startCommand(0, 1) passes no flags and start id 1.
        ServiceController<MsgBoxService> service = Robolectric.buildService(MsgBoxService.class, started).create().startCommand(0, 1);
        until(() -> dao.getMessageList() != null);
        // Destroyed once the message is stored; from here on the screen reads only the database.
        service.destroy();

        UserMessageActivity screen = Robolectric.buildActivity(UserMessageActivity.class).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.user_message_recycler);
        // Row 0 shows the pushed message's huanWords text.
        assertEquals("Quiz night at eight", ((TextView) list.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.adapter_user_message_tv)).getText().toString());
    }
}
