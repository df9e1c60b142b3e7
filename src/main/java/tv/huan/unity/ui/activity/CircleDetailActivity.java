package tv.huan.unity.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lorvirel.edu.tvplayer.bean.MediaBean;

import java.util.ArrayList;
import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.bean.response.ListData;
import tv.huan.unity.api.bean.response.Program;
import tv.huan.unity.api.bean.response.Teleplay;
import tv.huan.unity.ui.fragment.CircleDetailsFragment;

/**
 * A circle's detail page, in CircleDetailsFragment: the circle the caller names (contentId; with
 * tags or not, hasTag; the video to start from, relationId; its poster). It holds what the page's
 * fragments share: the play list (every tag's videos in tag order), the videos of each tag, the
 * selected tag and video, the teleplay, the programmes and whether the wiki is followed. The
 * fragment is a support one, so this host is a FragmentActivity, not a BaseActivity.
 */
public class CircleDetailActivity extends ProgramHostActivity<Program> implements CircleDetailsFragment.OnFinishListener {
    public ArrayList<MediaBean> playList;
    /**
     * Indexed by tag, in the same order as the tags; a slot may be null.
     */
    public List<ListData>[] tagList;
    public int detailsTagItem;
    public Teleplay tagTeleplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);
        // Only on the first create; after recreation the fragment manager restores the fragment,
        // so none is added twice.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction().add(R.id.circle_detail_container,
                    CircleDetailsFragment.create(this, intent.getBooleanExtra("hasTag", true), intent.getStringExtra("contentId"),
                            intent.getStringExtra("relationId"), intent.getStringExtra("poster"))).commit();
        }
    }

    /** The index in the play list of a tag's video. */
    public int getPlayListIndex(List<ListData> list, int position) {
        // position must lie within list. A video with no id matches nothing.
        String id = list.get(position).getId();
        for (int i = 0; playList != null && i < playList.size(); i++) {
            if (id != null && id.equals(playList.get(i).videoId)) {
                return i;
            }
        }
        // 0, the first video, when no match is found or there is no play list yet.
        return 0;
    }

    /** The tag whose videos hold the one playing this url; the selected tag when none does. */
    public int getFramentTagIndex(String url) {
        for (int tag = 0; tagList != null && tag < tagList.length; tag++) {
            if (indexIn(tagList[tag], url) >= 0) {
                return tag;
            }
        }
        return detailsTagFragment;
    }

    /** The position in a tag's videos of the one playing this url; the selected one when none is. */
    public int getFragmentTagListItem(int tag, String url) {
        // A tag past the end, or no tag list, counts as no match and gives the selected video.
        int position = tagList == null || tag >= tagList.length ? -1 : indexIn(tagList[tag], url);
        return position >= 0 ? position : detailsTagItem;
    }

    private static int indexIn(List<ListData> list, String url) {
        for (int i = 0; list != null && i < list.size(); i++) {
            // A null url matches nothing.
            if (url != null && url.equals(list.get(i).getUrl())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onFinish(boolean isFinishAct) {
        finish();
    }
}
