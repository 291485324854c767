/*
 * Reads facts about the app from XhBaseApplication.mContext, which must be set before either
 * method is called.
 */
package com.xh.xhcore.common.util;

import android.content.pm.PackageManager;

import com.xh.xhcore.common.base.XhBaseApplication;

/**
 * Facts of the running app.
 */
public class XHAppUtil {

    public static String getPackageName() {
        return XhBaseApplication.mContext.getPackageName();
    }

    /**
     * The installed version code, or -1 when the package can't be read.
     */
    public static int getVersionCode() {
        try {
            // Flags 0 asks for the basic package info only. The legacy int versionCode is
            // returned.
            return XhBaseApplication.mContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
