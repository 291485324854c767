/*
 * Builds the key and checks the cached value, so user 7 and package "p" give the key
 * "app_lock_7_p".
 */
package com.zalnerex.provider.core.db;

import android.content.Context;

import com.zalnerex.provider.core.CPVDManager;

/**
 * The app locks the launcher sets for a user, read from the shared cache: "1" under
 * "app_lock_<userId>" locks the user's apps, "1" under "app_lock_<userId>_<package>" locks that
 * app.
 */
public class CPVDAppData {

    public static boolean getGlobalAppLockedStatus(long userId) {
        return isLocked("app_lock_" + userId);
    }

    public static boolean getAppLockedStatus(long userId, String packageName) {
        return isLocked("app_lock_" + userId + "_" + packageName);
    }

    /**
     * A missing key, any value other than "1", or a null context before registerCPVD all count as
     * unlocked.
     */
    private static boolean isLocked(String key) {
        Context context = CPVDManager.getContext();
        return context != null && "1".equals(CPVDCacheData.getCacheValue(context, key));
    }
}
