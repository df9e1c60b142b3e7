/*
 * Stand-in for the TV list library com.owen.tvrecyclerview (not served): a small working
 * replacement with only what the app calls. The maker's copy of this library, tv.huan.tvecycler,
 * holds the one implementation: lanes across the scroll direction, items taking
 * LayoutParams.span lanes.
 */
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class StaggeredGridLayoutManager extends tv.huan.tvecycler.widget.StaggeredGridLayoutManager {

    public StaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
