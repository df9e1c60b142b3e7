package tv.huan.unity.update;

import android.content.ContentValues;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.provider.TableProvider;
import tv.huan.unity.App;
import tv.huan.unity.util.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HuanUserAuthTest {
    @Test
    public void aTclDeviceIsReadFromTheDeviceService() throws Exception {
        // The TCL device service's values of this box.
        Robolectric.buildContentProvider(TableProvider.class).create("com.tcl.xian.StartandroidService");
        ContentValues device = new ContentValues();
        device.put("deviceid", "tcl-dev-9");
        device.put("dnum", "dnum-2002");
        device.put("activekey", "key-9");
        device.put("didtoken", "did-9");
        device.put("token", "token-9");
        device.put("huanid", "huan-9");
        device.put("devicemodel", "TCL-L55");
        App.getContext().getContentResolver().insert(Uri.parse("content://com.tcl.xian.StartandroidService/device"), device);

        HuanUserAuth auth = new HuanUserAuth(App.getContext(), 1);
        assertEquals("TCL-L55", auth.getDevModel());
        assertEquals("token-9", auth.getHuanToken());
        assertEquals("dnum-2002", SharedPreferencesUtils.getString("device_num", ""));
        assertEquals("tcl", SharedPreferencesUtils.getString("source", ""));
    }
}
