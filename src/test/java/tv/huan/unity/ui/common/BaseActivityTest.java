/*
 * Robolectric tests of the user corner that the screens share: a bare BaseActivity subclass and
 * the launcher's tertiary page are built against the content server and login socket from the test
 * base, then driven by clicks, key presses and QR scans. Each test starts signed out with a fresh
 * login socket. The helpers advance the main looper's clock while real threads keep running, so
 * HTTP replies, image loads and dialogs can settle before the assertions.
 */
package tv.huan.unity.ui.common;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonElement;
import com.lorvirel.edu.tvplayer.utils.EPVideoPlayUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.content.ContentServer;
import stubs.content.LoginSocket;
import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.Answer;
import tv.huan.unity.api.ContentServerTestBase;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.api.bean.user.User;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.ui.activity.HomePageTertiaryActivity;
import tv.huan.unity.user.UserService;
import tv.huan.unity.util.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest extends ContentServerTestBase {
    /** A screen with the user's corner, set up as the screens set theirs. */
    public static class Screen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The tests later look up tv_screenname, civ_avatar, iv_avatar_nopic and the dialogs'
            // buttons through this activity, so the layout must be set before setIvAvatar runs.
            setContentView(R.layout.user_avatar);
            setIvAvatar();
        }
    }

    /**
     * A new socket is opened for each test in startServers and closed in stopServers, so scans
     * from one test never reach the next.
     */
    private LoginSocket socket;
    /**
     * JUnit builds a new instance for each test, so this shadow is looked up again each time; it
     * is read for started services and for the latest popup window.
     */
    private final ShadowApplication app = shadowOf((Application) App.getContext());

    @Before
    public void startServers() throws Exception {
        socket = LoginSocket.start(server, Constant.WEBSOCKET_URL);
        // Logging out here makes every test begin with no user, whatever the previous test left
        // signed in.
        UserService.getInstance().logout();
    }

    @After
    public void stopServers() throws Exception {
        socket.stop();
    }

    /** Runs the main looper (and its clock) until the condition holds, at most 10 s. */
    public static void until(Callable<Boolean> condition) throws Exception {
        // Each round sleeps 10 ms of real time, so background threads can post their results, then
        // runs 10 ms of looper time; 1000 rounds bound the wait at about 10 s of each.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        // The condition is checked once more after the loop, so a timeout fails here rather than
        // later at a confusing assertion.
        assertTrue("waited in vain", condition.call());
    }

    /** Runs the main looper for half a second (of its clock) and checks that no media began to play meanwhile. */
    public static void assertNoReplay() throws Exception {
        // The counter is read before the 50 rounds of 10 ms; any play started during those 500 ms
        // changes it and fails the comparison.
        int plays = EPVideoPlayUtils.VIDEO_PLAY_NUM;
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertEquals(plays, EPVideoPlayUtils.VIDEO_PLAY_NUM);
    }

    /** Presses the keys as a remote does, through the activity's focused window: arrows move focus as Android moves it. */
    public static void press(Activity activity, int... keys) {
        for (int key : keys) {
            // Down and up are sent as a pair, and the looper is idled after each key, so whatever
            // the key posted runs before the next key arrives.
            activity.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            activity.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            ShadowLooper.idleMainLooper();
        }
    }

    private static void click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        // Idling runs the work that the click posted, such as dismissing the dialog or opening the
        // popup, before the caller looks for it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theMessageBoxIsLeftOffOnASyvovioBox() {
        SharedPreferencesUtils.putString("ProductChannel", "SyvoVio"); // as HuanUserAuth stores that brand
        Robolectric.buildActivity(Screen.class).setup();
        // Building the screen must start no service when this channel is stored.
        assertNull(app.getNextStartedService());
    }

    @Test
    public void theUserListSwitchesRemovesAndLogsOut() throws Exception {
        // This device is the one the catalogue gives Lin and Wei.
        String dnum = SharedPreferencesUtils.getString("device_num", "");
        // Only entries stored with "dnum-1001" are rewritten to this device's number, so the
        // server then lists those users for this device.
        for (JsonElement userDnum : ContentServer.filter(server.stored("userDnums"), "dnum", "dnum-1001")) {
            userDnum.getAsJsonObject().addProperty("dnum", dnum);
        }
        Answer<ResponseEntity<User>> lin = new Answer<>();
        HuanApi.getInstance().fetchUserInfo(7, 0, 20, lin);
        UserService.getInstance().modifyUser(lin.ok().getData());
        final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        final TextView name = (TextView) screen.findViewById(R.id.tv_screenname);
        final ImageView avatar = (ImageView) screen.findViewById(R.id.civ_avatar);
        assertEquals(View.GONE, screen.findViewById(R.id.iv_avatar_nopic).getVisibility());
        assertEquals("Lin", name.getText().toString());
        // Both waits rely on real threads: Glide must finish loading the avatar, and the user list
        // must be fetched with both users.
        until(() -> avatar.getDrawable() instanceof GlideBitmapDrawable && screen.userList.size() == 2);

        // The name opens the logout dialog; its left button the user list, Lin and Wei.
        name.performClick();
        click(ShadowDialog.getLatestDialog(), R.id.quit_dialog_positive);
        RecyclerView list = (RecyclerView) app.getLatestPopupWindow().getContentView().findViewById(R.id.rv_user_list);
        // The test waits for three rows to be laid out and expects Wei's row at index 1.
        until(() -> list.getChildCount() == 3);
        assertEquals("Wei", ((TextView) list.getChildAt(1).findViewById(R.id.tv_screenname)).getText().toString());

        // Wei's row switches to Wei.
        list.getChildAt(1).findViewById(R.id.ll_avatar).performClick();
        until(() -> name.getText().toString().equals("Wei"));
        // 8 is Wei's id; the QR test below signs in user 8 and sees the name "Wei".
        assertEquals(8, UserService.getInstance().getUserId());
        assertFalse(app.getLatestPopupWindow().isShowing());

        // Lin is removed from the device.
        name.performClick();
        click(ShadowDialog.getLatestDialog(), R.id.quit_dialog_positive);
        final RecyclerView again = (RecyclerView) app.getLatestPopupWindow().getContentView().findViewById(R.id.rv_user_list);
        until(() -> again.getChildCount() == 3);
        // Row 0 belongs to Lin, who is no longer the current user after the switch.
        again.getChildAt(0).findViewById(R.id.ll_remove).performClick();
        Dialog remove = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.remove_user_title),
                ((TextView) remove.findViewById(R.id.quit_dialog_title)).getText().toString());
        // In the removal dialog the negative button confirms; the wait below shows the server
        // entry and the row both disappearing.
        click(remove, R.id.quit_dialog_negative);
        // One stored entry for this device remains, Wei's, and the list drops from three rows to
        // two.
        until(() -> ContentServer.filter(server.stored("userDnums"), "dnum", dnum).size() == 1
                && again.getChildCount() == 2);

        // The logout dialog's right button signs Wei out.
        name.performClick();
        click(ShadowDialog.getLatestDialog(), R.id.quit_dialog_negative);
        assertFalse(UserService.getInstance().isSignedUp());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_avatar_nopic).getVisibility());
    }

    @Test
    public void theLaunchersAvatarSignsInTheUserWhoScansTheQrCode() throws Exception {
        HomePageTertiaryActivity screen = Robolectric.buildActivity(HomePageTertiaryActivity.class).setup().get();
        // The corner is hidden at first because startServers logged everyone out.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_avatar).getVisibility());

        screen.findViewById(R.id.iv_avatar_nopic).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog qrCode = ShadowDialog.getLatestDialog();
        // The socket tells the app that user 8 scanned the code for this device's number.
        socket.scan(SharedPreferencesUtils.getString("device_num", ""), 8);
        // The QR dialog closes only once the sign-in from the scan has been handled.
        until(() -> !qrCode.isShowing());

        assertEquals(8, UserService.getInstance().getUserId());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_avatar).getVisibility());
        assertEquals("Wei", ((TextView) screen.findViewById(R.id.tv_screenname)).getText().toString());
    }
}
