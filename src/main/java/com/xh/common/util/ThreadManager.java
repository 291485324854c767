/*
 * One instance, made when the class loads, holds a main-thread Handler and a cached thread pool.
 * runInUIThread runs at once when already on the main thread and posts otherwise. runInMultiThread
 * hands work to the pool, where tasks may run at the same time and in any order.
 */
package com.xh.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread or on a shared pool of background threads.
 */
public class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public void runInUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public void runInMultiThread(Runnable runnable) {
        // The cached pool makes new threads as needed with no upper limit and reuses idle ones.
        pool.execute(runnable);
    }
}
