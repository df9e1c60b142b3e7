package tv.huan.unity.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scroll view of the detail pages and the grid home: a SpecialScrollView, which keeps a
 * focused child well inside the visible part.
 */
public class DetailsScrollView extends SpecialScrollView {

    public DetailsScrollView(Context context) {
        super(context);
    }

    /**
     * Layouts inflate through this constructor. All three constructors only pass on to
     * SpecialScrollView, which holds the focus scrolling.
     */
    public DetailsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
