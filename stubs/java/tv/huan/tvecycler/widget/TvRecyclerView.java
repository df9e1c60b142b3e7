/*
 * Stand-in for the TV list library tv.huan.tvecycler (not served): a small working replacement
 * with only what the app calls. A RecyclerView that reports its items' focus and clicks, can keep
 * focus from leaving it at its ends, and spaces its items.
 */
package tv.huan.tvecycler.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

public class TvRecyclerView extends RecyclerView {

    public interface OnItemListener {
        /** The item loses focus. */
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        /** The item gains focus. */
        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        /** The list came to rest with this item focused. */
        void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }

    private OnItemListener mOnItemListener;
    private boolean mInterceptKeyEvent;
    private ItemDecoration mSpacing;

    private final ItemListener mItemListener = new ItemListener();

    public TvRecyclerView(Context context) {
        super(context);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemListener(OnItemListener listener) {
        mOnItemListener = listener;
    }

    /** When set, focus stays on the first or last item instead of leaving along the list. */
    public void setInterceptKeyEvent(boolean intercept) {
        mInterceptKeyEvent = intercept;
    }

    /** Puts the given spaces between items, half on each side of every item. */
    public void setSpacingWithMargins(final int verticalSpacing, final int horizontalSpacing) {
        if (mSpacing != null) {
            removeItemDecoration(mSpacing);
        }
        mSpacing = new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.set(horizontalSpacing / 2, verticalSpacing / 2,
                        horizontalSpacing - horizontalSpacing / 2, verticalSpacing - verticalSpacing / 2);
            }
        };
        addItemDecoration(mSpacing);
    }

    public TwoWayLayoutManager.Orientation getOrientation() {
        return ((TwoWayLayoutManager) getLayoutManager()).getOrientation();
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        // Items that handle their own clicks or focus keep their listeners; the click listener
        // leaves an item as focusable as its layout made it.
        if (!child.hasOnClickListeners()) {
            boolean focusable = child.isFocusable();
            child.setOnClickListener(mItemListener);
            child.setFocusable(focusable);
        }
        if (child.getOnFocusChangeListener() == null) {
            child.setOnFocusChangeListener(mItemListener);
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View next = super.focusSearch(focused, direction);
        if (mInterceptKeyEvent && isAlongList(direction) && (next == null || !isInside(next))) {
            return focused;
        }
        return next;
    }

    private boolean isAlongList(int direction) {
        LayoutManager layout = getLayoutManager();
        if (layout == null) {
            return false;
        }
        if (direction == FOCUS_UP || direction == FOCUS_DOWN) {
            return layout.canScrollVertically();
        }
        return (direction == FOCUS_LEFT || direction == FOCUS_RIGHT) && layout.canScrollHorizontally();
    }

    private boolean isInside(View view) {
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            if (parent == this) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        View focused = getFocusedChild();
        if (state == SCROLL_STATE_IDLE && focused != null && mOnItemListener != null) {
            mOnItemListener.onReviseFocusFollow(this, focused, getChildAdapterPosition(focused));
        }
    }

    private class ItemListener implements OnClickListener, OnFocusChangeListener {
        @Override
        public void onClick(View itemView) {
            if (mOnItemListener != null) {
                mOnItemListener.onItemClick(TvRecyclerView.this, itemView, getChildAdapterPosition(itemView));
            }
        }

        @Override
        public void onFocusChange(View itemView, boolean hasFocus) {
            if (mOnItemListener == null) {
                return;
            }
            int position = getChildAdapterPosition(itemView);
            if (hasFocus) {
                mOnItemListener.onItemSelected(TvRecyclerView.this, itemView, position);
            } else {
                mOnItemListener.onItemPreSelected(TvRecyclerView.this, itemView, position);
            }
        }
    }
}
