package tv.huan.ad.view;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The video view of the ad views: the platform's VideoView, which can be given the size to show
 * the video at.
 */
public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    /** Shows the video at this size in pixels; the view must already be in its parent. */
    public void setVideoScale(int width, int height) {
        // Layout params are null until the view is added to a parent, so calling this earlier
        // throws NullPointerException.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        // Setting the params asks for a new layout, so the size takes effect.
        setLayoutParams(params);
    }
}
