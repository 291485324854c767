/*
 * Gives each RecyclerView item a right and/or bottom gap of dividerHeight pixels and paints that
 * gap in one colour. getItemOffsets and onDraw both ask below() and right(), so the reserved space
 * and the painted bars always agree, and the orientation passed in picks which of the two are on.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider of dividerHeight pixels in dividerColor: below each item for
 * LinearLayoutManager.VERTICAL, right of it for HORIZONTAL, and both (for grids) for any other
 * orientation value such as -1.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private int orientation;
    private int dividerHeight;
    private Paint paint;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean below() {
        return orientation != LinearLayoutManager.HORIZONTAL;
    }

    private boolean right() {
        return orientation != LinearLayoutManager.VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right and bottom sides are reserved, so the first item gets no divider above or
        // left of it, and the last item still gets one after it.
        outRect.set(0, 0, right() ? dividerHeight : 0, below() ? dividerHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (below()) {
                int top = child.getBottom() + params.bottomMargin;
                // With both bars on, the bottom bar runs dividerHeight past the child's right edge
                // to fill the corner square below the right bar; a 100-pixel-wide child with a
                // 2-pixel divider gets a 102-pixel bottom bar.
                c.drawRect(child.getLeft(), top, child.getRight() + (right() ? dividerHeight : 0), top + dividerHeight, paint);
            }
            if (right()) {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop(), left + dividerHeight, child.getBottom(), paint);
            }
        }
    }
}
