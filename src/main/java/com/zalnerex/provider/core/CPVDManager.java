/*
 * registerCPVD must run before anything else here, because it stores the application context that
 * getContext hands to the shared-data readers. It then registers one CPVDReceiver for three
 * actions, one of them built from the app id. getContext returns null until registerCPVD has run.
 */
package com.zalnerex.provider.core;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Connects the app to the launcher's shared data: keeps the application context and listens for
 * the launcher's broadcasts.
 */
public class CPVDManager {
    private static Context sContext;

    public static void registerCPVD(Context context, String appId, CPVDReceiver.BroadcastCallback callback) {
        // The application context is kept, so this static field never holds an activity.
        sContext = context.getApplicationContext();
        CPVDReceiver receiver = new CPVDReceiver(appId, callback);
        IntentFilter filter = new IntentFilter();
        filter.addAction(CPVDReceiver.ACTION_SESSION_RESET);
        // The resource action ends with the app id, so only update broadcasts meant for this app
        // match.
        filter.addAction(receiver.getResourceAction());
        filter.addAction(CPVDReceiver.ACTION_EXIT);
        // The broadcasts come from the launcher, another app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 and later require a runtime-registered receiver to declare whether other
            // apps may reach it.
            sContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            sContext.registerReceiver(receiver, filter);
        }
    }

    /**
     * The application context from registerCPVD, or null before it.
     */
    public static Context getContext() {
        return sContext;
    }
}
