/*
 * Renders each of the three corner-tag views into an ARGB bitmap with Robolectric's native
 * graphics and counts pixels to prove that paint landed. draw() gives the view an exact size, lays
 * it out at the origin and draws it onto a new canvas. count() tallies pixels that equal SHAPE and
 * pixels that are pure white. assertPainted wants more than 100 of the first and more than 5 of
 * the second. A second test sets an empty tag text and expects no shape pixels at all.
 */
package tv.huan.unity.ui.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import tv.huan.unity.api.ContentServerTestBase;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The corner tags of the home tiles, drawn for real: the shape in its colour, the text on it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "mdpi")
public class SubscriptViewsTest extends ContentServerTestBase {
    /**
     * Color.rgb sets alpha to 0xFF, and count() compares whole ARGB ints, so only fully opaque
     * pixels of exactly this colour are counted. Blended edge pixels are not.
     */
    private static final int SHAPE = Color.rgb(0xDE, 0x76, 0x2A);

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void subscriptViewsDrawTheirShapeAndTagText() {
        SubscriptIsoscelesTrapezoidView corner = new SubscriptIsoscelesTrapezoidView(activity);
        corner.setTipBackgroundColor(SHAPE);
        corner.setTipTextColor(Color.WHITE);
        corner.setTipContent("VIP");
        // 220 by 100 pixels, which at mdpi is also 220 by 100 dp.
        assertPainted(draw(corner, 220, 100));

        SubscriptPolygonView polygon = new SubscriptPolygonView(activity);
        polygon.setPolygonBackground(SHAPE);
        polygon.setTextColor(Color.WHITE);
        polygon.setText("VIP");
        assertPainted(draw(polygon, 110, 120));

        SubscriptRightAngledTrapezoidView trapezoid = new SubscriptRightAngledTrapezoidView(activity);
        trapezoid.setRightAngledBackground(SHAPE);
        trapezoid.setTextColor(Color.WHITE);
        trapezoid.setText("VIP");
        assertPainted(draw(trapezoid, 100, 40));
    }

    @Test
    public void cornerWithoutTagTextDrawsNoShape() {
        SubscriptIsoscelesTrapezoidView corner = new SubscriptIsoscelesTrapezoidView(activity);
        corner.setTipBackgroundColor(SHAPE);
        corner.setTipContent("");
        int[] counts = count(draw(corner, 220, 100));
        // Only the shape count is checked, since no text was set.
        assertEquals(0, counts[0]);
    }

    private static Bitmap draw(View view, int width, int height) {
        // EXACTLY specs fix the measured size whatever the view would ask for. Laying it out at
        // 0,0 with the same size makes it match the bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** {pixels of the shape's colour, white pixels of the text} */
    private static int[] count(Bitmap bitmap) {
        int[] counts = new int[2];
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // getPixel returns ARGB, so an untouched transparent pixel, 0, matches neither
                // colour.
                int pixel = bitmap.getPixel(x, y);
                if (pixel == SHAPE) {
                    counts[0]++;
                } else if (pixel == Color.WHITE) {
                    counts[1]++;
                }
            }
        }
        return counts;
    }

    private static void assertPainted(Bitmap bitmap) {
        int[] counts = count(bitmap);
        // The counts are lower bounds, and the message shows the actual count when one falls
        // short.
        assertTrue("shape " + counts[0], counts[0] > 100);
        assertTrue("text " + counts[1], counts[1] > 5);
    }
}
