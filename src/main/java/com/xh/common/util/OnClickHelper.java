/*
 * Wraps the given listener in a new BaseNoDoubleClickListener on every call, so each view gets its
 * own timer. Calling it twice on one view replaces the wrapper and starts the timer afresh.
 */
package com.xh.common.util;

import android.view.View;

/**
 * Sets a click listener that ignores repeated taps within a second.
 */
public class OnClickHelper {

    public static void setOnClickListener(View view, final View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        if (listener == null) {
            // A null listener removes any earlier listener instead of being wrapped, since the
            // wrapper would call null on click.
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                listener.onClick(v);
            }
        });
    }
}
