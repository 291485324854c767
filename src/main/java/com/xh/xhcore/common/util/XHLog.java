/*
 * Sends log lines to android.util.Log when their priority reaches the level set with setLogLevel.
 * Each level method passes its android.util.Log priority to println, which does the check and the
 * formatting.
 */
package com.xh.xhcore.common.util;

import android.util.Log;

import com.xh.logutils.LogLevel;

/**
 * The app's log: android.util.Log underneath, with messages below the set level dropped.
 */
public class XHLog {
    /**
     * Verbose by default, so everything is logged until setLogLevel raises the level.
     */
    private static LogLevel logLevel = LogLevel.LOG_LEVEL_VERBOSE;

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static void v(String tag, String msg, Object... args) {
        println(Log.VERBOSE, tag, msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        println(Log.DEBUG, tag, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        println(Log.INFO, tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        println(Log.WARN, tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        println(Log.ERROR, tag, msg, args);
    }

    /**
     * With args, msg is a String.format pattern; without, it is printed as it is.
     */
    private static void println(int priority, String tag, String msg, Object... args) {
        // Larger priorities are more severe. With a level whose priority is WARN, for example, v,
        // d and i calls are dropped.
        if (priority >= logLevel.getPriority()) {
            // android.util.Log rejects a null message
            String text = msg == null ? "" : args.length == 0 ? msg : String.format(msg, args);
            Log.println(priority, tag, text);
        }
    }
}
