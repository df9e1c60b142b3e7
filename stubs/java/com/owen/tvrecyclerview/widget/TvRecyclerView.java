/*
 * Stand-in for the TV list library com.owen.tvrecyclerview (not served): a small working
 * replacement with only what the app calls. Built on the maker's copy of the library,
 * tv.huan.tvecycler, for item listeners, kept focus and spacing; adds the selection: the item
 * that takes focus when the list gets it, scrolling the focused item to the centre or away from
 * the edges, and the activated (playing) item.
 */
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class TvRecyclerView extends tv.huan.tvecycler.widget.TvRecyclerView {

    public interface OnItemListener {
        /** The item loses focus. */
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        /** The item gains focus. */
        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        /** The list came to rest with this item focused. */
        void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }

    private boolean mSelectedItemCentered;
    private int mSelectedItemOffsetStart;
    private int mSelectedItemOffsetEnd;
    /** The item that takes focus when the list gets it. */
    private int mSelectedPosition;
    private int mActivatedPosition = NO_POSITION;

    public TvRecyclerView(Context context) {
        super(context);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemListener(final OnItemListener listener) {
        super.setOnItemListener(new tv.huan.tvecycler.widget.TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(tv.huan.tvecycler.widget.TvRecyclerView parent, View itemView, int position) {
                listener.onItemPreSelected(TvRecyclerView.this, itemView, position);
            }

            @Override
            public void onItemSelected(tv.huan.tvecycler.widget.TvRecyclerView parent, View itemView, int position) {
                listener.onItemSelected(TvRecyclerView.this, itemView, position);
            }

            @Override
            public void onReviseFocusFollow(tv.huan.tvecycler.widget.TvRecyclerView parent, View itemView, int position) {
                listener.onReviseFocusFollow(TvRecyclerView.this, itemView, position);
            }

            @Override
            public void onItemClick(tv.huan.tvecycler.widget.TvRecyclerView parent, View itemView, int position) {
                listener.onItemClick(TvRecyclerView.this, itemView, position);
            }
        });
    }

    /** A focused item scrolls to the middle of the list. */
    public void setSelectedItemAtCentered(boolean centered) {
        mSelectedItemCentered = centered;
    }

    /** A focused item scrolls to keep these distances from the start and end of the list. */
    public void setSelectedItemOffset(int offsetStart, int offsetEnd) {
        mSelectedItemOffsetStart = offsetStart;
        mSelectedItemOffsetEnd = offsetEnd;
    }

    public void setPreSelectedPosition(int position) {
        mSelectedPosition = position;
    }

    /** Focuses the item, scrolling it in first when it is not laid out. */
    public void setSelection(final int position) {
        mSelectedPosition = position;
        View child = getLayoutManager().findViewByPosition(position);
        if (child != null) {
            child.requestFocus();
            return;
        }
        scrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                View child = getLayoutManager().findViewByPosition(position);
                if (child != null) {
                    child.requestFocus();
                }
            }
        });
    }

    /** Marks the item activated and the others not. */
    public void setItemActivated(int position) {
        mActivatedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setActivated(getChildAdapterPosition(child) == position);
        }
    }

    public void scrollToPositionWithOffsetStart(int position) {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, mSelectedItemOffsetStart);
        } else {
            scrollToPosition(position);
        }
    }

    public int getFirstVisiblePosition() {
        return getChildCount() == 0 ? 0 : getChildLayoutPosition(getChildAt(0));
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        if (mActivatedPosition != NO_POSITION) {
            child.setActivated(getChildAdapterPosition(child) == mActivatedPosition);
        }
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // Coming from outside, focus may only land on the selected item.
        if (!hasFocus() && getLayoutManager() != null) {
            View selected = getLayoutManager().findViewByPosition(mSelectedPosition);
            if (selected != null && selected.isFocusable()) {
                views.add(selected);
                return;
            }
        }
        super.addFocusables(views, direction, focusableMode);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View selected = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(mSelectedPosition);
        if (selected != null && selected.requestFocus(direction, previouslyFocusedRect)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // The list's own scroll brings the item just into view; this one then moves it to the
        // centre or off the edges.
        super.requestChildFocus(child, focused);
        mSelectedPosition = getChildAdapterPosition(child);
        if (!mSelectedItemCentered && mSelectedItemOffsetStart == 0 && mSelectedItemOffsetEnd == 0) {
            return;
        }
        boolean vertical = getLayoutManager().canScrollVertically();
        int start = vertical ? child.getTop() : child.getLeft();
        int end = vertical ? child.getBottom() : child.getRight();
        int from = vertical ? getPaddingTop() : getPaddingLeft();
        int to = vertical ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
        int delta = 0;
        if (mSelectedItemCentered) {
            delta = (start + end) / 2 - (from + to) / 2;
        } else if (start - from < mSelectedItemOffsetStart) {
            delta = start - from - mSelectedItemOffsetStart;
        } else if (to - end < mSelectedItemOffsetEnd) {
            delta = end - (to - mSelectedItemOffsetEnd);
        }
        if (delta != 0) {
            smoothScrollBy(vertical ? 0 : delta, vertical ? delta : 0);
        }
    }
}
