package com.velrotro.httpclient;

import android.content.Context;

/**
 * Shows a message with the response code it came with; used for success and error messages.
 */
public interface Toaster {

    void show(Context context, String message, int code);
}
