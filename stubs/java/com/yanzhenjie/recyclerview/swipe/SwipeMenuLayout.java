package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.List;

/**
 * Replacement for the recyclerview-swipe 1.0 library (com.yanzhenjie.recyclerview.swipe; that API is not
 * served) on the support RecyclerView, with only the members the app calls.
 * A row: the content view, the right menu laid out past its right edge and the left menu before
 * its left edge; a sideways drag scrolls a menu into view and snaps it open or shut.
 */
class SwipeMenuLayout extends ViewGroup implements Closeable {

    private static final int DEFAULT_DURATION = 200;

    private final SwipeMenuRecyclerView recyclerView;
    private final View contentView;
    private final LinearLayout leftMenu;
    private final LinearLayout rightMenu;
    private final Scroller scroller;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downScrollX;
    private boolean dragging;

    SwipeMenuLayout(SwipeMenuRecyclerView recyclerView, View contentView, SwipeMenu left, SwipeMenu right) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        this.contentView = contentView;
        Context context = recyclerView.getContext();
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        setLayoutParams(contentParams != null ? new android.support.v7.widget.RecyclerView.LayoutParams(contentParams)
                : new android.support.v7.widget.RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT,
                contentParams != null ? contentParams.height : LayoutParams.WRAP_CONTENT));
        leftMenu = createMenu(left.getMenuItems(), SwipeMenuRecyclerView.LEFT_DIRECTION);
        rightMenu = createMenu(right.getMenuItems(), SwipeMenuRecyclerView.RIGHT_DIRECTION);
    }

    private LinearLayout createMenu(List<SwipeMenuItem> items, final int direction) {
        LinearLayout menu = new LinearLayout(getContext());
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            if (item.background != 0) {
                button.setBackgroundResource(item.background);
            }
            button.setText(item.text);
            if (item.textSize > 0) {
                button.setTextSize(item.textSize);
            }
            button.setTextColor(item.textColor);
            final int menuPosition = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerView.itemClickListener != null) {
                        recyclerView.itemClickListener.onItemClick(SwipeMenuLayout.this,
                                recyclerView.getChildAdapterPosition(SwipeMenuLayout.this), menuPosition, direction);
                    }
                }
            });
            // Each button gets the item's width and the full row height. The item's height is set
            // but never read in this stub, whereas the library's menu applies it to the button.
            menu.addView(button, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return menu;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        int menuHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        leftMenu.measure(unbounded, menuHeight);
        rightMenu.measure(unbounded, menuHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        contentView.layout(0, 0, width, height);
        leftMenu.layout(-leftMenu.getMeasuredWidth(), 0, 0, height);
        rightMenu.layout(width, 0, width + rightMenu.getMeasuredWidth(), height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downScrollX = getScrollX();
                dragging = false;
                if (recyclerView.openLayout != null && recyclerView.openLayout != this) {
                    recyclerView.openLayout.smoothCloseMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDrag(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the content while a menu is open only closes the menu.
                if (getScrollX() != 0 && ev.getX() + getScrollX() >= 0 && ev.getX() + getScrollX() < getWidth()) {
                    smoothCloseMenu();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                // a row whose content takes no touch gets the moves here, never through onInterceptTouchEvent
                if (dragging || startDrag(ev)) {
                    int x = downScrollX - (int) (ev.getX() - downX);
                    x = Math.max(-leftMenu.getMeasuredWidth(), Math.min(rightMenu.getMeasuredWidth(), x));
                    scrollTo(x, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int x = getScrollX();
                    // Here the menu snaps open or shut only by how far it was dragged, past half
                    // its width. The library's layout also opens or shuts on a fast fling, and
                    // this stub never tracks velocity.
                    if (x > 0 && x > rightMenu.getMeasuredWidth() / 2) {
                        smoothScrollTo(rightMenu.getMeasuredWidth(), DEFAULT_DURATION);
                    } else if (x < 0 && -x > leftMenu.getMeasuredWidth() / 2) {
                        smoothScrollTo(-leftMenu.getMeasuredWidth(), DEFAULT_DURATION);
                    } else {
                        smoothScrollTo(0, DEFAULT_DURATION);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Starts the drag once the move has gone past the touch slop, more sideways than up or down. */
    private boolean startDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    private void smoothScrollTo(int x, int duration) {
        scroller.forceFinished(true);
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, duration);
        if (x != 0) {
            recyclerView.openLayout = this;
        } else if (recyclerView.openLayout == this) {
            recyclerView.openLayout = null;
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    public void smoothCloseMenu() {
        smoothCloseMenu(DEFAULT_DURATION);
    }

    @Override
    public void smoothCloseRightMenu() {
        if (getScrollX() > 0) {
            smoothCloseMenu(DEFAULT_DURATION);
        }
    }

    @Override
    public void smoothCloseMenu(int duration) {
        smoothScrollTo(0, duration);
    }
}
