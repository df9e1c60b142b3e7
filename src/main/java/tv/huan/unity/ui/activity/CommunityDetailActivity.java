package tv.huan.unity.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import tv.huan.unity.ui.fragment.CommunityDetailFragment;

/**
 * A community's detail page, in CommunityDetailFragment: the community the caller names
 * (communityId). A recommended community replaces the fragment. The fragment is a support one, so
 * this host is a FragmentActivity, not a BaseActivity. It is no OnFinishListener: after the last
 * video the page stays on the recommended communities.
 */
public class CommunityDetailActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment, so none is replaced again.
        if (savedInstanceState == null) {
            replaceFragment(getIntent().getStringExtra("communityId"), getIntent().getStringExtra("relationId"));
        }
    }

    /** Shows the community, starting from the video relationId ("" or null for the first). */
    public void replaceFragment(String communityId, String relationId) {
        // Into the window's content, with no layout of its own. No back stack: Back leaves the
        // screen rather than returning to the previous community.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                CommunityDetailFragment.create(this, communityId, relationId)).commit();
    }
}
