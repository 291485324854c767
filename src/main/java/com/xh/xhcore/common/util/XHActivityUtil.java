/*
 * Starts activities through target(), which fills in the destination. A given Intent is changed in
 * place, not copied.
 */
package com.xh.xhcore.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Starts and finishes screens. Where an Intent is given it carries the extras; a null class keeps
 * the Intent's own target.
 */
public class XHActivityUtil {

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, new Intent());
    }

    public static void startActivity(Context context, Class<?> cls, Intent intent) {
        Intent start = target(context, cls, intent);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity, such as the
            // Application, requires FLAG_ACTIVITY_NEW_TASK. Without it Android throws.
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(start);
    }

    /**
     * The context must be an Activity, which gets the result.
     */
    public static void startActivityForResult(Context context, Class<?> cls, Intent intent, int requestCode) {
        ((Activity) context).startActivityForResult(target(context, cls, intent), requestCode);
    }

    public static void startActivityForResult(Fragment fragment, Class<?> cls, Intent intent, int requestCode) {
        // The result comes back to the fragment, not to its activity.
        fragment.startActivityForResult(target(fragment.getContext(), cls, intent), requestCode);
    }

    public static void finish(Activity activity) {
        activity.finish();
    }

    private static Intent target(Context context, Class<?> cls, Intent intent) {
        // With a null intent, a blank Intent is used.
        Intent start = intent == null ? new Intent() : intent;
        if (cls != null) {
            // setClass replaces any component the Intent already names.
            start.setClass(context, cls);
        }
        return start;
    }
}
