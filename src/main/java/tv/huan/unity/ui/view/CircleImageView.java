/*
 * Draws the image clipped to the largest centred circle, then strokes a ring of the set width and
 * colour over it. The clip path is rebuilt on every draw from the current size, so resizing needs
 * no extra step.
 */
package tv.huan.unity.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView cut to the largest circle that fits it, for avatars and circle logos, with an optional
 * ring drawn around it.
 */
public class CircleImageView extends ImageView {
    private final Path mClip = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBorderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With the stroke style, drawCircle paints only the ring and not a filled disc.
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    /** Width of the ring in pixels; 0 draws none. */
    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColorResource(int borderColorRes) {
        mBorderPaint.setColor(getResources().getColor(borderColorRes));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        mClip.reset();
        mClip.addCircle(cx, cy, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (mBorderWidth > 0) {
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // A stroke straddles its path, so the radius is reduced by half the width to keep the
            // ring inside the clipped circle. Example: a 100 by 100 view with a 4 px border
            // strokes at radius 48, covering 46 to 50.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
