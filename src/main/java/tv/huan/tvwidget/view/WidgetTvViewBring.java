/*
 * Lets a ViewGroup draw one chosen child above its siblings: bringChildToFront records that
 * child's index and asks for a redraw, and getChildDrawingOrder then swaps that index with the
 * last drawing slot.
 */
package tv.huan.tvwidget.view;

import android.view.View;
import android.view.ViewGroup;

public class WidgetTvViewBring {

    /**
     * Starts at 0, so child 0 is drawn last until bringChildToFront records another index.
     */
    private int position = 0;

    public WidgetTvViewBring(ViewGroup group) {
        group.setClipChildren(false);
        group.setClipToPadding(false);
    }

    public WidgetTvViewBring() {

    }

    @SuppressWarnings({"UnusedParameters", "unused"})
    public void bringChildToFront(ViewGroup group, View child) {
        position = group.indexOfChild(child);
        if (-1 == position)return;
        group.postInvalidate();
    }

    /**
     * With 4 children and position 1, slot 3 returns 1, slot 1 returns 3, and slots 0 and 2 are
     * unchanged; -1 keeps the natural order.
     */
    public int getChildDrawingOrder(int childCount, int i) {
        if (-1 == position) {
            return i;
        }
        // swap the selected child with the last drawn one so it is drawn on top
        if (i == childCount - 1) {
            return position;
        }
        if (i == position) {
            return childCount - 1;
        }
        return i;
    }

}
