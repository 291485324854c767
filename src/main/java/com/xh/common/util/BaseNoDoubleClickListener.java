/*
 * Each listener instance keeps its own lastClickTime, so the one-second gap applies per listener
 * and not across views that use different instances.
 */
package com.xh.common.util;

import android.view.View;

/**
 * A click listener that drops a click coming less than MIN_CLICK_DELAY_TIME ms after the last one
 * it passed on.
 */
public abstract class BaseNoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click passes. Clicks at 5000 and 5600 ms drop
        // the second, and a third at 6000 passes because its gap of 1000 is not below the limit.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
