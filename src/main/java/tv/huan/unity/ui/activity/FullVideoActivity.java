package tv.huan.unity.ui.activity;

import android.content.Intent;

import com.lorvirel.edu.tvplayer.bean.MediaBean;
import com.lorvirel.edu.tvplayer.bean.VideoPointList;

import java.util.ArrayList;
import java.util.List;

import tv.huan.unity.ui.fragment.FullPlayerFragment;

/**
 * Plays one video full screen: the one its caller names (videoId, videoUrl, videoTitle, videoPic),
 * with its points (videoPoint), where it was opened from (videoFrom: "home" brings recommendations
 * after it unless showReco says otherwise), whether from a web page (isFromWebView), its
 * recommendation flag and access report codes.
 */
public class FullVideoActivity extends FullPlayerActivity {

    /**
     * Always a play list of exactly one video: the one named by the intent's extras.
     */
    @Override
    protected ArrayList<MediaBean> mediaList() {
        Intent intent = getIntent();
        ArrayList<MediaBean> list = new ArrayList<>();
        list.add(media(intent.getStringExtra("videoId"), intent.getStringExtra("videoUrl"), intent.getStringExtra("videoPic"),
                intent.getStringExtra("videoTitle"), 0));
        return list;
    }

    @Override
    protected FullPlayerFragment createFragment() {
        Intent intent = getIntent();
        // The points are copied into a new ArrayList. A missing extra passes null, not an empty
        // list.
        List<VideoPointList> points = (List<VideoPointList>) intent.getSerializableExtra("videoPoint");
        // Omitted extras fall back to 0 for videoRecommend and false for isFromWebView.
        return FullPlayerFragment.create(this, intent.getStringExtra("videoFrom"), intent.getIntExtra("videoRecommend", 0),
                points == null ? null : new ArrayList<>(points), null, null, intent.getBooleanExtra("isFromWebView", false),
                intent.getStringArrayExtra("access"), intent.getStringExtra("showReco"), 0, null);
    }
}
