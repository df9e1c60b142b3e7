package tv.huan.unity.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.lorvirel.edu.tvplayer.PlayerSettings;
import com.lorvirel.edu.tvplayer.bean.MediaBean;

import java.util.ArrayList;
import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.bean.asset.IndexMetadata;
import tv.huan.unity.ui.fragment.FullPlayerFragment;

/**
 * Plays the videos of a list full screen (OpenActivityUtil: the latest videos, a category's),
 * from the chosen one on, in FullPlayerFragment. The fragment is a support one, so this host is a
 * FragmentActivity, not a BaseActivity. The player's settings get the list; the fragment closes
 * the screen through onFinish, which hands back its result.
 */
public class FullPlayerActivity extends FragmentActivity implements FullPlayerFragment.OnFinishListener {
    public static final String VIDEO_ASSETS = "videoAssets";
    public static final String PLAY_INDEX = "playIndex";
    public static final String LOAD_MORE_FROM = "loadMoreFrom";
    public static final String FROM_CONTENT_ID = "fromContentId";

    private FullPlayerFragment mPlayerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_player);
        // Set on every create, recreation included, before the fragment is added or found.
        PlayerSettings settings = PlayerSettings.getInstance(this);
        settings.setMediaList(mediaList());
        // 0, the first video, when no index is given.
        settings.setPlayIndex(getIntent().getIntExtra(PLAY_INDEX, 0));
        if (savedInstanceState == null) {
            mPlayerFragment = createFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.full_player_container, mPlayerFragment).commit();
        } else {
            // After recreation, the fragment the manager restored is used rather than a new one.
            mPlayerFragment = (FullPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.full_player_container);
        }
    }

    /** The videos to play, in order. */
    protected ArrayList<MediaBean> mediaList() {
        ArrayList<MediaBean> list = new ArrayList<>();
        // Unchecked: the extra must be a list of IndexMetadata.
        List<IndexMetadata> assets = (List<IndexMetadata>) getIntent().getSerializableExtra(VIDEO_ASSETS);
        if (assets != null) {
            for (IndexMetadata asset : assets) {
                // The cid as text serves as both id and videoId; there is no play URL yet.
                list.add(media("" + asset.getCid(), null, asset.getCoverImage(), asset.getTitle(), asset.getDuration()));
            }
        }
        return list;
    }

    protected FullPlayerFragment createFragment() {
        // Subclasses override this to pass their own arguments.
        return FullPlayerFragment.create(this, null, 0, null, null, null, false, null, null,
                getIntent().getIntExtra(LOAD_MORE_FROM, 0), getIntent().getStringExtra(FROM_CONTENT_ID));
    }

    protected static MediaBean media(String videoId, String playUrl, String imageUrl, String name, int duration) {
        MediaBean media = new MediaBean();
        media.id = videoId;
        media.videoId = videoId;
        media.playUrl = playUrl;
        media.imageUrl = imageUrl;
        media.name = name;
        media.duration = duration;
        return media;
    }

    /** The player has no focused view: the remote's keys go to the fragment first. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A key the fragment takes goes no further. mPlayerFragment is set in onCreate, before
        // keys arrive.
        return mPlayerFragment.onKey(event.getKeyCode(), event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void onFinish(boolean fromCompletion) {
        // The fragment builds the result handed back to the caller.
        setResult(RESULT_OK, mPlayerFragment.getResultIntent());
        finish();
    }
}
