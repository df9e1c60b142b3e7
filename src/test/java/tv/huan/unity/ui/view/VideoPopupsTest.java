/*
 * Shows VideoListView and VideoRecoView as pop-ups over a visible Activity and captures what they
 * post on the default EventBus. The test instance registers in setUp and unregisters in tearDown.
 * Its two @Subscribe methods append every MessageEvent and FullRecoBean to posted in arrival
 * order, so index 0 is a test's first post. Registration has to come before the clicks.
 * Unregistering keeps an old instance from also receiving the next test's events.
 */
package tv.huan.unity.ui.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.lorvirel.edu.tvplayer.bean.FullRecoBean;
import com.lorvirel.edu.tvplayer.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.ContentServerTestBase;
import tv.huan.unity.api.bean.response.Datas;
import tv.huan.unity.api.bean.response.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The player's two pop-ups: the chosen video, or the quit, goes out on EventBus. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class VideoPopupsTest extends ContentServerTestBase {
    private Activity activity;
    /**
     * Both event types share one list so their relative order is kept.
     */
    private final List<Object> posted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onVideoChosen(MessageEvent event) {
        posted.add(event);
    }

    @Subscribe
    public void onRecommendation(FullRecoBean bean) {
        posted.add(bean);
    }

    @Test
    public void videoListPostsTheClickedVideoAndCloses() {
        List<Video> videos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Video video = new Video();
            video.setTitle("Part " + i);
            video.setUrl("http://videos.test/part" + i + ".m3u8");
            videos.add(video);
        }
        VideoListView popup = new VideoListView(activity);
        // The second argument, 2, is expected to mark row 2 as playing, and row 0 is expected to
        // show no marker.
        popup.setList(videos, 2);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Runs pending main-looper work so the rows are laid out before they are looked up by
        // position.
        ShadowLooper.idleMainLooper();
        View list = popup.getContentView().findViewById(R.id.videolist_recycle);
        View first = ((tv.huan.tvecycler.widget.TvRecyclerView) list).getLayoutManager().findViewByPosition(0);
        View playing = ((tv.huan.tvecycler.widget.TvRecyclerView) list).getLayoutManager().findViewByPosition(2);
        // The row being played carries the marker; rows are as wide as the dimension says.
        assertEquals(View.VISIBLE, playing.findViewById(R.id.video_view_item_icon).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.video_view_item_icon).getVisibility());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.video_list_view_recycle_dynimic_width),
                first.getWidth());

        // After the click, the pop-up must be closed and row 0 must show the marker. The
        // MessageEvent must carry "videoList", row 0's url as its values, its title and position
        // 0.
        first.performClick();
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, first.findViewById(R.id.video_view_item_icon).getVisibility());
        MessageEvent event = (MessageEvent) posted.get(0);
        assertEquals("videoList", event.getName());
        assertEquals("http://videos.test/part0.m3u8", event.getValues());
        assertEquals("Part 0", event.getTitle());
        assertEquals(0, event.getPosition());
    }

    @Test
    public void recommendationsPostTheClickedOneAndTheQuit() {
        List<Datas> recommended = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Datas datas = new Datas();
            datas.setId("topic" + i);
            datas.setTitle("Topic " + i);
            // Types run from 1 to 3, so row 1 has type 2, and the chosen event's expected position
            // of 2 matches that type rather than the row index.
            datas.setType(i + 1);
            recommended.add(datas);
        }
        // The full-screen player builds it on the application context.
        VideoRecoView popup = new VideoRecoView(App.getContext());
        popup.setList(recommended);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ShadowLooper.idleMainLooper();
        View quit = popup.getContentView().findViewById(R.id.video_reco_quit);
        // The quit button is expected to have focus on opening.
        assertTrue(quit.isFocused());

        quit.performClick();
        // Quit only posts a FullRecoBean with the quit tag, and the pop-up itself stays open.
        assertTrue(popup.isShowing());
        FullRecoBean quitting = (FullRecoBean) posted.get(0);
        assertEquals(FullRecoBean.QUIT_VIDEO_RECO_TAG, quitting.getRecoTag());

        // The recommendation list uses a different TvRecyclerView class from VideoListView's, so
        // each is named by its full package.
        com.owen.tvrecyclerview.widget.TvRecyclerView list = popup.getContentView().findViewById(R.id.video_recycleview);
        list.getLayoutManager().findViewByPosition(1).performClick();
        // Index 1, because the quit event already sits at index 0.
        FullRecoBean chosen = (FullRecoBean) posted.get(1);
        assertEquals(FullRecoBean.DETAILS_RECO_TAG, chosen.getRecoTag());
        assertEquals(2, chosen.getPosition());
        assertEquals("topic1", chosen.getCircleId());
        assertEquals("Topic 1", chosen.getTitle());
        assertFalse(popup.isShowing());
    }
}
