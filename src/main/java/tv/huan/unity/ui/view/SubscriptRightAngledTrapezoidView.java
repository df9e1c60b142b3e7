/*
 * A TextView that fills a quadrilateral behind its text. The right and bottom edges meet at a
 * right angle, and the left edge slants from (W/5, 0) down to (0, H). The fill colour comes from
 * index 0 of the SubscriptShape styleable, transparent by default, or from
 * setRightAngledBackground. onMeasure caches the size the path uses.
 */
package tv.huan.unity.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import tv.huan.unity.R;

public class SubscriptRightAngledTrapezoidView extends AppCompatTextView {

    private Paint paint;
    private Path path;

    private int background;
    private int measuredHeight;
    private int measureWidth;


    public SubscriptRightAngledTrapezoidView(Context context) {
        this(context, null);
    }

    public SubscriptRightAngledTrapezoidView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscriptRightAngledTrapezoidView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColor(context, attrs);
    }

    /**
     * 设置背景色
     *
     * @param color
     */
    public void setRightAngledBackground(int color) {
        background = color;
        invalidate();
    }

    public void initColor(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.SubscriptShape);
        background = mTypedArray.getColor(0, Color.TRANSPARENT);
        mTypedArray.recycle();

        paint = new Paint();
        path = new Path();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
        measureWidth = getMeasuredWidth();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The colour resource is drawn first, then the shape, and super.onDraw last, so the text
        // sits on top of the fill.
        canvas.drawColor(getResources().getColor(R.color.edu_tvplayer_transparent));
        paint.setAntiAlias(true);
        paint.setColor(background);
        paint.setStyle(Paint.Style.FILL);
        path.reset();
        // W/5 is integer division: a width of 100 puts the top-left vertex at x 20, and a width of
        // 99 puts it at x 19.
        path.moveTo(measureWidth / 5, 0);
        path.lineTo(0,measuredHeight);
        path.lineTo(measureWidth,measuredHeight);
        path.lineTo(measureWidth,0);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
