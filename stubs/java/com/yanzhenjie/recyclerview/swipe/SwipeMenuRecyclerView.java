package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Replacement for the recyclerview-swipe 1.0 library (com.yanzhenjie.recyclerview.swipe; that API is not
 * served) on the support RecyclerView, with only the members the app calls.
 * A RecyclerView whose rows (from a SwipeMenuAdapter) open a menu when dragged sideways; one menu
 * is open at a time. This replacement has no swipe-to-dismiss of whole rows.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    SwipeMenuCreator creator;
    OnSwipeMenuItemClickListener itemClickListener;
    SwipeMenuLayout openLayout;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Rows are never swiped away here, so only false (the only value the app passes) is kept.
     */
    public void setItemViewSwipeEnabled(boolean enabled) {
    }

    public void smoothCloseMenu() {
        if (openLayout != null) {
            openLayout.smoothCloseMenu();
        }
    }
}
