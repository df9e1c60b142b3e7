package tv.huan.unity.jsinterface;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.content.ContentServer;
import stubs.content.LoginSocket;
import tv.huan.unity.R;
import tv.huan.unity.api.Answer;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.api.bean.user.User;
import tv.huan.unity.api.bean.user.UserDnum;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.user.UserService;
import tv.huan.unity.util.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebViewLoginTest {
    private ContentServer server;
    private LoginSocket socket;

    @Before
    public void startServers() throws Exception {
        server = ContentServer.start(Constant.DEFAULT_URL);
        socket = LoginSocket.start(server, Constant.WEBSOCKET_URL);
        SharedPreferencesUtils.putString("device_num", "dnum-2002");
    }

    @After
    public void stopServers() throws Exception {
        socket.stop();
        server.stop();
    }

    @Test
    public void theScannedUserIsSignedInAndUsed() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final User[] signedIn = new User[1];
        new WebViewLogin(page, new WebViewLogin.Callback<User>() {
            @Override
            public void onCompleted(User data) {
                signedIn[0] = data;
            }

            @Override
            public void onClose(String msg) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        }).login();
        for (int i = 0; i < 1000 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Dialog qrCode = ShadowDialog.getLatestDialog();
        assertTrue(qrCode.isShowing());
        assertNotNull(((BitmapDrawable) ((ImageView) qrCode.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap());

        // User 7 scans the code with the phone; the page asks every 1.5 s.
        socket.scan("dnum-2002", 7);
        for (int i = 0; i < 1000 && signedIn[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertEquals("Lin", signedIn[0].getNickname());
        assertFalse(qrCode.isShowing());
        assertEquals(7, UserService.getInstance().getUserId());
        assertEquals(Constant.DEFAULT_URL + "/img/user-7.png", UserService.getInstance().getAvatar());
        assertEquals(7, HuanApi.getInstance().getUser().getUserId());
        Answer<ResponseEntity<List<UserDnum>>> users = new Answer<>();
        HuanApi.getInstance().fetchUserList(0, 20, users);
        assertEquals(2, users.ok().getData().size());
    }
}
