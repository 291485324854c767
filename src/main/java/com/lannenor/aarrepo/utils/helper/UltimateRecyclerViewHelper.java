/*
 * Sets up an UltimateRecyclerView through a small chain: init turns off load-more at once and
 * returns a helper whose initRefresh attaches a refresh listener and returns the same helper.
 */
package com.lannenor.aarrepo.utils.helper;

import android.support.v4.widget.SwipeRefreshLayout;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

/**
 * Sets up an UltimateRecyclerView as a plain list: no load-more footer, and pull-to-refresh only
 * when initRefresh gives it a listener.
 */
public class UltimateRecyclerViewHelper {
    private final UltimateRecyclerView recyclerView;

    /**
     * The constructor is private, so a helper only comes from init, which has already disabled
     * load-more.
     */
    private UltimateRecyclerViewHelper(UltimateRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static UltimateRecyclerViewHelper init(UltimateRecyclerView recyclerView) {
        recyclerView.disableLoadmore();
        return new UltimateRecyclerViewHelper(recyclerView);
    }

    public UltimateRecyclerViewHelper initRefresh(SwipeRefreshLayout.OnRefreshListener listener) {
        recyclerView.setDefaultOnRefreshListener(listener);
        return this;
    }
}
