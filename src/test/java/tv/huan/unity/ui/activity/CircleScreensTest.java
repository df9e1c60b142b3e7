/*
 * Starts the atlas, circle-info and circle-special screens directly with intent extras, against
 * the content server that ContentServerTestBase provides as server. The tests check what each
 * screen shows, which requests it makes and the intents its list clicks start. The helpers drive
 * each activity through setup, poll until list children exist before reading titles, and assert
 * that a click opens TopicActivity with the clicked position. Each test also covers an empty or
 * failed case: an empty image list, an unknown circle id and a stopped server.
 */
package tv.huan.unity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.ContentServerTestBase;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.response.Content;
import tv.huan.unity.api.bean.response.Image;
import tv.huan.unity.api.bean.response.Topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.huan.unity.ui.common.BaseActivityTest.until;

/** The atlas, circle-info and circle-special screens, started with the extras their callers put. */
@RunWith(RobolectricTestRunner.class)
public class CircleScreensTest extends ContentServerTestBase {
    /**
     * A circle id that the test server answers with two images and a list of topics, as the
     * assertions below rely on.
     */
    private static final String CIRCLE = "58ac19263fc9e2222f1ce193";

    /**
     * setup() runs create, start and resume; work that finishes later has to be awaited with
     * until.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The id must be in the activity's layout, or findViewById returns null here.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The title of the item at position, once the list shows it. */
    private static String item(Activity activity, int list, int position, int title) throws Exception {
        // Items attach after the data arrives, so this polls for the child count. Child index
        // equals adapter position only while the list sits unscrolled at its start.
        RecyclerView recycler = (RecyclerView) activity.findViewById(list);
        until(() -> recycler.getChildCount() > position);
        return ((TextView) recycler.getChildAt(position).findViewById(title)).getText().toString();
    }

    /** Clicks the item at position and answers the topic page's intent it started. */
    private static Intent click(Activity activity, int list, int position) {
        ((RecyclerView) activity.findViewById(list)).getChildAt(position).performClick();
        // The -1 default makes the position check fail when the topicsPosition extra is missing.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("tv.huan.unity.ui.activity.TopicActivity", started.getComponent().getClassName());
        assertEquals(position, started.getIntExtra("topicsPosition", -1));
        return started;
    }

    /** Whether the picture came (a cross-fade from the placeholder colour, or the picture). */
    private static boolean loaded(View view) {
        // Null means nothing is set yet, and a ColorDrawable is the placeholder; anything else
        // counts as loaded.
        Drawable drawable = ((ImageView) view).getDrawable();
        return drawable != null && !(drawable instanceof ColorDrawable);
    }

    @Test
    public void theAtlasShowsTheCirclesPicturesTheChosenOneLarge() throws Exception {
        // The same images the server holds for CIRCLE are fetched through the API and passed in,
        // as the screen's callers do.
        List<Image> images = HuanApi.getInstance().getCircleInfo(CIRCLE).getData().getImages();
        // pictureIndex 1 makes the second picture the large one.
        Intent intent = new Intent().putExtra("imagesList", (Serializable) images).putExtra("pictureIndex", 1);
        AtlasActivity atlas = start(AtlasActivity.class, intent);
        View big = atlas.findViewById(R.id.atlas_img);
        RecyclerView row = (RecyclerView) atlas.findViewById(R.id.atlas_recycleview);
        // Two row children means both images are listed; all three ImageViews must hold a real
        // picture.
        until(() -> loaded(big) && row.getChildCount() == 2
                && loaded(row.getChildAt(0).findViewById(R.id.circlr_details_atlas_item_img))
                && loaded(row.getChildAt(1).findViewById(R.id.circlr_details_atlas_item_img)));
        // Each size is fetched apart: both pictures for the row, the second once more, large.
        assertEquals(1, Collections.frequency(server.requests, "GET /img/still-1.png"));
        assertEquals(2, Collections.frequency(server.requests, "GET /img/still-2.png"));

        // A click shows the first one large; an atlas without pictures shows the no-data text.
        row.getChildAt(0).performClick();
        // Clicking the first picture fetches still-1 once more at the large size, so its count
        // goes from 1 to 2.
        until(() -> Collections.frequency(server.requests, "GET /img/still-1.png") == 2);
        // An empty ArrayList is Serializable; with no pictures, the screen shows the no-data view.
        AtlasActivity empty = start(AtlasActivity.class, new Intent().putExtra("imagesList", new ArrayList<Image>()));
        assertTrue(shown(empty, R.id.atlas_error_nodata));
    }

    @Test
    public void circleInfoShowsTheCirclesTopicsAndOpensOne() throws Exception {
        // The poster URL points at the local test server's image path.
        Intent intent = new Intent().putExtra("contentId", CIRCLE).putExtra("poster", "http://127.0.0.1:18090/img/circle-cover.png");
        CircleInfoActivity info = start(CircleInfoActivity.class, intent);
        // item waits for child 1 and reads its title, here the second topic of the circle.
        assertEquals("Best supporting role", item(info, R.id.circle_info_recycleview, 1, R.id.circle_info_item_name));
        assertEquals("Evening Drama Circle", ((TextView) info.findViewById(R.id.circle_info_title)).getText().toString());

        // The extra carries the whole topic list, not only the clicked one, so its entry at index
        // 1 is checked.
        List<Topic> topics = (List<Topic>) click(info, R.id.circle_info_recycleview, 1).getSerializableExtra("topicsList");
        assertEquals("58ba2eb73fc9e25473170034", topics.get(1).getId());

        // A circle the server doesn't know shows the no-data text.
        CircleInfoActivity unknown = start(CircleInfoActivity.class, new Intent().putExtra("contentId", "no-such-circle"));
        // The lookup answers asynchronously, so the no-data view is polled for.
        until(() -> shown(unknown, R.id.circle_info_error_nodata));
    }

    @Test
    public void circleSpecialShowsTheThemesContentsAndOpensOne() throws Exception {
        // isSingle and contentId are the extras a caller puts for a single theme.
        Intent intent = new Intent().putExtra("isSingle", true).putExtra("contentId", "58be75bf3fc9e2549716ddc4");
        CircleSpecialActivity special = start(CircleSpecialActivity.class, intent);
        assertEquals("Dumplings at home", item(special, R.id.circle_special_recycleview, 1, R.id.circle_special_item_title));
        assertEquals("Winter specials", ((TextView) special.findViewById(R.id.circle_special_title)).getText().toString());

        // As for topics, the full contents list travels with the click, and index 1 is the one
        // clicked.
        List<Content> contents = (List<Content>) click(special, R.id.circle_special_recycleview, 1).getSerializableExtra("contentsList");
        assertEquals("58ba2eb73fc9e25473170035", contents.get(1).getContentId());

        // Without the server the load fails and the no-data text shows.
        server.stop();
        // The same intent is reused; with server stopped, the request fails and the no-data view
        // must show.
        CircleSpecialActivity failed = start(CircleSpecialActivity.class, intent);
        until(() -> shown(failed, R.id.circle_special_error_nodata));
    }
}
