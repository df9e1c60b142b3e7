package tv.huan.unity.ui.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tv.huan.unity.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InterstitialPopUpTest {

    @Test
    public void aClickOnThePosterReachesTheListenerAndThePosterScalesWithTheWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialPopUp popUp = new InterstitialPopUp(activity, true);
        final List<View> clicked = new ArrayList<>();
        popUp.setOnClickListener(clicked::add);
        View poster = popUp.getContentView().findViewById(R.id.iv_poster);
        ViewGroup.LayoutParams before = poster.getLayoutParams();
        int width = before.width;
        int height = before.height;

        popUp.setImageUrl(new ColorDrawable(0xffcc3333), 0, 360, 1920, 1080);
        assertEquals(width, poster.getLayoutParams().width);
        assertEquals(height, poster.getLayoutParams().height);

        popUp.setImageUrl(new ColorDrawable(0xffcc3333), 640, 360, 1920, 1080);
        assertEquals(960, poster.getLayoutParams().width);
        assertEquals(540, poster.getLayoutParams().height);

        popUp.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        poster.performClick();
        assertEquals(1, clicked.size());
        assertEquals(poster, clicked.get(0));
    }
}
