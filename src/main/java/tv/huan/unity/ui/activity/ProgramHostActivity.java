package tv.huan.unity.ui.activity;

import android.support.v4.app.FragmentActivity;

import java.util.List;

import tv.huan.unity.api.bean.special.ProgramAsset;

/**
 * A detail page that hosts CircleDetailsProgramFragment (a circle's or a special's): the
 * programmes, whether the wiki is followed, the selected tag and the tag of a playing video.
 */
public abstract class ProgramHostActivity<P extends ProgramAsset> extends FragmentActivity {
    /**
     * Public fields, so the hosted fragments read and write them directly.
     */
    public List<P> tagProgramList;
    public int wikiIsAttention;
    public int detailsTagFragment;

    /** The tag whose videos hold the playing one; the selected tag when none does. */
    public abstract int getFramentTagIndex(String video);
}
