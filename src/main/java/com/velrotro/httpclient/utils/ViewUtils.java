/*
 * View helpers for visibility, and for moving work onto the main thread through one handler bound
 * to the main looper.
 */
package com.velrotro.httpclient.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class ViewUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * gone true hides the view and frees its space; false shows it. A null view is ignored.
     */
    public static void setGone(View view, boolean gone) {
        if (view != null) {
            view.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Runs at once on the main thread, else posts to it.
     */
    public static void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs before this returns; on any other thread it runs
        // later, in queue order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
