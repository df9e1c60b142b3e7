/*
 * Checks that the message screen shows its title, date and content from intent extras. With a
 * messageid, it instead fetches the message from the content server, and the fetched text replaces
 * the messTitle extra. The server starts only after the first screen is checked, so that screen's
 * text comes from the extras alone.
 */
package tv.huan.unity.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.content.ContentServer;
import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.tools.Constant;

import static org.junit.Assert.assertEquals;
import static tv.huan.unity.ui.common.BaseActivityTest.until;

@RunWith(RobolectricTestRunner.class)
public class MyContentMessageActivityTest {

    /**
     * The id must name a TextView in the screen's layout.
     */
    private static String text(MyContentMessageActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aMessageComesFromTheExtrasOrByItsIdFromTheServer() throws Exception {
        Intent given = new Intent(App.getContext(), MyContentMessageActivity.class).putExtra("messTitle", "Tonight")
                .putExtra("messDate", "2026-12-14").putExtra("messContent", "Episode 12 at eight.");
        MyContentMessageActivity screen = Robolectric.buildActivity(MyContentMessageActivity.class, given).setup().get();
        assertEquals("Tonight", text(screen, R.id.my_message_content_title));
        assertEquals("2026-12-14", text(screen, R.id.my_message_content_date));
        assertEquals("Episode 12 at eight.", text(screen, R.id.my_message_content_content));

        ContentServer server = ContentServer.start(Constant.DEFAULT_URL);
        try {
            // The "ignored" title extra is put alongside the id to show that the fetched title
            // wins over it.
            Intent byId = new Intent(App.getContext(), MyContentMessageActivity.class)
                    .putExtra("messageid", "58b7dd403fc9e2549a443ca3").putExtra("messTitle", "ignored");
            MyContentMessageActivity fetched = Robolectric.buildActivity(MyContentMessageActivity.class, byId).setup().get();
            // The fetch answers asynchronously, so the title is polled for before the other fields
            // are read.
            until(() -> text(fetched, R.id.my_message_content_title).equals("Welcome to the circles"));
            assertEquals("2026-12-01", text(fetched, R.id.my_message_content_date));
            assertEquals("Join a circle to follow its topics and videos.", text(fetched, R.id.my_message_content_content));
        } finally {
            server.stop();
        }
    }
}
