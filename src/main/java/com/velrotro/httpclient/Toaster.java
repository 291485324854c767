package com.velrotro.httpclient;

import android.content.Context;

/**
 * Shows a message for the given duration; used for success and error messages.
 */
public interface Toaster {

    void show(Context context, String message, int duration);
}
