/*
 * Robolectric tests that start WebViewActivity in a landscape 960x540 configuration, with either a
 * content id or a URL. They check what its web view loads, the headers sent with that load, the
 * JavaScript calls made after a sign-in or a finished page load, and where the back key leads.
 * Every test goes through open, which builds and shows the activity, stores it in the activity
 * field, and returns the shadow of the inner WebView. Tests then read the last loaded URL from
 * that shadow and drive its clients directly.
 */
package tv.huan.unity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import stubs.content.LoginSocket;
import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.ContentServerTestBase;
import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.jsinterface.WebViewLogin;
import tv.huan.unity.util.Futils;
import tv.huan.unity.util.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.huan.unity.ui.common.BaseActivityTest.until;

/** The web page screen on the catalogue's web asset 402 (a topic's page) and the sign-in websocket's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class WebViewActivityTest extends ContentServerTestBase {
    /**
     * The URL expected for content id 402, so it must equal exactly what the activity loads for
     * that id.
     */
    private static final String PAGE = Constant.DEFAULT_URL + "/topic/58ba2eb73fc9e25473170033";
    /**
     * Set by open, which replaces it on each call; tests use it for key events and to reach the
     * raw web view.
     */
    private Activity activity;

    /** Opens the screen as its callers do: a web asset's id (OpenActivityUtil) or a URL (the detail pages). */
    private ShadowWebView open(String extra, String value) {
        // extra is the key the activity reads, such as contentId or url, and value is always
        // passed as a string.
        Intent intent = new Intent(App.getContext(), WebViewActivity.class).putExtra(extra, value);
        // setup runs create, start and resume, and visible attaches the window, so views exist
        // before the web view is looked up.
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().visible().get();
        // X5's WebView, without its core, shows the system WebView inside.
        return shadowOf((WebView) ((ViewGroup) activity.findViewById(R.id.webview)).getChildAt(0));
    }

    @Test
    public void aWebAssetOrAUrlOpensInTheX5WebView() throws Exception {
        final ShadowWebView page = open("contentId", "402");
        until(() -> PAGE.equals(page.getLastLoadedUrl()));
        // These headers are the ones passed with the same load that the wait above saw.
        assertEquals("tvqvod", page.getLastAdditionalHttpHeaders().get("platform"));

        String other = Constant.DEFAULT_URL + "/topic/58ba2eb73fc9e25473170034";
        // The url path needs no wait: the page has already loaded by the time setup returns.
        assertEquals(other, open("url", other).getLastLoadedUrl());
    }

    @Test
    public void thePagesLoginObjectSignsTheScannedUserInAndTellsThePage() throws Exception {
        // The socket listens through the test server and is stopped in the finally block even when
        // an assertion fails.
        LoginSocket socket = LoginSocket.start(server, Constant.WEBSOCKET_URL);
        try {
            // Read before opening because the page must later receive this same device number.
            String dnum = SharedPreferencesUtils.getString("device_num", "");
            final ShadowWebView page = open("contentId", "402");
            ((WebViewLogin) page.getJavascriptInterface("webview_login")).login();
            // The scan is sent only after login has shown its dialog.
            until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // User 7 scans for this device, so the page gets a javascript: URL starting with
            // setJsUserId('7') that also calls setDeviceNum with dnum.
            socket.scan(dnum, 7);
            until(() -> page.getLastLoadedUrl().startsWith("javascript:setJsUserId('7');"));
            assertTrue(page.getLastLoadedUrl().contains("setDeviceNum('" + dnum + "');"));
        } finally {
            socket.stop();
        }
    }

    @Test
    public void theUsersDetailsGoToTheOpenedSitesPagesAloneNotToAFollowedLinksSite() throws Exception {
        final ShadowWebView page = open("url", PAGE);
        // The same inner WebView the shadow wraps, needed as the view argument of the client
        // callbacks.
        WebView system = (WebView) ((ViewGroup) activity.findViewById(R.id.webview)).getChildAt(0);
        // Progress 100 marks a finished load; on the opened site the activity answers it by
        // injecting the user id.
        page.getWebChromeClient().onProgressChanged(system, 100);
        assertTrue(page.getLastLoadedUrl().startsWith("javascript:setJsUserId("));

        // After a link to another host, a finished load must inject nothing, so the link stays the
        // last loaded URL.
        page.getWebViewClient().shouldOverrideUrlLoading(system, "https://example.org/news");
        page.getWebChromeClient().onProgressChanged(system, 100);
        assertEquals("https://example.org/news", page.getLastLoadedUrl());
    }

    @Test
    public void theBackKeyReturnsToTheHomeWhenThePageWasOpenedFromOutside() throws Exception {
        open("contentId", "402");
        // Set after open so it is in force when the back key is handled; the activity then
        // finishes and starts HomePageTertiaryActivity.
        Futils.isOtherAct = true;
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(HomePageTertiaryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
