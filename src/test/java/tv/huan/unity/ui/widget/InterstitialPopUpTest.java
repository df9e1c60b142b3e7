/*
 * Checks how InterstitialPopUp.setImageUrl sets the size of the iv_poster layout params. With a
 * width of 0 the inflated size stays, and otherwise a new width and height are written.
 */
package tv.huan.unity.ui.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.huan.unity.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InterstitialPopUpTest {

    @Test
    public void thePosterScalesWithTheWindowOrKeepsItsSizeWithoutAWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialPopUp popUp = new InterstitialPopUp(activity, true);
        View poster = popUp.getContentView().findViewById(R.id.iv_poster);
        ViewGroup.LayoutParams before = poster.getLayoutParams();
        int width = before.width;
        int height = before.height;

        // A width of 0 leaves both layout dimensions as inflated, even though a height of 360 is
        // passed.
        popUp.setImageUrl(new ColorDrawable(0xffcc3333), 0, 360, 1920, 1080);
        assertEquals(width, poster.getLayoutParams().width);
        assertEquals(height, poster.getLayoutParams().height);

        // With 640 by 360 and 1920 by 1080, the poster must come out at 960 by 540, which is 1.5
        // times each side.
        popUp.setImageUrl(new ColorDrawable(0xffcc3333), 640, 360, 1920, 1080);
        assertEquals(960, poster.getLayoutParams().width);
        assertEquals(540, poster.getLayoutParams().height);
    }
}
