/*
 * Converts between dp and pixels using the system display density, not that of any given context.
 */
package com.xh.xhcore.common.util;

import android.content.res.Resources;

/**
 * Conversions between dp and pixels on this screen.
 */
public class XHDensityUtil {

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 3dp at density 1.5 is 4.5, plus 0.5 is 5.0, giving 5px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
