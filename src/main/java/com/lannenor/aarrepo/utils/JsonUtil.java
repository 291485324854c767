/*
 * Parses JSON text into an instance of a given class through one shared Gson.
 */
package com.lannenor.aarrepo.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JSON to objects through Gson.
 */
public class JsonUtil {
    /**
     * Gson keeps no per-call state, so one instance serves every call.
     */
    private static final Gson GSON = new Gson();

    /**
     * The object json describes, or null when json is empty or not valid JSON for cls.
     */
    public static <T> T parseJson(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
