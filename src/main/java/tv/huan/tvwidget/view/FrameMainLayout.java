package tv.huan.tvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout that draws the child brought to front (View.bringToFront) last, so that a tile
 * scaled up covers its neighbours, while the order of the children, and so focus, stays as laid
 * out.
 */
public class FrameMainLayout extends FrameLayout {
    private WidgetTvViewBring mWidgetTvViewBring;

    public FrameMainLayout(Context context) {
        this(context, null);
    }

    public FrameMainLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameMainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this, getChildDrawingOrder is never called.
        setChildrenDrawingOrderEnabled(true);
        mWidgetTvViewBring = new WidgetTvViewBring(this);
    }

    @Override
    public void bringChildToFront(View child) {
        // Not calling super leaves the child list, and so the focus order, unchanged. Only the
        // drawing order changes.
        mWidgetTvViewBring.bringChildToFront(this, child);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Gives the child index to draw i-th. Each index must be returned exactly once.
        return mWidgetTvViewBring.getChildDrawingOrder(childCount, i);
    }
}
