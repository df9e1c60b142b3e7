/*
 * A TextView that reports focus from its own flag rather than real focus, so focus-dependent
 * behaviour such as marquee scrolling can run while another view holds focus.
 */
package tv.huan.unity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollForeverTextView extends TextView {
    boolean isFocusScroll = false;

    public ScrollForeverTextView(Context context) {
        super(context);
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFocusScroll(boolean isFocusScroll) {
        this.isFocusScroll = isFocusScroll;
    }

    /**
     * Returns only the flag set by setFocusScroll; actual focus state is ignored.
     */
    @Override
    public boolean isFocused() {
        return isFocusScroll;
    }
}
