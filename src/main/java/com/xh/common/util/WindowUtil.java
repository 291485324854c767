/*
 * Turns a popup's width or height setting into a measure spec, so the popup's content can be
 * measured before the popup is shown.
 */
package com.xh.common.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Measuring help for popup windows.
 */
public class WindowUtil {

    /**
     * The measure spec for a popup dimension: WRAP_CONTENT measures up to the largest size,
     * anything else is taken as an exact size.
     */
    public static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        // For a plain pixel value the size passes through unchanged, e.g. 300 becomes EXACTLY 300.
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }
}
