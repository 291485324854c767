package com.yanzhenjie.recyclerview.swipe;

/**
 * Replacement for the recyclerview-swipe 1.0 library (com.yanzhenjie.recyclerview.swipe; that API is not
 * served) on the support RecyclerView, with only the members the app calls.
 * direction is SwipeMenuRecyclerView.LEFT_DIRECTION or RIGHT_DIRECTION.
 */
public interface OnSwipeMenuItemClickListener {

    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
