package tv.huan.unity.api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import tv.huan.unity.App;
import tv.huan.unity.jsinterface.WebViewLogin;

import static org.junit.Assert.assertEquals;

/** HuanApi's error path that no screen test takes: the sign-in QR code with the server down. */
@RunWith(RobolectricTestRunner.class)
public class HuanApiTest {

    @Test
    public void theSignInPagesQrCodeFailureShowsAToast() throws Exception {
        // No content server runs: the sign-in page asks for its QR code and shows the failure as a toast.
        new WebViewLogin(App.getContext(), null).login();
        // This is the same 10 s bound as Answer.await. It stops at the first toast.
        for (int i = 0; i < 1000 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The toast text must match the app's string exactly.
        assertEquals("登录二维码获取失败", ShadowToast.getTextOfLatestToast());
    }
}
