package tv.huan.unity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import tv.huan.unity.ui.fragment.SpecialVideosFragment;

/**
 * A circle's videos (a video special) in SpecialVideosFragment: the circle the caller names
 * (contentId), the video to start from (relationId) and its poster. The page closes when the
 * fragment finishes. A support-library activity, as the fragment is a support-library one.
 */
public class SpecialVideosActivity extends FragmentActivity implements SpecialVideosFragment.OnFinishListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // There is no layout of its own. The fragment fills the window's content view.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    SpecialVideosFragment.create(this, intent.getStringExtra("contentId"),
                            intent.getStringExtra("relationId"), intent.getStringExtra("poster"))).commit();
        }
    }

    @Override
    public void onFinish(boolean isOnKeyBack) {
        // Closes the same way whether or not back caused it.
        finish();
    }
}
