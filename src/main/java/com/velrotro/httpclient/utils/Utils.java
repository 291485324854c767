/*
 * Static helpers: a connectivity check against the active network, and a lenient string-to-int
 * conversion.
 */
package com.velrotro.httpclient.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The number in text, or 0 when it is none.
     */
    public static int strToInt(String text) {
        try {
            // Surrounding spaces are trimmed first, so " 42 " gives 42; null, non-numbers and
            // values beyond int range all give 0.
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
