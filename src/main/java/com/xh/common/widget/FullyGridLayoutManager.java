/*
 * Lets a grid take the full height of its content inside a scrolling parent, which then does all
 * of the scrolling.
 */
package com.xh.common.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager that shows every row: it measures the RecyclerView to the height of all
 * its rows (for a RecyclerView inside a ScrollView) and does not scroll by itself.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // Auto-measure lets the RecyclerView wrap its height to its content.
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
