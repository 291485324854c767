/*
 * Builds one TextView per item, padded with blank rows, inside a ScrollView sized to show 2 *
 * offset + 1 rows. setItems measures a row to get itemHeight, sizes the view and selects the first
 * item. After each touch ends, snapTask waits for scrolling to stop, snaps to the nearest row and
 * calls select, which colours the middle row and tells the listener.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: offset blank rows above and below the items, 2 * offset + 1 rows shown,
 * the middle row selected. After a scroll it snaps to a row and reports the row's index, counted
 * with the blank rows before it (so the first item is index offset).
 */
public class WheelView extends ScrollView {

    private static final int SNAP_DELAY = 50;

    private LinearLayout views;
    private List<String> items = new ArrayList<>();
    private int offset = 1;
    private int itemHeight;
    private int selectedIndex;
    private OnWheelViewListener onWheelViewListener;

    private final Runnable snapTask = new Runnable() {
        // Scroll position at the previous check; -1 means no check has run yet in this round.
        private int lastY = -1;

        @Override
        public void run() {
            int y = getScrollY();
            // Scrolling counts as stopped only when two checks SNAP_DELAY milliseconds apart see
            // the same position.
            if (y != lastY) {
                lastY = y;
                postDelayed(this, SNAP_DELAY);
                return;
            }
            lastY = -1;
            if (itemHeight == 0) {
                return;
            }
            // Rounds to the nearest row: with itemHeight 100 and scrollY 260, row is 3, the wheel
            // scrolls to 300, and the middle row, index 3 + offset, is selected.
            int row = Math.round(y / (float) itemHeight);
            smoothScrollTo(0, row * itemHeight);
            select(row + offset);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    /**
     * Call before setItems, which builds the blank rows and the view height from offset; snapTask
     * also adds it to the top row.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items = new ArrayList<>();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        // Measuring with no limits gives the row height before any layout pass; every row has the
        // same text size and padding, so the first row stands for all of them.
        views.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemHeight = views.getChildAt(0).getMeasuredHeight();
        // The view must already have layout params; with offset 1 and 80-pixel rows it becomes 240
        // pixels tall.
        getLayoutParams().height = itemHeight * (offset * 2 + 1);
        requestLayout();
        scrollTo(0, 0);
        select(offset);
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        tv.setText(item);
        return tv;
    }

    private void select(int index) {
        selectedIndex = index;
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == index ? Color.BLACK : Color.LTGRAY);
        }
        if (onWheelViewListener != null && index < items.size()) {
            onWheelViewListener.onSelected(index, items.get(index));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Restarting the check on each finger-up keeps a single polling chain, which keeps
            // running through a fling.
            removeCallbacks(snapTask);
            postDelayed(snapTask, SNAP_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
