/*
 * A ListView that never intercepts touch events from an input device named "sec_e-pen", so those
 * events reach the child views. All other events get ListView's default interception.
 */
package com.xh.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.ListView;

public class ListViewExt extends ListView {

    public ListViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        InputDevice device = ev.getDevice();
        return (device != null && "sec_e-pen".equals(device.getName()))
                ? false
                : super.onInterceptTouchEvent(ev);
    }
}
