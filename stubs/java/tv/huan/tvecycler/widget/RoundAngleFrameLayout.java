/*
 * Stand-in for the TV list library tv.huan.tvecycler (not served): a small working replacement
 * with only what the app calls. A FrameLayout whose content is cut to rounded corners.
 */
package tv.huan.tvecycler.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundAngleFrameLayout extends FrameLayout {
    private static final float RADIUS_DP = 6;
    private final Path mClip = new Path();

    public RoundAngleFrameLayout(Context context) {
        super(context);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        mClip.reset();
        mClip.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
