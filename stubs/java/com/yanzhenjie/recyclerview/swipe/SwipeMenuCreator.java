package com.yanzhenjie.recyclerview.swipe;

/**
 * Replacement for the recyclerview-swipe 1.0 library (com.yanzhenjie.recyclerview.swipe; that API is not
 * served) on the support RecyclerView, with only the members the app calls.
 * Fills the left and right menus of a row of the given view type.
 */
public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
