/*
 * Keeps one shared handler bound to the main looper so that callbacks reach the UI thread, and
 * runs them inline when the caller is already there.
 */
package com.zalnerex.service;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the library's callbacks on the UI thread.
 */
public class XmThread {
    private static final XmThread INSTANCE = new XmThread();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static XmThread getInstance() {
        return INSTANCE;
    }

    /**
     * Runs at once when called on the UI thread, else posts to it.
     */
    public void runInUIThread(Runnable runnable) {
        // Comparing loopers tells whether this is the main thread; a thread with no looper gets
        // null from myLooper, so its runnable is always posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }
}
