/*
 * A ScrollView that changes how far it scrolls to bring a requested child rectangle, such as a
 * focused item, on screen. The framework passes the rect in content coordinates to
 * computeScrollDeltaToGetChildRectOnScreen. This version keeps the rect at least mFadingEdge
 * pixels (500 when unset) inside the top and bottom of the viewport. It clamps the delta so
 * scrolling stays within the single child's content.
 */
package tv.huan.unity.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SpecialScrollView extends ScrollView {

    public SpecialScrollView(Context context) {
        super(context, null, 0);
    }

    public SpecialScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SpecialScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Margin in pixels kept between the rect and the viewport edges; zero or a negative value
     * selects the 500 px default.
     */
    private int mFadingEdge;

    public void setFadingEdge(int fadingEdge) {
        mFadingEdge = fadingEdge;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        int scrollYDelta = 0;
        if (getChildCount() == 0) {
            return scrollYDelta;
        }
        int height = getHeight();
        int screenTopScroll = getScrollY();
        int screenBottomScroll = screenTopScroll + height;
        // Use a large default margin so the focused child stays well inside the visible area
        int extraScroll = mFadingEdge > 0 ? mFadingEdge : 500;
        // The margin is skipped when the rect starts at the content top or reaches the content
        // bottom, so the first and last items can sit flush. Example: height 1000, scrollY 0 and
        // margin 500 put both adjusted bounds at 500, so a rect 600..700 gives a delta of 700 -
        // 500 = 200.
        int adjustedScreenTopScroll = rect.top > 0 ? screenTopScroll + extraScroll : screenTopScroll;
        int adjustedScreenBottomScroll = rect.bottom < getChildAt(0).getHeight() ? screenBottomScroll - extraScroll : screenBottomScroll;

        if ((rect.bottom > adjustedScreenBottomScroll) && (rect.top > adjustedScreenTopScroll)) {
            // A rect taller than the viewport is aligned by its top edge, so its beginning stays
            // visible.
            if (rect.height() > height) {
                scrollYDelta += (rect.top - adjustedScreenTopScroll);
            } else {
                scrollYDelta += (rect.bottom - adjustedScreenBottomScroll);
            }
            int childHeight = getChildAt(0).getBottom();
            int distToChildBottom = childHeight - adjustedScreenBottomScroll;
            // Stops downward scrolling once the child's bottom meets the adjusted bottom bound.
            scrollYDelta = Math.min(scrollYDelta, distToChildBottom);
        } else if ((rect.top < adjustedScreenTopScroll) && (rect.bottom < adjustedScreenBottomScroll)) {
            if (rect.height() > height) {
                scrollYDelta -= (adjustedScreenBottomScroll - rect.bottom);
            } else {
                scrollYDelta -= (adjustedScreenTopScroll - rect.top);
            }
            // The delta is negative here and is limited to -scrollY, so scrolling never goes above
            // the content top.
            scrollYDelta = Math.max(scrollYDelta, -getScrollY());
        }
        return scrollYDelta;
    }

}
