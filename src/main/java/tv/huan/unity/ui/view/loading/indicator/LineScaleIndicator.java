/*
 * Draws five vertical rounded bars whose heights pulse in a staggered wave. createAnimation starts
 * one repeating animator per bar that writes into the shared scaleYFloats array and requests a
 * redraw; draw reads that array on each frame.
 */
package tv.huan.unity.ui.view.loading.indicator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * description：Line是线，竖着的线 ScaleIndicator是缩放 <br>
 */
public class LineScaleIndicator extends BaseIndicatorController {

    public static final float SCALE = 1.0f;

    float[] scaleYFloats = new float[]{SCALE, SCALE, SCALE, SCALE, SCALE};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // 每个竖线的宽度
        float lineWidth = getWidth() / 11;
        float translateX = getHeight() / 2;
        final int count = 5;
        for (int i = 0; i < count; i++) {
            canvas.save();
            // Centers bar i at lineWidth times (2i + 1.5), so bars sit at 1.5, 3.5 … 9.5 widths
            // with one-width gaps.
            canvas.translate(lineWidth *  (2f * i + 2f)- lineWidth / 2f, translateX);
            canvas.scale(1.0f, scaleYFloats[i]);
            // Unscaled, a bar spans 80% of the height around mid-height, and scaleYFloats shrinks
            // it toward that center.
            RectF rectF = new RectF(-lineWidth / 2f, -getHeight() / 2.5f, lineWidth / 2f, getHeight() / 2.5f);
            canvas.drawRoundRect(rectF, 5, 5, paint);
            canvas.restore();
        }
    }

    @Override
    public List<Animator> createAnimation() {
        final int count = 5;
        long[] delays = new long[]{100L, 200L, 300L, 400L, 500L};
        List<Animator> animatorList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1f, 0.4f, 1f);
            scaleAnim.setDuration(1000L);
            scaleAnim.setRepeatCount(-1);
            // Delays of 100 to 500 ms offset each bar's repeating 1000 ms cycle (1 to 0.4 to 1),
            // giving the wave.
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scaleYFloats[index] = (float) animation.getAnimatedValue();
                    // 使用postInvalidate，而不是Invalidate
                    postInvalidate();
                }
            });
            scaleAnim.start();
            animatorList.add(scaleAnim);
        }
        return animatorList;
    }

}
