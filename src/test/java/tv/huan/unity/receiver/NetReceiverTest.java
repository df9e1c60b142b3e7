/*
 * Tests the network receiver's static register and unregister calls. A connectivity broadcast with
 * a connected network posts a TagListMessageEvent on EventBus, while none is posted with no
 * network or after unregistering. The test class subscribes itself and records each event as
 * tagId:id in posted.
 */
package tv.huan.unity.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import tv.huan.unity.App;
import tv.huan.unity.api.ContentServerTestBase;
import tv.huan.unity.util.TagListMessageEvent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetReceiverTest extends ContentServerTestBase {
    private final List<String> posted = new ArrayList<>();

    @Before
    public void start() throws Exception {
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // Unregistering in teardown as well keeps a failed test from leaving the receiver on for
        // later tests.
        NetReceiver.unregisterReceiver();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(TagListMessageEvent event) {
        posted.add(event.getTagId() + ":" + event.getId());
    }

    /**
     * Sets the active network on the shadowed connectivity service, broadcasts CONNECTIVITY_ACTION
     * and runs the main looper, so the receiver has run before the caller checks posted.
     */
    private static void networkChangesTo(NetworkInfo network) {
        ConnectivityManager connectivity = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        App.getContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theRegisteredReceiverPostsWhenTheNetworkComesBack() {
        // As HomePageTwoActivity.onCreate registers it, twice over as a screen may.
        NetReceiver.registerReceiver();
        NetReceiver.registerReceiver();

        // A null active network means no connection, so nothing is posted.
        networkChangesTo(null);
        assertEquals("[]", posted.toString());

        networkChangesTo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        // There is a single event, tag 2 with id "the net ok!", although the receiver was
        // registered twice.
        assertEquals("[2:the net ok!]", posted.toString());

        // After unregistering, a Wi-Fi connection posts nothing more.
        NetReceiver.unregisterReceiver();
        networkChangesTo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("[2:the net ok!]", posted.toString());
    }
}
