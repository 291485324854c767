/*
 * Keeps one process-wide Handler so other classes can post Runnables to it at once or after a
 * delay; initViewHandler must run before either post method is used.
 */
package com.xh.wslibrary;

import android.os.Handler;
import android.os.Message;

public class ViewHandler extends Handler {

    private static ViewHandler viewHandler;


    public static void initViewHandler() {
        // A Handler built with no Looper argument binds to the calling thread's Looper, so call
        // this on the main thread if posted work must run there.
        viewHandler = new ViewHandler();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }



    public static void runOnMain(Runnable runnable) {
        viewHandler.post(runnable);
    }

    public static void runOnMainDelay(Runnable runnable, long time) {
        viewHandler.postDelayed(runnable, time);
    }



}
