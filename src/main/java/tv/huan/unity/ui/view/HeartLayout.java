/*
 * Each addHeart call adds a filled oval in the given colour at the bottom centre of the layer. It
 * animates the oval up to the top edge while fading it, then removes the view when the animation
 * ends, so finished hearts do not build up as children.
 */
package tv.huan.unity.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Layer over the like button: each like sends up a heart in the given colour that rises to the
 * top of the layer, fading out, and is then removed.
 */
public class HeartLayout extends FrameLayout {
    private static final int HEART_SIZE_DP = 24;
    private static final long RISE_MILLIS = 1500;

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeart(int color) {
        // Converts 24 dp to pixels; at a density of 2.0 this gives 48 px.
        int size = (int) (HEART_SIZE_DP * getResources().getDisplayMetrics().density);
        GradientDrawable heartShape = new GradientDrawable();
        heartShape.setShape(GradientDrawable.OVAL);
        heartShape.setColor(color);
        final ImageView heart = new ImageView(getContext());
        heart.setImageDrawable(heartShape);
        addView(heart, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The heart starts at the bottom, so moving it up by the layer's height minus its own size
        // stops it with its top at the layer's top. Example: a 300 px layer and a 48 px heart move
        // by -252. The height is read when the heart is added.
        heart.animate()
                .translationY(size - getHeight())
                .alpha(0f)
                .setDuration(RISE_MILLIS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                    }
                })
                .start();
    }
}
