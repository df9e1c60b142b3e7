package tv.huan.msgbox.sdk;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import stubs.push.PushServer;
import tv.huan.msgbox.service.MsgBoxService;
import tv.huan.unity.App;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.service.ScheduleService;
import tv.huan.unity.util.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsgBoxTest {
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
    public void theStartedBoxTakesThePushedMessageToMessageBoxReceiver() throws Exception {
        SharedPreferencesUtils.putString("Mac", "00:11:22:33:44:55");
        SharedPreferencesUtils.putString("dev_model", "TV-55");
        SharedPreferencesUtils.putString("ProductChannel", "OTT");
        String message = "{\"msgType\":\"interact\",\"businessName\":\"Quiz night\"}";
        push.push("tvhuanunity00:11:22:33:44:55", "com.lorvirel.epgplus", message);

        // As BaseActivity.startMsgBox starts it.
        MsgBox.getInstance().init(App.getContext(), SharedPreferencesUtils.getString("Mac", ""), false);
        MsgBox.getInstance().setMsgReleaseModel(true);
        MsgBox.getInstance().setDevModel(SharedPreferencesUtils.getString("dev_model", ""))
                .setPlatform(SharedPreferencesUtils.getString("ProductChannel", "")).start();

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent started = app.getNextStartedService();
        assertEquals(MsgBoxService.class.getName(), started.getComponent().getClassName());
        ServiceController<MsgBoxService> service = Robolectric.buildService(MsgBoxService.class, started).create().startCommand(0, 1);
        // MessageBoxReceiver hands what it received to ScheduleService.
        Intent handed = null;
        for (int i = 0; i < 500 && handed == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            handed = app.getNextStartedService();
        }
        service.destroy();
        assertNotNull("nothing reached MessageBoxReceiver", handed);
        assertEquals(ScheduleService.class.getName(), handed.getComponent().getClassName());
        assertEquals("com.lorvirel.epgplus_inside", handed.getStringExtra("messFrom"));
        assertEquals(message, handed.getStringExtra("strongtvbox"));
    }
}
