/*
 * Small static helpers for the shared data. One Gson instance turns cache strings into objects and
 * back, and parseJson turns empty input or bad JSON into null instead of an exception. The
 * remaining helpers check a log flag, installed packages and whether an intent resolves to an
 * activity.
 */
package com.zalnerex.provider.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON, string and package helpers of the shared data.
 */
public class CPVDUtil {
    private static final String TAG = "CPVD";
    /**
     * One Gson instance is shared by every call, which works because Gson instances are
     * thread-safe.
     */
    private static final Gson GSON = new Gson();

    /**
     * The object the JSON holds, or null when json is null, empty or not of that shape.
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // JSON that parses but lacks some fields still yields an object whose missing fields
            // hold their defaults.
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            Log.e(TAG, "parseJson: " + e.getMessage());
            return null;
        }
    }

    public static String objToJson(Object obj) {
        // A null obj gives the string "null", not null.
        return GSON.toJson(obj);
    }

    /**
     * "" for null, else the string itself.
     */
    public static String parserString(String value) {
        return value == null ? "" : value;
    }

    /**
     * Shared values are logged when the tag is set loggable: adb shell setprop log.tag.CPVD DEBUG
     */
    public static boolean isNeedLog() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details, since only whether the lookup throws
            // matters here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether an activity answers this explicit intent.
     */
    public static boolean isActivityExist(Context context, Intent intent) {
        // resolveActivity returns null when no installed activity matches.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
