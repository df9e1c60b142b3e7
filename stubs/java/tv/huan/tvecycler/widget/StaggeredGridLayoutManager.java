/*
 * Stand-in for the TV list library tv.huan.tvecycler (not served): a small working replacement
 * with only what the app calls. Lanes across the scroll direction (android:orientation; their
 * number is app:spanCount); each item takes LayoutParams.span lanes side by side and goes where
 * those lanes end first. Its length along the scroll direction is its own.
 */
package tv.huan.tvecycler.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

public class StaggeredGridLayoutManager extends TwoWayLayoutManager {
    private final int mLaneCount;
    private int[] mLaneEnds;
    private int mLaneSize;

    public StaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mLaneCount = Math.max(1, getProperties(context, attrs, defStyleAttr, defStyleRes).spanCount);
    }

    @Override
    protected void resetPlacement() {
        mLaneEnds = new int[mLaneCount];
        Arrays.fill(mLaneEnds, isVertical() ? getPaddingTop() : getPaddingLeft());
        int room = isVertical() ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        mLaneSize = room / mLaneCount;
    }

    private int spanOf(View child) {
        return Math.max(1, Math.min(((LayoutParams) child.getLayoutParams()).span, mLaneCount));
    }

    @Override
    protected void measureItem(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        Rect insets = new Rect();
        calculateItemDecorationsForChild(child, insets);
        int laneRoom = spanOf(child) * mLaneSize;
        if (isVertical()) {
            int width = laneRoom - insets.left - insets.right - lp.leftMargin - lp.rightMargin;
            child.measure(exactly(width), along(lp.height));
        } else {
            int height = laneRoom - insets.top - insets.bottom - lp.topMargin - lp.bottomMargin;
            child.measure(along(lp.width), exactly(height));
        }
    }

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(Math.max(0, size), View.MeasureSpec.EXACTLY);
    }

    private static int along(int size) {
        return size >= 0 ? exactly(size) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void placeItem(View child, Rect outRect) {
        int span = spanOf(child);
        int lane = 0;
        int start = Integer.MAX_VALUE;
        for (int i = 0; i + span <= mLaneCount; i++) {
            int end = 0;
            for (int j = i; j < i + span; j++) {
                end = Math.max(end, mLaneEnds[j]);
            }
            if (end < start) {
                start = end;
                lane = i;
            }
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int length = isVertical() ? getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin
                : getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
        int laneStart = (isVertical() ? getPaddingLeft() : getPaddingTop()) + lane * mLaneSize;
        int laneEnd = laneStart + span * mLaneSize;
        if (isVertical()) {
            outRect.set(laneStart, start, laneEnd, start + length);
        } else {
            outRect.set(start, laneStart, start + length, laneEnd);
        }
        for (int i = lane; i < lane + span; i++) {
            mLaneEnds[i] = start + length;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof ViewGroup.MarginLayoutParams
                ? new LayoutParams((ViewGroup.MarginLayoutParams) lp) : new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        /** How many lanes the item takes side by side. */
        public int span = 1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
