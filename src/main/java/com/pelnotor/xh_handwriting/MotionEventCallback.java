/*
 * A single-method listener through which the drawing view passes on each touch event.
 */
package com.pelnotor.xh_handwriting;

import android.view.MotionEvent;

/**
 * Gets every touch event HandWritingView handled for drawing, after the view has applied it.
 */
public interface MotionEventCallback {
    void onTouchEvent(MotionEvent motionEvent);
}
