package tv.huan.unity.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager whose pages follow one another from top to bottom: each page is moved from its place
 * beside the current one to below it, and a vertical swipe is handed to the pager as a horizontal
 * one.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private static class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // position is the page's distance from the current one, in pages.
            page.setAlpha(position < -1 || position > 1 ? 0 : 1);
            // Cancels the pager's own sideways shift, so every page sits at the current page's x.
            page.setTranslationX(page.getWidth() * -position);
            // Then moves it one page height down or up per page of distance: at position 1 it sits
            // one height below.
            page.setTranslationY(page.getHeight() * position);
        }
    }

    /** Arrow keys don't page it: the pager follows its list. */
    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }

    /** Swaps the event's x and y, scaled to the other side. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // A point at x = 300 of 600 wide and y = 100 of 400 high becomes x = 150, y = 200. Width
        // and height must be non-zero.
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The same event goes on to the children when the pager doesn't take it, so its
        // coordinates are swapped back.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
