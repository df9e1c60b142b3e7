package tv.huan.unity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Poster view of the history and order lists; the adapters load the posters into it.
 */
public class SimpleTagImageView extends ImageView {

    public SimpleTagImageView(Context context) {
        super(context);
    }

    /**
     * Adds nothing to ImageView; the adapters size it and load posters into it as into any
     * ImageView.
     */
    public SimpleTagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleTagImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
