package tv.huan.unity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text cell of the category selection grid; the adapter fills, shows and hides each cell and
 * makes it focusable only when it holds a category.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    /**
     * Layouts inflate through this constructor. It adds nothing to TextView, so the adapter sets
     * the text, visibility and focusability of every cell.
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
