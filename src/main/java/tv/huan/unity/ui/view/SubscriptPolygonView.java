/*
 * A TextView that fills a five-sided shape behind its text: the view rectangle with its bottom
 * edge replaced by two lines meeting at (W/2, W/1.1). The fill colour comes from index 0 of the
 * SubscriptShape styleable, transparent by default, or from setPolygonBackground. onMeasure caches
 * the size the vertices are built from.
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

public class SubscriptPolygonView extends AppCompatTextView {

    private Paint paint;
    private Path path;

    private int background;
    private int measuredHeight;
    private int measureWidth;


    public SubscriptPolygonView(Context context) {
        this(context, null);
    }

    public SubscriptPolygonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscriptPolygonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColor(context, attrs);
    }

    /**
     * 设置背景色
     *
     * @param color
     */
    public void setPolygonBackground(int color) {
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
        // Drawing order is the colour resource first, then the shape, then super.onDraw, which
        // puts the text over the fill.
        canvas.drawColor(getResources().getColor(R.color.edu_tvplayer_transparent));
        paint.setAntiAlias(true);
        paint.setColor(background);
        paint.setStyle(Paint.Style.FILL);
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(0,measuredHeight);
        // For a 110 x 120 view the middle vertex sits at (55, 100), so the bottom edge rises 20 px
        // into a notch. When W/1.1 exceeds the height, the vertex points below the view instead.
        // W/2 uses integer division.
        path.lineTo(measureWidth/2, (float) (measureWidth/1.1));
        path.lineTo(measureWidth,measuredHeight);
        path.lineTo(measureWidth,0);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
