/*
 * Starts an activity class from any Context and adds the new-task flag when the context is not an
 * Activity, which Android requires in that case.
 */
package com.lannenor.aarrepo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts activities from any context.
 */
public class ActivityUtil {

    public static void startActivity(Context context, Class<?> cls) {
        // An empty intent, so the target starts with no extras.
        startActivity(context, cls, new Intent());
    }

    /**
     * Starts cls with the intent's extras; a context that is not an Activity starts it in a new
     * task.
     */
    public static void startActivity(Context context, Class<?> cls, Intent intent) {
        // setClass sets only the target component and keeps the caller's extras and flags.
        intent.setClass(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
