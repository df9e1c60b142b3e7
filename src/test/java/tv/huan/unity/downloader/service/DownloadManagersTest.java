package tv.huan.unity.downloader.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import stubs.content.ContentServer;
import tv.huan.unity.App;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.downloader.db.DownloadDBHelper;
import tv.huan.unity.downloader.db.DownloadDao;
import tv.huan.unity.downloader.utils.StorageUtils;
import tv.huan.unity.receiver.DownLoadReceiver;
import tv.huan.unity.util.Futils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagersTest {
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(Constant.DEFAULT_URL);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theUpdateIsDownloadedRecordedAndHandedToTheInstaller() throws Exception {
        // As HomePageTwoActivity wires it and its update dialog starts it.
        Context context = App.getContext();
        context.registerReceiver(new DownLoadReceiver(), new IntentFilter("tv.huan.unity.downloader.receiver"));
        String url = Constant.DEFAULT_URL + "/apk/unity-120.apk";
        DownloadDao dao = new DownloadDao(context);
        new DownloadManagers().setDownLoad(context, context.getPackageManager(), dao,
                ServiceManager.getInstance(context), url, "Q世界", context.getPackageName());

        Intent install = null;
        for (int i = 0; i < 1000 && install == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            install = shadowOf((Application) App.getContext()).getNextStartedActivity();
        }
        assertNotNull("no installer started", install);
        File apk = new File(StorageUtils.getFileRoot() + "unity-120.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(200 * 1024, apk.length());
        assertEquals(2, Futils.list.get(0).getStatus());
        assertEquals(2, dao.getStatusByUrl(url));
        try (Cursor row = DownloadDBHelper.getInstance(context).rawQuery(
                "select saved_path, total_size, current_size from downloads where url=?", new String[]{url})) {
            row.moveToFirst();
            assertEquals(apk.getPath() + " " + apk.length() + " " + apk.length(),
                    row.getString(0) + " " + row.getLong(1) + " " + row.getLong(2));
        }
    }
}
