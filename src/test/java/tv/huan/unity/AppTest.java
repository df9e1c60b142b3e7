/*
 * Checks that App.startWebService starts WebViewService, and that the service shows the given page
 * in a window of its own for the given number of seconds and then stops. The test takes the
 * started intent, runs the service with it, and finds the page by searching the window manager's
 * views for a WebView.
 */
package tv.huan.unity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.huan.unity.entity.MessBody;
import tv.huan.unity.service.WebViewService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Depth-first: first the view itself, then each child in order. Returns the first WebView
     * found, or null when there is none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theWebServiceShowsThePageForItsSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        MessBody message = new MessBody();
        message.setChannelCode("circle-7");
        // Five seconds for the page; the message's channel code is carried into the page's user
        // agent.
        App.startWebService(5, "http://127.0.0.1/act.html", "v1", "ACT", message);
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<WebViewService> service = Robolectric.buildService(WebViewService.class, started).create().startCommand(0, 1);

        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> windows = windowManager.getViews();
        // The service adds exactly one window, and it holds the page.
        assertEquals(1, windows.size());
        WebView page = webView(windows.get(0));
        assertNotNull(page);
        assertEquals("http://127.0.0.1/act.html", shadowOf(page).getLastLoadedUrl());
        // The channel code appears between pipes, as one of the agent's fields.
        assertTrue(page.getSettings().getUserAgentString(), page.getSettings().getUserAgentString().contains("|circle-7|"));

        // Idling five seconds lets the timer run out: the window is removed and the service stops
        // itself.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, windowManager.getViews().size());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
