package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the recyclerview-swipe 1.0 library (com.yanzhenjie.recyclerview.swipe; that API is not
 * served) on the support RecyclerView, with only the members the app calls.
 * The items of one side's menu.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
