/*
 * A TextView that draws its own text and then overlays a filled diagonal band near its top-right
 * corner, writing a tip string along the band's outline. Colours, text size and content are read
 * by index from the CornerTipView styleable at construction, and the two text offsets come from
 * dimension resources. onMeasure caches the view size that onDraw uses for the band's vertices.
 * Each setter stores its value and calls invalidate. onDraw reapplies the colour and size to the
 * paints on every pass.
 */
package tv.huan.unity.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import tv.huan.unity.R;

public class SubscriptIsoscelesTrapezoidView extends AppCompatTextView {

    private static final String TAG = SubscriptIsoscelesTrapezoidView.class.getSimpleName();
    private static final int DEFAULT_TAG_TEXT_SIZE = 13;

    private int measuredHeight;
    private int measureWidth;
    private Paint backPaint;
    private Paint textPaint;
    private Path path;
    private Rect rect;

    private int tipBackgroundColor;
    private int tipTextColor;
    private int tipTextSize;
    private String tipContent;
    private float mCornerDistance;

    private float mDensity;

    private float hOffset;
    private float vOffset;

    public SubscriptIsoscelesTrapezoidView(Context context) {
        this(context, null);
    }

    public SubscriptIsoscelesTrapezoidView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public SubscriptIsoscelesTrapezoidView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColor(context, attrs);
    }

    public void initColor(Context context, AttributeSet attrs) {
        mDensity = context.getResources().getDisplayMetrics().density;

        hOffset=getResources().getDimensionPixelSize(R.dimen.homepage_two_item_text_coordinate_44);
        vOffset=getResources().getDimensionPixelSize(R.dimen.homepage_two_item_text_coordinate_10);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CornerTipView);
        // Attribute indexes: 0 background (transparent), 1 corner distance (25 dp), 2 content
        // (none), 3 text colour (white), 4 text size (13 dp); the bracketed defaults apply when
        // the XML omits an attribute.
        mCornerDistance = mTypedArray.getDimensionPixelSize(1, dip2px(25));
        tipBackgroundColor = mTypedArray.getColor(0, Color.TRANSPARENT);
        tipTextColor = mTypedArray.getColor(3, Color.WHITE);
        tipTextSize = mTypedArray.getDimensionPixelSize(4, dip2px(DEFAULT_TAG_TEXT_SIZE));
        tipContent = mTypedArray.getString(2);
        mTypedArray.recycle();

        backPaint = new Paint();
        textPaint = new TextPaint();
        path = new Path();
        rect = new Rect();
    }

    /**
     * Rounds to the nearest pixel: at density 2.0, 25 dp gives 25 * 2 + 0.5 = 50.5, which is
     * truncated to 50.
     */
    private int dip2px(int dpValue) {
        return (int) (dpValue * mDensity + 0.5f);
    }

    private int px2dip(float pxValue) {
        return (int) (pxValue / mDensity + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
        measureWidth = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With null or empty content nothing is overlaid, and only the plain TextView drawn by
        // super remains.
        if (TextUtils.isEmpty(tipContent)) {
            return;
        }
        backPaint.setAntiAlias(true);
        backPaint.setColor(tipBackgroundColor);
        backPaint.setStyle(Paint.Style.FILL);

        textPaint.getTextBounds(tipContent, 0, tipContent.length(), rect);
        float sqrL = textPaint.getTextSize();
        // 原点 --> 左上角
        path.reset();
        // Vertices are (0,0), (W,H), (W, W/2.2) and (W/1.8, 0). For a 100 x 100 view that is
        // (0,0), (100,100), (100,45.5) and (55.6,0), a band whose two long edges run nearly
        // parallel along the diagonal.
        path.moveTo(0, 0);
          path.lineTo(measureWidth, measuredHeight);
          path.lineTo(measureWidth, (float) (measureWidth/2.2));
          path.lineTo((float) (measureWidth/1.8), 0);
          path.close();
        canvas.drawPath(path, backPaint);
        canvas.save();


        textPaint.setAntiAlias(true);
        textPaint.setColor(tipTextColor);
        textPaint.setFakeBoldText(true);
        // Size and colour are applied here on every draw, so setTipTextSize only needs to store
        // the value and invalidate.
        textPaint.setTextSize(tipTextSize);
        textPaint.setTextAlign(Paint.Align.LEFT);

        double v = Math.pow(measureWidth, 2);
        double v1 = Math.pow(measuredHeight, 2);


        // hOffset moves the text start along the outline from (0,0) toward (W,H); vOffset shifts
        // the text off the path, with positive values placing it below.
        canvas.drawTextOnPath(tipContent, path, hOffset,
                vOffset, textPaint);
    }

    /**
     * 设置字
     */
    public void setTipContent(String content) {
        tipContent = content;
        invalidate();
    }

    /**
     * 设置字的大小
     */

    public void setTipTextSize(int size) {
        this.tipTextSize = size;
        invalidate();
    }

    /**
     * 设置字的颜色
     */
    public void setTipTextColor(int color) {
        tipTextColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置背景色
     */
    public void setTipBackgroundColor(int color) {
        tipBackgroundColor = color;
        backPaint.setColor(tipBackgroundColor);
        invalidate();
    }

}
