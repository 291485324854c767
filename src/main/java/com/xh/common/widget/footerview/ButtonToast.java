/*
 * Keeps the last toast in a static field so the next call can cancel it before showing its own.
 */
package com.xh.common.widget.footerview;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts shown from buttons; a new one replaces the one still on screen.
 */
public class ButtonToast {

    private static Toast toast;

    public static void showShortToast(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static field from holding on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
