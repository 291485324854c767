package com.yanzhenjie.recyclerview.swipe;

/**
 * Replacement for the recyclerview-swipe 1.0 library (com.yanzhenjie.recyclerview.swipe; that API is not
 * served) on the support RecyclerView, with only the members the app calls.
 * Closes the swipe menu of one row.
 */
public interface Closeable {

    void smoothCloseMenu();

    void smoothCloseRightMenu();

    void smoothCloseMenu(int duration);
}
