package com.lorvirel.edu.tvplayer.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The video view as the home page's play items name it: an EduIVideoView, on ijkplayer as well.
 */
public class EduIjkVideoView extends EduIVideoView {

    /**
     * Adds nothing: both constructors pass straight to EduIVideoView.
     */
    public EduIjkVideoView(Context context) {
        super(context);
    }

    public EduIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
