/*
 * Converts dp to whole pixels by scaling with the display density and rounding to the nearest
 * pixel, so 3 dp at density 1.5 gives (int)(4.5 + 0.5) = 5.
 */
package com.xh.common.util;

import android.content.Context;

/**
 * Screen units for the image picker.
 */
public class IMGScreenUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
