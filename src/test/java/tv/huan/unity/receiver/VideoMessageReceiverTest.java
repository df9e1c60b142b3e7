/*
 * Checks that the play-control broadcast becomes a PlayerMessEvent on EventBus carrying its
 * isPause extra, and that another action is ignored. The test subscribes itself and records each
 * event's pause flag.
 */
package tv.huan.unity.receiver;

import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import tv.huan.unity.App;
import tv.huan.unity.entity.PlayerMessEvent;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VideoMessageReceiverTest {
    private final List<Boolean> pauses = new ArrayList<>();

    @Subscribe
    public void onEvent(PlayerMessEvent event) {
        pauses.add(event.isPause());
    }

    @Test
    public void thePlayControlBroadcastReachesThePlayersOnEventBus() {
        EventBus.getDefault().register(this);
        // As the pop-up web page's htmlPlayControl sends it: play on, then pause (the default).
        App.getContext().sendBroadcast(new Intent("tv.huan.unity.action.Play_Control").putExtra("isPause", false));
        App.getContext().sendBroadcast(new Intent("tv.huan.unity.action.Play_Control"));
        App.getContext().sendBroadcast(new Intent("tv.huan.unity.action.Other"));
        // Runs the main looper so the queued broadcasts reach the receiver before the subscriber
        // is removed; the unrelated action adds nothing.
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().unregister(this);
        // The order follows the sends: false from the explicit extra, then true from the default.
        assertEquals("[false, true]", pauses.toString());
    }
}
