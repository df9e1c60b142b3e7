/*
 * A LinearLayoutManager that changes downward focus movement among the attached children. On
 * FOCUS_DOWN it returns the child right after the focused item, or the child after that when the
 * next one is not focusable. Every other case falls back to the base class. Failed focus searches
 * are only logged before being handed to the base class.
 */
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class FocusLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = FocusLinearLayoutManager.class.getSimpleName();

    public FocusLinearLayoutManager(Context context) {
        super(context);
    }

    public FocusLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FocusLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        Log.v(TAG,"onFocusSearchFailed");
        return super.onFocusSearchFailed(focused, direction, recycler, state);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        Log.v(TAG,"onInterceptFocusSearch");
        if(direction == View.FOCUS_DOWN){
            Log.v(TAG,"direction:View.FOCUS_DOWN");
            // Turns the focused item's adapter position into a child index by subtracting the
            // adapter position of the first attached child. For example, a focused item at adapter
            // position 12 with the first child at 10 gives index 2, so child 3 is the candidate.
            int position = getPosition(findContainingItemView(focused)) - getPosition(getChildAt(0));
            // Only attached children are considered, so when the focused item is the last attached
            // child the default search runs.
            if(getChildCount()>position + 1){
                View nextView = getChildAt(position + 1);
                Log.v(TAG,"nextView.isFocusable():"+nextView.isFocusable());
                if(nextView.isFocusable()){
                    return nextView;
                }else {
                    // skip one non-focusable child
                    if(getChildCount()>position + 2){
                        // Returned without a focusability check; when fewer than position + 3
                        // children are attached, control reaches the default search.
                        return getChildAt(position + 2);
                    }
                }
            }
        }
        // Other directions, and downward moves that found no candidate, use the default behaviour.
        return super.onInterceptFocusSearch(focused, direction);
    }
}
