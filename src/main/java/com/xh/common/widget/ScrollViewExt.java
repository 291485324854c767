/*
 * ScrollView that never intercepts touch events from the input device named "sec_e-pen", leaving
 * them to its children; events from any other device, or with no device, get normal ScrollView
 * interception.
 */
package com.xh.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewExt extends ScrollView {
    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	InputDevice inputDevice = ev.getDevice();
    	if (inputDevice != null) {
    		String deviceName = inputDevice.getName();
            if ("sec_e-pen".equals(deviceName)) {
            	return false;
            }
    	}
    	return super.onInterceptTouchEvent(ev);
    }
}
