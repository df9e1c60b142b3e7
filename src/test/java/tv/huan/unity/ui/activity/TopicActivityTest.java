/*
 * Opens TopicActivity by topic id, against the server from ContentServerTestBase, with user id 7
 * set. It checks the URL loaded into the WebView and the like count. Centre then Enter add and
 * then remove a like, both on screen and in the server's stored hitLikes. An unknown id shows the
 * no-data view with the loading view invisible. open builds the activity in stages, so the
 * page-load callbacks can fire between create and start.
 */
package tv.huan.unity.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.content.ContentServer;
import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.ContentServerTestBase;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.tools.Constant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tv.huan.unity.ui.common.BaseActivityTest.until;

@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest extends ContentServerTestBase {
    private static final String FINALE = "58ba2eb73fc9e25473170033";

    @Before
    public void setUp() throws Exception {
        // The like requests below run with this user id set on the API singleton.
        HuanApi.getInstance().setUserId(7);
    }

    /** Started as the home page starts it, with the topic's id. */
    private static TopicActivity open(String id) {
        Intent intent = new Intent(App.getContext(), TopicActivity.class).putExtra("topicsId", id);
        // Only create runs here, so the WebView exists before the activity starts.
        ActivityController<TopicActivity> controller = Robolectric.buildActivity(TopicActivity.class, intent).create();
        // The page "loads" in Robolectric's WebView as soon as it is asked for.
        shadowOf((WebView) controller.get().findViewById(R.id.forum_markdown_custom)).performSuccessfulPageLoadClientCallbacks();
        // The rest of the lifecycle runs after the page callbacks have fired.
        return controller.start().resume().visible().get();
    }

    @Test
    public void theTopicShowsItsPageAndLikesThatTheHeartSendsAndCancels() throws Exception {
        TopicActivity topic = open(FINALE);
        TextView likes = (TextView) topic.findViewById(R.id.forum_like);
        // The heart becomes visible once the topic has loaded.
        until(() -> topic.findViewById(R.id.forum_praise).getVisibility() == View.VISIBLE);
        assertEquals(Constant.DEFAULT_URL + "/topic/" + FINALE,
                shadowOf((WebView) topic.findViewById(R.id.forum_markdown_custom)).getLastLoadedUrl());
        // The server's count for this topic starts at 41.
        assertEquals("41", likes.getText().toString());

        // Centre adds a like: the count goes from 41 to 42, and the server stores one hitLikes
        // record for this topic.
        topic.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        until(() -> likes.getText().toString().equals("42"));
        assertEquals(1, ContentServer.filter(server.stored("hitLikes"), "contentId", FINALE).size());

        // Enter on a liked topic cancels it: back to 41, with no hitLikes left.
        topic.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        until(() -> likes.getText().toString().equals("41"));
        assertEquals(0, server.stored("hitLikes").size());
    }

    @Test
    public void anUnknownTopicShowsTheErrorView() throws Exception {
        TopicActivity topic = open("no-such-topic");
        until(() -> topic.findViewById(R.id.forum_nodata).getVisibility() == View.VISIBLE);
        // The loading view ends up INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, topic.findViewById(R.id.forum_loadding_view).getVisibility());
    }
}
