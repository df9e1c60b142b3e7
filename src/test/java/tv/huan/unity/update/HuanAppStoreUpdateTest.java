/*
 * Asks HuanAppStoreUpdate, pointed at the server's app store path, whether package tv.huan.unity
 * at version code 110 can update. It asks twice: first with nothing published, then after a record
 * at version 120 is added. Each (status, AppInfo) result reaches the listener, which pushes it
 * onto a bounded queue. The test polls that queue with a 10-second limit per answer.
 */
package tv.huan.unity.update;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import tv.huan.unity.App;
import tv.huan.unity.api.ContentServerTestBase;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.update.bean.AppInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HuanAppStoreUpdateTest extends ContentServerTestBase {
    /**
     * Capacity 2 covers the two checks. add throws IllegalStateException if a third result arrives
     * while two are still unpolled.
     */
    private final BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(2);
    private final HuanAppStoreUpdate.UpdateResultListener<AppInfo> listener = new HuanAppStoreUpdate.UpdateResultListener<AppInfo>() {
        @Override
        public boolean onUpdateResult(boolean status, AppInfo appInfo) {
            results.add(new Object[]{status, appInfo});
            return status;
        }

        @Override
        public void onDownloadCompleted(String url) {
        }
    };

    @Test
    public void theStoreOffersNoUpdateUntilANewerVersionIsPublished() throws Exception {
        HuanAppStoreUpdate update = new HuanAppStoreUpdate(App.getContext(), Constant.APP_STORE_URL + "/appstore/update");
        update.startCanUpdate(0, "tv.huan.unity", 110, listener);
        // poll returns null on timeout, so a missing answer ends the test with a
        // NullPointerException at the next line instead of hanging.
        Object[] none = results.poll(10, TimeUnit.SECONDS);
        assertEquals(false, none[0]);
        assertNull(none[1]);

        JsonObject published = new JsonObject();
        published.addProperty("apkpkgname", "tv.huan.unity");
        published.addProperty("apkvercode", "120");
        published.addProperty("fileurl", Constant.DEFAULT_URL + "/apk/unity-120.apk");
        // Adds the record to the server's stored "storeApps" list. Its version code 120, sent as a
        // string, is newer than the 110 the next query reports, so an update with this file url is
        // expected.
        server.stored("storeApps").add(published);
        update.startCanUpdate(0, "tv.huan.unity", 110, listener);
        Object[] offered = results.poll(10, TimeUnit.SECONDS);
        assertEquals(true, offered[0]);
        assertEquals(Constant.DEFAULT_URL + "/apk/unity-120.apk", ((AppInfo) offered[1]).getFileurl());
    }
}
