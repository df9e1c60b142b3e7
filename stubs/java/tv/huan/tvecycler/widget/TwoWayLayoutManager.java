/*
 * Stand-in for the TV list library tv.huan.tvecycler (not served): a small working replacement
 * with only what the app calls. The base of its layout managers: one orientation, scrolling along
 * it, and the items placed by a subclass at fixed places in the content.
 */
package tv.huan.tvecycler.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TwoWayLayoutManager extends RecyclerView.LayoutManager {

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    private final Orientation mOrientation;
    /** Where each item sits in the content, before scrolling. */
    private final List<Rect> mItemRects = new ArrayList<>();
    private int mContentLength;
    private int mScrollOffset;
    private int mPendingPosition = RecyclerView.NO_POSITION;

    /** Read from the RecyclerView's android:orientation when the layout names this manager. */
    public TwoWayLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Properties properties = getProperties(context, attrs, defStyleAttr, defStyleRes);
        mOrientation = properties.orientation == RecyclerView.HORIZONTAL
                ? Orientation.HORIZONTAL : Orientation.VERTICAL;
    }

    public Orientation getOrientation() {
        return mOrientation;
    }

    public boolean isVertical() {
        return mOrientation == Orientation.VERTICAL;
    }

    /** Called before the items are placed again from the first one. */
    protected abstract void resetPlacement();

    /** Measures an item for the room this layout gives it. */
    protected abstract void measureItem(View child);

    /**
     * Sets outRect to where the next item, measured, sits in the content, margins and decorations
     * included.
     */
    protected abstract void placeItem(View child, Rect outRect);

    @Override
    public boolean canScrollHorizontally() {
        return !isVertical();
    }

    @Override
    public boolean canScrollVertically() {
        return isVertical();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        mItemRects.clear();
        mContentLength = 0;
        resetPlacement();
        int count = state.getItemCount();
        // Every item is measured to know where the next ones go.
        List<View> children = new ArrayList<>();
        for (int position = 0; position < count; position++) {
            View child = recycler.getViewForPosition(position);
            measureItem(child);
            Rect rect = new Rect();
            placeItem(child, rect);
            children.add(child);
            mItemRects.add(rect);
            mContentLength = Math.max(mContentLength, isVertical() ? rect.bottom : rect.right);
        }
        mContentLength += isVertical() ? getPaddingBottom() : getPaddingRight();
        if (mPendingPosition != RecyclerView.NO_POSITION && mPendingPosition < count) {
            Rect rect = mItemRects.get(mPendingPosition);
            mScrollOffset = isVertical() ? rect.top - getPaddingTop() : rect.left - getPaddingLeft();
        }
        mPendingPosition = RecyclerView.NO_POSITION;
        mScrollOffset = clampOffset(mScrollOffset);
        // The items in reach are attached, the others go back to the pool.
        for (int position = 0; position < count; position++) {
            View child = children.get(position);
            if (isInReach(mItemRects.get(position))) {
                addView(child);
                layoutAt(child, mItemRects.get(position));
            } else {
                recycler.recycleView(child);
            }
        }
    }

    @Override
    public void scrollToPosition(int position) {
        mPendingPosition = position;
        requestLayout();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        int offset = clampOffset(mScrollOffset + delta);
        int consumed = offset - mScrollOffset;
        mScrollOffset = offset;
        fill(recycler);
        return consumed;
    }

    private int clampOffset(int offset) {
        int visible = isVertical() ? getHeight() : getWidth();
        return Math.max(0, Math.min(offset, mContentLength - visible));
    }

    /** Moves the attached items to the scroll offset, detaching and attaching at the edges. */
    private void fill(RecyclerView.Recycler recycler) {
        boolean[] attached = new boolean[mItemRects.size()];
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int position = getPosition(child);
            if (position < mItemRects.size() && isInReach(mItemRects.get(position))) {
                attached[position] = true;
                layoutAt(child, mItemRects.get(position));
            } else {
                removeAndRecycleView(child, recycler);
            }
        }
        for (int position = 0; position < mItemRects.size(); position++) {
            if (!attached[position] && isInReach(mItemRects.get(position))) {
                View child = recycler.getViewForPosition(position);
                addView(child);
                measureItem(child);
                layoutAt(child, mItemRects.get(position));
            }
        }
    }

    /**
     * In reach are the items within one screen before and after the visible part, so that focus
     * can move to the next item before it scrolls in.
     */
    private boolean isInReach(Rect rect) {
        int visible = isVertical() ? getHeight() : getWidth();
        int start = isVertical() ? rect.top : rect.left;
        int end = isVertical() ? rect.bottom : rect.right;
        return end > mScrollOffset - visible && start < mScrollOffset + 2 * visible;
    }

    private void layoutAt(View child, Rect rect) {
        if (isVertical()) {
            layoutDecoratedWithMargins(child, rect.left, rect.top - mScrollOffset, rect.right, rect.bottom - mScrollOffset);
        } else {
            layoutDecoratedWithMargins(child, rect.left - mScrollOffset, rect.top, rect.right - mScrollOffset, rect.bottom);
        }
    }
}
