/*
 * Converts JSON to and from objects with one shared Gson instance, which Gson allows across
 * threads.
 */
package com.xh.xhcore.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JSON through gson.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    /**
     * The object that json describes, or null for null or malformed json.
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        // Only JsonSyntaxException is caught and turned into null; any other exception from gson
        // reaches the caller.
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            XHLog.e("JsonUtil", "parseObject: " + e.getMessage());
            return null;
        }
    }

    /**
     * A null object gives the text "null".
     */
    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }
}
