/*
 * Debounces clicks by wrapping a listener. The wrapper keeps its own time of the last click it
 * passed on.
 */
package com.lannenor.aarrepo.utils.helper;

import android.view.View;

/**
 * Sets a click listener that passes on at most one click per second.
 */
public class OnClickHelper {
    private static final long MIN_INTERVAL = 1000;

    public static void setOnClickListener(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // This starts at 0, so the first click always passes. Each call makes a new wrapper,
            // so each view gets its own timestamp.
            private long last;

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // The time is measured from the last click passed on, not the last tap. Taps at t,
                // t+600 and t+1100 pass the first and third and drop the second.
                if (now - last >= MIN_INTERVAL) {
                    last = now;
                    listener.onClick(v);
                }
            }
        });
    }
}
