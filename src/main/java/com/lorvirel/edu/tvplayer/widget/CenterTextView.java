package com.lorvirel.edu.tvplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The player's tip title: its text is centred in the view.
 */
public class CenterTextView extends TextView {

    public CenterTextView(Context context) {
        this(context, null);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after super has read the attributes, so it overrides any gravity set in the
        // layout.
        setGravity(Gravity.CENTER);
    }
}
