/*
 * Wraps one shared Gson instance for reading and writing JSON. A null text or a gson parse failure
 * gives a null result instead of an exception. toJsonArray goes from gson's text output into
 * org.json.
 */
package com.zalnerex.service.common;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON through gson; a text that does not parse gives null.
 */
public class XmJsonUtil {
    /**
     * A Gson instance is thread-safe, so this single one serves every call.
     */
    private static final Gson GSON = new Gson();

    public static <T> T parseJson(String json, Class<T> clazz) {
        try {
            return json == null ? null : GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> List<T> parseJsonToList(String json, Type type) {
        try {
            // type must describe the whole list, for example a TypeToken of List<Foo>; Foo.class
            // alone would not give a list of Foo.
            return json == null ? null : GSON.<List<T>>fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String objToJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * A null list serialises to the text null, which the JSONArray constructor rejects with
     * JSONException.
     */
    public static JSONArray toJsonArray(List<?> list) throws JSONException {
        return new JSONArray(GSON.toJson(list));
    }
}
