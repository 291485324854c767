/*
 * Stores and reads app settings in the private SharedPreferences file "xh_sp". Every call looks
 * the file up again through XhBaseApplication.mContext, and Android keeps one instance per name.
 * put chooses the storage type from the value. get chooses the read type from defaultValue, so
 * both calls must use the same type for a key.
 */
package com.xh.xhcore.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xh.xhcore.common.base.XhBaseApplication;

/**
 * The app's settings by key, in one SharedPreferences file of the application. A key never put
 * reads as "", 0, 0L or false.
 */
public class XHSPUtil {
    private static final String SP_NAME = "xh_sp";

    private static SharedPreferences sp() {
        return XhBaseApplication.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Integer, Long, Float or Boolean; any other value is stored as its text.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A Double or any other object is stored as its text, for example 1.5d as "1.5". A
            // null value passed to putString removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply changes the in-memory copy at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * The value under key, read with the type of defaultValue; defaultValue when the key is absent.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        SharedPreferences sp = sp();
        // Checking first means an absent key returns defaultValue unchanged, even when it is null.
        if (!sp.contains(key)) {
            return defaultValue;
        }
        Object value;
        if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else {
            // When the stored type differs from the read type, SharedPreferences throws
            // ClassCastException. For example, put("k", 1) followed by get("k", "") throws.
            value = sp.getString(key, defaultValue == null ? null : defaultValue.toString());
        }
        return (T) value;
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static boolean contains(String key) {
        return sp().contains(key);
    }
}
