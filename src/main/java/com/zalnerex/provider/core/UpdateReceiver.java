/*
 * Receives broadcasts that signal a user update. It logs the current user, clears CPVDUserData's
 * cached user so the next read loads fresh data, and then calls the single static callback if one
 * is set.
 */
package com.zalnerex.provider.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalnerex.provider.core.db.CPVDUserData;

@Deprecated
public class UpdateReceiver extends BroadcastReceiver {

    /**
     * One callback shared by all receiver instances. Setting a new one replaces the old, and
     * setting null turns off the callback.
     */
    private static UpdateCallback callback;

    public static void setCallback(UpdateCallback callback) {
        UpdateReceiver.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("UpdateReceiver", "user: " + CPVDUserData.getUser(context));
        CPVDUserData.clearCache();
        if (null != callback) {
            callback.onUpdate(context);
        }
    }

    @Deprecated
    public interface UpdateCallback {
        void onUpdate(Context context);
    }
}
