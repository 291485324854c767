/*
 * Matches each incoming action against two fixed strings and one string built from the app id. For
 * each match it does the local cache work first and only then calls the app's callback, so the
 * callback already sees the updated state. Actions that match none of the three are ignored.
 */
package com.zalnerex.provider.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalnerex.provider.core.db.CPVDResourceData;
import com.zalnerex.provider.core.db.CPVDUserData;

/**
 * Takes the launcher's broadcasts for this app: a reset session or a logout drop the cached user,
 * so the next read asks the launcher again; a resource update marks that resource to be fetched
 * again. The app's callback hears of each afterwards.
 */
public class CPVDReceiver extends BroadcastReceiver {
    static final String ACTION_SESSION_RESET = "com.zalnerex.cpvd.session.reset.success";
    /**
     * This is a prefix, and the app id is appended to it: app id "42" gives
     * ".../resource_update_42".
     */
    static final String ACTION_RESOURCE_UPDATE = "com.zalnerex.cpvd.resource_update_";
    static final String ACTION_EXIT = "com.xh.launcher.exit";

    private final String resourceAction;
    private final BroadcastCallback callback;

    CPVDReceiver(String appId, BroadcastCallback callback) {
        this.resourceAction = ACTION_RESOURCE_UPDATE + appId;
        this.callback = callback;
    }

    String getResourceAction() {
        return resourceAction;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_SESSION_RESET.equals(action)) {
            // The cache is cleared before the callback runs, so a user read inside the callback
            // goes back to the launcher.
            CPVDUserData.clearCache();
            callback.onSessionReset(context);
        } else if (resourceAction.equals(action)) {
            // If the extra is missing, dataCode is null and is passed on as is.
            String dataCode = intent.getStringExtra("dataCode");
            CPVDResourceData.updateApi(context, dataCode);
            callback.onResourceUpdate(dataCode);
        } else if (ACTION_EXIT.equals(action)) {
            CPVDUserData.clearCache();
            callback.onLauncherLogout();
        }
    }

    /**
     * Every callback method does nothing by default, so an app overrides only the events it cares
     * about.
     */
    public static abstract class BroadcastCallback {
        public void onSessionReset(Context cpvdContext) {
        }

        public void onResourceUpdate(String msg) {
        }

        public void onLauncherLogout() {
        }
    }
}
