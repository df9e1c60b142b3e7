/*
 * Robolectric test that, before the app's own start runs, makes the simulated device look like a
 * TCL box and checks what that start left in SharedPreferencesUtils. TclBoxApp marks the TCL
 * package installer as installed and puts one device row behind the TCL device-service address.
 * The test then expects the row's model, token and device number under the app's own keys, with
 * "tcl" as the source.
 */
package tv.huan.unity.update;

import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.provider.TableProvider;
import tv.huan.unity.App;
import tv.huan.unity.util.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuanUserAuthTest.TclBoxApp.class)
public class HuanUserAuthTest {
    /** The app started on a TCL box: its package installer, and its device service with the box's values. */
    public static class TclBoxApp extends App {
        @Override
        public void onCreate() {
            PackageInfo installer = new PackageInfo();
            installer.packageName = "com.tcl.packageinstaller.service";
            // The shadowed package manager now reports a package of this name as installed on the
            // simulated device.
            shadowOf(getPackageManager()).installPackage(installer);
            // TableProvider is created under the TCL device service's authority, so the insert
            // below has a provider to reach.
            Robolectric.buildContentProvider(TableProvider.class).create("com.tcl.xian.StartandroidService");
            ContentValues device = new ContentValues();
            device.put("deviceid", "tcl-dev-9");
            device.put("dnum", "dnum-2002");
            device.put("activekey", "key-9");
            device.put("didtoken", "did-9");
            device.put("token", "token-9");
            device.put("huanid", "huan-9");
            device.put("devicemodel", "TCL-L55");
            // One row with all seven columns that SqlCommon reads by name; only devicemodel, token
            // and dnum are checked below.
            getContentResolver().insert(Uri.parse("content://com.tcl.xian.StartandroidService/device"), device);
            // Setup comes before super.onCreate because the asserted values are expected to be
            // stored during the app's start; later setup would leave them unset.
            super.onCreate();
        }
    }

    @Test
    public void theStartReadsATclBoxFromItsDeviceService() {
        // The "" default turns a missing key into a failed comparison rather than a null.
        assertEquals("TCL-L55", SharedPreferencesUtils.getString("dev_model", ""));
        assertEquals("token-9", SharedPreferencesUtils.getString("huan_token", ""));
        assertEquals("dnum-2002", SharedPreferencesUtils.getString("device_num", ""));
        assertEquals("tcl", SharedPreferencesUtils.getString("source", ""));
    }
}
