/*
 * Static helpers that forward Runnables to ViewHandler and tell whether the current thread owns
 * the main Looper.
 */
package com.xh.wslibrary;

import android.os.Looper;

public class ViewUtils {

    /**
     * Runs on the main thread only if ViewHandler was initialized there.
     */
    public static void runOnMain(Runnable r) {
        ViewHandler.runOnMain(r);
    }



    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

}
