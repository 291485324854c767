/*
 * ViewPager that still pages on ordinary swipes but never intercepts events from the input device
 * named "sec_e-pen", so those events reach the child pages. All other events, and onTouchEvent,
 * use the standard ViewPager handling.
 */
package com.xh.common.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;

public class UnPagingViewPager extends ViewPager {
    private static final String TAG = "UnPaging";

    /**
     * On API 19 and above, returns the event time and the action name joined by a space; otherwise
     * it returns an empty string, since MotionEvent.actionToString is only called there.
     */
    public static String describeEvent(MotionEvent event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return event.getEventTime() + " " + MotionEvent.actionToString(event.getAction());
        }
        return "";
    }

    public UnPagingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final InputDevice inputDevice = event.getDevice();
        // S Pen input is never intercepted for paging
        if (inputDevice == null || !"sec_e-pen".equals(inputDevice.getName())) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
