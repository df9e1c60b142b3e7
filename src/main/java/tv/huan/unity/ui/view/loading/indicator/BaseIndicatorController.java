package tv.huan.unity.ui.view.loading.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * Base of the loading indicators: an indicator draws itself into the view it is set on, at that
 * view's size, and its animations redraw that view.
 */
public abstract class BaseIndicatorController {
    private View mTarget;

    /**
     * Must be set before any size, draw or invalidate call, because they all read the target.
     */
    public void setTarget(View target) {
        mTarget = target;
    }

    public int getWidth() {
        return mTarget.getWidth();
    }

    public int getHeight() {
        return mTarget.getHeight();
    }

    /**
     * postInvalidate lets animation updates request a redraw from any thread.
     */
    public void postInvalidate() {
        mTarget.postInvalidate();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    /** Creates and starts the indicator's animations. */
    public abstract List<Animator> createAnimation();
}
