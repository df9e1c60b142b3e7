package tv.huan.unity.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lorvirel.edu.tvplayer.bean.MediaBean;

import java.util.ArrayList;
import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.bean.asset.Community;
import tv.huan.unity.api.bean.asset.VideoAsset;
import tv.huan.unity.api.bean.special.ProgramAsset;
import tv.huan.unity.ui.fragment.SpecialTopicComprehensiveFragment;

/**
 * A special's page, in SpecialTopicComprehensiveFragment: the special the caller names
 * (contentId; its poster; with tags or not, hasTag). It holds what the page's fragments share:
 * the special's communities and each one's videos, the play list (all of them in community order),
 * the selected community and video, the programmes and whether the wiki is followed. The fragment
 * is a support one, so this host is a FragmentActivity, not a BaseActivity.
 */
public class SpecialTopicComprehensiveActivity extends ProgramHostActivity<ProgramAsset> implements SpecialTopicComprehensiveFragment.OnFinishListener {
    public ArrayList<MediaBean> playList;
    public List<Community> communityList;
    /**
     * tagList[i] holds the videos of communityList's i-th community. indexIn treats a null entry
     * as empty.
     */
    public List<VideoAsset>[] tagList;
    /**
     * The selected video's position: getFragmentTagListItem's fallback.
     */
    public int detailsTagItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_topic_comprehensive);
        // Only on first creation. A recreated activity gets its fragment back from the fragment
        // manager, and adding again would stack a second one.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction().add(R.id.special_topic_container,
                    SpecialTopicComprehensiveFragment.create(this, intent.getBooleanExtra("hasTag", true), intent.getStringExtra("contentId"),
                            intent.getStringExtra("relationId"), intent.getStringExtra("poster"))).commit();
        }
    }

    /** The index in the play list of a community's video. */
    public int getPlayListIndex(List<VideoAsset> list, int position) {
        // Ids are compared as strings: id 42 matches videoId "42".
        String id = "" + list.get(position).getId();
        for (int i = 0; playList != null && i < playList.size(); i++) {
            if (id.equals(playList.get(i).videoId)) {
                return i;
            }
        }
        // A video missing from the play list, or no play list, gives 0, the first entry.
        return 0;
    }

    /** The community whose videos hold this one; the selected community when none does. */
    public int getFramentTagIndex(String videoId) {
        for (int tag = 0; tagList != null && tag < tagList.length; tag++) {
            if (indexIn(tagList[tag], videoId) >= 0) {
                return tag;
            }
        }
        return detailsTagFragment;
    }

    /** The position of a video in a community's videos; the selected one when it isn't there. */
    public int getFragmentTagListItem(int tag, String videoId) {
        // A tag past the end, or no tag lists, falls back like a missing video.
        int position = tagList == null || tag >= tagList.length ? -1 : indexIn(tagList[tag], videoId);
        return position >= 0 ? position : detailsTagItem;
    }

    private static int indexIn(List<VideoAsset> list, String videoId) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (("" + list.get(i).getId()).equals(videoId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onFinish(boolean status) {
        // The page closes whatever status says.
        finish();
    }
}
