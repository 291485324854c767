/*
 * Decides which drags and swipes an ItemTouchHelper allows on a RecyclerView and passes the
 * results on. Both gestures start switched off; setDragEnable and setSwipeEnable toggle them, and
 * the helper reads the current values each time it asks. The allowed directions depend on the
 * layout manager, and moves, swipes and the end of a gesture reach the OnItemTouchCallbackListener
 * as adapter positions, so the listener is where the data changes happen.
 */
package com.xh.common.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Callback of DefaultItemTouchHelper: long-press drag and swipe, each switched on or off at
 * runtime, reported to the OnItemTouchCallbackListener by adapter position.
 */
public class DefaultItemTouchHelpCallback extends ItemTouchHelper.Callback {

    private OnItemTouchCallbackListener onItemTouchCallbackListener;
    private boolean canDrag = false;
    private boolean canSwipe = false;

    public DefaultItemTouchHelpCallback(OnItemTouchCallbackListener onItemTouchCallbackListener) {
        this.onItemTouchCallbackListener = onItemTouchCallbackListener;
    }

    public void setDragEnable(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void setSwipeEnable(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return canDrag;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return canSwipe;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // GridLayoutManager is tested first because it extends LinearLayoutManager; a grid drags
        // in all four directions and is never swiped.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }
        // A horizontal list drags along its own axis and swipes across it; any other layout, a
        // vertical list included, drags up and down and swipes sideways.
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        if (onItemTouchCallbackListener != null) {
            // The listener's result decides whether the helper treats the row as moved; with no
            // listener set, nothing moves.
            return onItemTouchCallbackListener.onMove(srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
        }
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super undoes the drawing changes the helper made to the row, and only then is the
        // listener told the gesture has ended.
        super.clearView(recyclerView, viewHolder);
        if (onItemTouchCallbackListener != null) {
            onItemTouchCallbackListener.clearView();
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (onItemTouchCallbackListener != null) {
            // The swiped row is still in the adapter at this point; the listener is expected to
            // remove that position and notify the adapter.
            onItemTouchCallbackListener.onSwiped(viewHolder.getAdapterPosition());
        }
    }

    public interface OnItemTouchCallbackListener {
        /**
         * 滑动删除时回调
         */
        void onSwiped(int adapterPosition);

        /**
         * 拖拽时回调; true when the item was moved.
         */
        boolean onMove(int srcPosition, int targetPosition);

        /**
         * A drag or swipe of a row has ended.
         */
        void clearView();
    }
}
