/*
 * Five levels in rising order, each holding the matching android.util.Log constant, so getPriority
 * gives a value that compares directly with Log's own priorities.
 */
package com.xh.logutils;

import android.util.Log;

/**
 * The lowest priority that XHLog still prints; each level carries android.util.Log's priority.
 */
public enum LogLevel {
    LOG_LEVEL_VERBOSE(Log.VERBOSE),
    LOG_LEVEL_DEBUG(Log.DEBUG),
    LOG_LEVEL_INFO(Log.INFO),
    LOG_LEVEL_WARN(Log.WARN),
    LOG_LEVEL_ERROR(Log.ERROR);

    private final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
