/*
 * Keeps one child of a frame from being drawn while it still takes part in measuring, layout and
 * touch handling.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout that leaves out the child at the filter index when it draws; -1 draws every
 * child.
 */
public class FrameLayoutFilter extends FrameLayout {

    private int filterIndex = -1;

    public FrameLayoutFilter(Context context) {
        super(context);
    }

    public FrameLayoutFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilterIndex(int filterIndex) {
        // invalidate redraws straight away, so the new index takes effect without a layout pass;
        // an index past the last child hides nothing.
        this.filterIndex = filterIndex;
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // indexOfChild counts every child, GONE ones included.
        if (filterIndex >= 0 && indexOfChild(child) == filterIndex) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }
}
