/*
 * Catches only IllegalArgumentException from ViewPager's intercept check; any other exception
 * still propagates.
 */
package com.xh.common.widget.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable pages: a multi-touch zoom can make ViewPager's intercept throw
 * "pointerIndex out of range"; that touch is then left to the page.
 */
public class CameraHackyViewPager extends ViewPager {

    public CameraHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false lets the event go on to the child, so the page keeps the gesture.
            return false;
        }
    }
}
