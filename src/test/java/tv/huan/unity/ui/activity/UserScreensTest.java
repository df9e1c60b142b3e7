/*
 * Covers four user-centre screens under Robolectric. The message list is checked for its unread
 * marker, opening and long-press deletion. Category subscriptions are toggled, submitted to the
 * local content server and read back. The about screen shows its version text, and the system
 * update screen is checked for its update check, paused-download handling and APK hand-off.
 * Messages go straight into MessageListDAO, subscriptions and the update check go through the base
 * class's server, and download rows go through DownloadDao.
 */
package tv.huan.unity.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.content.ContentServer;
import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.ContentServerTestBase;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.api.bean.user.UserSubscribe;
import tv.huan.unity.db.dao.MessageListDAO;
import tv.huan.unity.downloader.db.DownloadDao;
import tv.huan.unity.entity.MessBody;
import tv.huan.unity.ui.adapter.HpCategoriesSelectVpAdaper;
import tv.huan.unity.util.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.huan.unity.ui.common.BaseActivityTest.until;

/** The user's message, subscription, about and system update screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class UserScreensTest extends ContentServerTestBase {
    /**
     * The title fills both the business name and the huan words. Every message gets the same time
     * and type, so only title and content tell two messages apart.
     */
    private static MessBody message(String title, String content) {
        MessBody body = new MessBody();
        body.setBusinessName(title);
        body.setHuanWords(title);
        body.setMsgContent(content);
        body.setPointTime("2026-12-14");
        body.setMsgType("1");
        return body;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the text as drawn
    public void storedMessagesAreListedUnreadMarkedOpenedAndDeleted() throws Exception {
        MessageListDAO dao = MessageListDAO.getInstance(App.getContext());
        dao.deleteAll(); // the DAO is a singleton: rows of earlier tests stay in its database
        dao.addMessageToDB(message("Tonight", "Episode 12 at eight."));
        dao.addMessageToDB(message("Tomorrow", "Episode 13 at eight."));
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a remote's D-pad
        UserMessageActivity screen = Robolectric.buildActivity(UserMessageActivity.class).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.user_message_recycler);
        // Exactly the two messages stored above are listed.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        View marker = first.findViewById(R.id.adapter_user_message_iv);
        assertEquals(1, ((TextView) first.findViewById(R.id.adapter_user_message_tv)).getLineCount()); // the title reads whole
        // An unopened message shows its marker.
        assertEquals(View.VISIBLE, marker.getVisibility());

        first.performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyContentMessageActivity.class.getName(), opened.getComponent().getClassName());
        // The list order is not assumed: the opened message is identified by the title passed in
        // the intent.
        String title = opened.getStringExtra("messTitle");
        assertEquals(View.INVISIBLE, list.getLayoutManager().findViewByPosition(0).findViewById(R.id.adapter_user_message_iv).getVisibility());
        // Exactly the opened message is stored as open, and the other stays unread.
        for (MessBody stored : dao.getMessageList()) {
            assertEquals(title.equals(stored.getBusinessName()), stored.isOpen());
        }

        View item = list.getLayoutManager().findViewByPosition(0);
        item.requestFocus();
        // changeFlags adds FLAG_LONG_PRESS to a D-pad center down event, which arms deletion
        // without a real timed hold.
        item.dispatchKeyEvent(KeyEvent.changeFlags(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER), KeyEvent.FLAG_LONG_PRESS));
        ShadowLooper.idleMainLooper();
        // With deletion armed, the next click on the first row deletes it instead of opening it.
        list.getLayoutManager().findViewByPosition(0).performClick();
        ShadowLooper.idleMainLooper();
        List<MessBody> left = dao.getMessageList();
        assertEquals(1, left.size());
        // The remaining message is not the one opened and deleted from the first row.
        assertFalse(title.equals(left.get(0).getBusinessName()));
        // The adapter drops the deleted row as well as the DAO.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void subscribedCategoriesAreToggledSubmittedAndShownAgain() throws Exception {
        UserSubscribeActivity screen = Robolectric.buildActivity(UserSubscribeActivity.class).setup().visible().get();
        ViewPager pager = screen.findViewById(R.id.user_subscribe_pager);
        // The pager gets its adapter after the server answers, and its first page must be attached
        // before its views are read.
        until(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // The server starts with four subscribed categories.
        assertEquals(4, ((HpCategoriesSelectVpAdaper) pager.getAdapter()).getUserSubscribed().size());
        TextView music = pager.getChildAt(0).findViewById(R.id.tv_fourth);
        assertEquals("Music", music.getText().toString());
        // Music is one of the four, so this click unsubscribes it.
        music.performClick();
        screen.findViewById(R.id.user_subscribe_ok).performClick();
        // The ok button submits the subscriptions and then finishes the screen.
        until(screen::isFinishing);
        // Only rows for this device's number count, read from shared preferences with an empty
        // default: the four minus Music leave three.
        assertEquals(3, ContentServer.filter(server.stored("subscribes"), "dnum", SharedPreferencesUtils.getString("device_num", "")).size());

        // A new screen must show the three from the server, not the first screen's local toggles.
        UserSubscribeActivity again = Robolectric.buildActivity(UserSubscribeActivity.class).setup().visible().get();
        ViewPager shown = again.findViewById(R.id.user_subscribe_pager);
        until(() -> shown.getAdapter() != null && shown.getChildCount() > 0);
        List<UserSubscribe> marked = ((HpCategoriesSelectVpAdaper) shown.getAdapter()).getUserSubscribed();
        assertEquals(3, marked.size());
    }

    @Test
    public void aboutShowsTheVersionAndSystemUpdateDownloadsToTheInstaller() throws Exception {
        // Only setup(), without visible(), is needed to read the version text.
        UserAboutActivity about = Robolectric.buildActivity(UserAboutActivity.class).setup().get();
        String version = ((TextView) about.findViewById(R.id.user_about_version)).getText().toString();
        assertEquals("当前版本：110", version); // the manifest's versionCode

        UserSystemUpdateActivity update = Robolectric.buildActivity(UserSystemUpdateActivity.class).setup().visible().get();
        TextView state = update.findViewById(R.id.user_update_state);
        // The state text changes once the update check answers from the server.
        until(() -> state.getText().toString().startsWith("Version 1.2"));
        assertEquals(View.VISIBLE, update.findViewById(R.id.user_update_now).getVisibility());
        // Passing the request list as the message shows every request made if the config request
        // is missing.
        assertTrue(server.requests.toString(), server.requests.contains("GET /app/config"));
        // A download left running by a stopped app is paused by the first Enter; another app's stays recorded.
        String apk = Constant.DEFAULT_URL + "/apk/unity-120.apk";
        String other = Constant.DEFAULT_URL + "/apk/other.apk";
        DownloadDao downloads = new DownloadDao(update);
        // The app's APK is recorded with status 1 and another app's with status 3.
        downloads.save(apk, "/sdcard/unity-120.apk", 100, 50, 1);
        downloads.save(other, "/sdcard/other.apk", 100, 50, 3);
        update.findViewById(R.id.user_update_now).performClick();
        assertEquals("下载已暂停", ShadowToast.getTextOfLatestToast());
        // The first click moves the APK's status from 1 to 3, while the other row keeps its 3.
        assertEquals(3, downloads.getStatusByUrl(apk));
        assertEquals(3, downloads.getStatusByUrl(other));
        // Enter on the focused button then downloads the APK, which reaches the installer.
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        until(() -> shadowOf(update).peekNextStartedActivity() != null);
        // The started activity's type is the APK type, so the downloaded file reaches the
        // installer.
        assertEquals("application/vnd.android.package-archive", shadowOf(update).getNextStartedActivity().getType());
    }
}
