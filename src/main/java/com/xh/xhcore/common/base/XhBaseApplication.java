/*
 * Publishes itself and its context through static fields in onCreate, so static helpers such as
 * getXHUserId and getXHAppConfig work from anywhere once the application has started, and give
 * null before. After setting them, onCreate calls the subclass's initRootUrlMap.
 */
package com.xh.xhcore.common.base;

import android.app.Application;
import android.content.Context;

import com.xh.xhcore.common.config.BaseXHAppConfig;
import com.xh.xhcore.common.config.IXHAppConfig;

/**
 * Base of the app's Application: keeps the application context and package name for the
 * library's static helpers, and asks the app for its user, session, client type and settings.
 */
public abstract class XhBaseApplication extends Application {
    /**
     * Null until onCreate runs; it holds the application context, so keeping it statically keeps
     * no activity alive.
     */
    public static Context mContext;
    public static String sPackageName;
    /**
     * Set once the micro-service registry has answered with the server addresses.
     */
    public static boolean isMicroServerSuccess = false;
    private static XhBaseApplication sInstance;
    private boolean useMicroService = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initRootUrlMap, so that hook can already use the static helpers.
        sInstance = this;
        mContext = getApplicationContext();
        sPackageName = getPackageName();
        initRootUrlMap();
    }

    /**
     * The signed-in user's id, as the app reports it through getSignedInUserId().
     */
    public static String getXHUserId() {
        // Null before onCreate; after it, whatever the subclass returns.
        return sInstance == null ? null : sInstance.getSignedInUserId();
    }

    /**
     * The app's settings for the library, or null before the application has started.
     */
    public static IXHAppConfig getXHAppConfig() {
        return sInstance == null ? null : sInstance.getAppConfig();
    }

    public void setUseMicroService(boolean useMicroService) {
        this.useMicroService = useMicroService;
    }

    /** The signed-in user's id. */
    public abstract String getSignedInUserId();

    /** The session of the signed-in user. */
    public abstract String getSession();

    /** The client type code. */
    public abstract String getClientType();

    /** Called from onCreate for the app's own root addresses. */
    public abstract void initRootUrlMap();

    /** The app's settings for the library: default server addresses, strategy and versions. */
    protected abstract BaseXHAppConfig getAppConfig();
}
