/*
 * Sends three pushes through the app's broadcast path: an empty one, an order message and a score
 * message, each encoded by PushServer. Only the score message ends up in the message list, marked
 * unread. Both non-empty messages are handed on, decoded and in order, as extras of started
 * services.
 */
package tv.huan.app.receiver;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubs.push.PushServer;
import tv.huan.unity.App;
import tv.huan.unity.db.dao.MessageListDAO;
import tv.huan.unity.entity.MessBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageBoxReceiverTest {

    /** As a push reaches the app: MessageFromServerReceiver relays it to MessageBoxReceiver. */
    private static void receive(String content) {
        // Idling the main looper runs the receivers before the next send, which keeps the three
        // messages in order.
        App.getContext().sendBroadcast(new Intent("tv.huan.unity.Message_Plus").putExtra("mContent", content));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aMessageIsDecodedStoredAndHandedOnWhileEmptyAndOrderMessagesAreNotStored() throws Exception {
        String order = "{\"msgType\":\"order\",\"channelCode\":\"cctv1\",\"pointTime\":\"2030-01-01 20:00:00\"}";
        String score = "{\"msgType\":\"sorce\",\"businessName\":\"Points\",\"pointTime\":\"2024-05-01 10:00:00\"}";
        // The DAOs are singletons: their database outlives a test.
        MessageListDAO.getInstance(App.getContext()).deleteAll();
        receive("");
        receive(PushServer.encode(order));
        receive(PushServer.encode(score));

        List<MessBody> stored = MessageListDAO.getInstance(App.getContext()).getMessageList();
        assertEquals(1, stored.size());
        assertEquals("Points", stored.get(0).getBusinessName());
        assertEquals("2024-05-01 10:00:00", stored.get(0).getPointTime());
        // A new message is stored as not yet opened.
        assertFalse(stored.get(0).isOpen());

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Each started service carries the decoded JSON text under "strongtvbox"; the empty push
        // starts none, so the queue ends after two.
        assertEquals(order, app.getNextStartedService().getStringExtra("strongtvbox"));
        assertEquals(score, app.getNextStartedService().getStringExtra("strongtvbox"));
        assertNull(app.getNextStartedService());
    }
}
