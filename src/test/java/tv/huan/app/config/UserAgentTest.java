/*
 * Checks the text that UserAgent.getUserAgent builds: one "&useragent=" value made of
 * pipe-separated fields, then "&locate=" and the stored location. Device fields come from
 * preferences stored at the app's start; the others are set here. The network field comes from the
 * connectivity service, set here to Wi-Fi. The two calls show which fields a message fills in and
 * what appears when there is no message.
 */
package tv.huan.app.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.regex.Pattern;

import tv.huan.unity.App;
import tv.huan.unity.api.ContentServerTestBase;
import tv.huan.unity.entity.MessBody;
import tv.huan.unity.util.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserAgentTest extends ContentServerTestBase {
    @Test
    public void theAgentStringCarriesTheDeviceAppAndMessageValues() {
        // What the app's start stored (HuanUserAuth, the MAC), and what the device info and location set up.
        String model = SharedPreferencesUtils.getString(AppConfig.DEVICE_MODEL, "");
        String device = SharedPreferencesUtils.getString(AppConfig.DEVICE_ID, "") + "|" + SharedPreferencesUtils.getString(AppConfig.MAC, "");
        String dnum = SharedPreferencesUtils.getString(AppConfig.DEVICE_NUM, "");
        String huanId = SharedPreferencesUtils.getString(AppConfig.HUAN_ID, "");
        // Ensures these fields are really exercised, since empty values would make the expected
        // text pass unnoticed.
        assertFalse(model.isEmpty() || dnum.isEmpty() || huanId.isEmpty());
        SharedPreferencesUtils.putString(AppConfig.APP_ID, "app-9");
        SharedPreferencesUtils.putString(AppConfig.UMENG_CHANNEL, "tcl");
        SharedPreferencesUtils.putString(AppConfig.MANUFACTURER, "TCL");
        SharedPreferencesUtils.putString(AppConfig.APP_VERSION_NAME, "2.1.0");
        SharedPreferencesUtils.putInt(AppConfig.APP_VERSION_CODE, 21);
        SharedPreferencesUtils.putString(AppConfig.RELEASE_INT, "9");
        SharedPreferencesUtils.putString(AppConfig.RESOLUTION, "1920*1080");
        SharedPreferencesUtils.putString(AppConfig.LOCATION, "Beijing");
        ConnectivityManager connectivity = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, which the agent writes as "wifi".
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        MessBody message = new MessBody();
        message.setChannelCode("ch-1");
        message.setChannelName("order");
        message.setTypeId("t-2");
        message.setPointTimeId("p-5");
        message.setUserid("u-6");
        message.setPointTime("2026-01-05 20:00:00");
        // The field order is: model, device id and MAC, package, a type tag, app id, model again,
        // a fixed 2, and device number. Then come the message's channel code, channel name and
        // type id, the referrer, and the point-time id and user id. After those: release,
        // resolution, HUAN_ID, network, manufacturer, version name and code, and channel. Last is
        // the message's point time.
        assertEquals("&useragent=" + model + "|" + device + "|tv.huan.unity|tvq|app-9|" + model + "|2|" + dnum + "|ch-1|order|t-2"
                        + "|http://ref|p-5|u-6|9|1920*1080|" + huanId + "|wifi|TCL|2.1.0|21|tcl|2026-01-05 20:00:00&locate=Beijing",
                UserAgent.getUserAgent(App.getContext(), message, "http://ref"));

        // With no location stored, the locate value falls back to a fixed text. With no message,
        // the message fields stay empty, the type tag changes, and the time is one the test cannot
        // fix in advance.
        SharedPreferencesUtils.putString(AppConfig.LOCATION, null);
        String agent = UserAgent.getUserAgent(App.getContext(), null, "http://ref");
        // Pattern.quote keeps the pipes, dots and asterisk of the fixed part literal; only the
        // timestamp is matched as a pattern.
        assertTrue(agent, agent.matches(Pattern.quote("&useragent=" + model + "|" + device + "|tv.huan.unity|tvunity|app-9|" + model
                + "|2|" + dnum + "||||http://ref|||9|1920*1080|" + huanId + "|wifi|TCL|2.1.0|21|tcl|")
                + "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d&locate=未知"));
    }
}
