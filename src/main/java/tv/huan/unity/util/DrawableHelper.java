package tv.huan.unity.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Makes a button background in code: a shape with a solid colour, a corner radius and a stroke,
 * for two states. The first value of each array is for the normal state, the second (or the first
 * again when there is one) for the focused state. Sizes are in dp.
 */
public class DrawableHelper {
    /**
     * The builder is held, not copied, so changing it after build() also changes later drawables.
     */
    private final Builder builder;

    private DrawableHelper(Builder builder) {
        this.builder = builder;
    }

    public Drawable generateDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        StateListDrawable drawable = new StateListDrawable();
        // The focused state must be added before the empty one. A StateListDrawable takes the
        // first state that matches, and the empty set matches every state.
        drawable.addState(new int[]{android.R.attr.state_focused}, shape(1, density));
        drawable.addState(new int[]{}, shape(0, density));
        return drawable;
    }

    private GradientDrawable shape(int state, float density) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(builder.shape);
        // dp to px: a radius of 4 at density 2 gives 8 px.
        shape.setCornerRadius(builder.radius * density);
        if (builder.solidColors != null) {
            // Solid colours are colour ints, while stroke colours are strings parsed with
            // Color.parseColor, such as "#FF0000".
            shape.setColor(pick(builder.solidColors, state));
        }
        // A stroke is drawn only when both widths and colours are given.
        if (builder.strokeWidths != null && builder.strokeColors != null) {
            // Widths are whole dp rounded to px: 2 dp at density 1.5 gives 3 px.
            shape.setStroke(Math.round(pick(builder.strokeWidths, state) * density),
                    Color.parseColor(builder.strokeColors[Math.min(state, builder.strokeColors.length - 1)]));
        }
        return shape;
    }

    private static int pick(int[] values, int state) {
        // With one value, the focused state reuses it. An empty array throws, since the index
        // becomes -1.
        return values[Math.min(state, values.length - 1)];
    }

    public static class Builder {
        /**
         * The default is a rectangle with no radius, fill or stroke.
         */
        private int shape = GradientDrawable.RECTANGLE;
        private float radius;
        private int[] solidColors;
        private String[] strokeColors;
        private int[] strokeWidths;

        public static Builder getInstance() {
            return new Builder();
        }

        public Builder solidColor(int[] colors) {
            this.solidColors = colors;
            return this;
        }

        /** One of GradientDrawable's shapes, e.g. GradientDrawable.RECTANGLE. */
        public Builder shape(int shape) {
            this.shape = shape;
            return this;
        }

        public Builder radius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder strokeColor(String[] colors) {
            this.strokeColors = colors;
            return this;
        }

        public Builder strokeWidth(int... widths) {
            this.strokeWidths = widths;
            return this;
        }

        public DrawableHelper build() {
            return new DrawableHelper(this);
        }
    }
}
