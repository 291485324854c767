/*
 * Wraps one shared Gson instance for JSON conversion and reads the httpResponse field of a JSON
 * object string.
 */
package com.xh.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class JsonUtils {
    private static Gson gson = new Gson();

    public static String getJsonString(String jsonStr) {

        JsonParser parser = new JsonParser();
        String nameStr = null;
        // Input must be a JSON object whose httpResponse field holds a primitive; otherwise the
        // cast, the null element or getAsString throws.
        JsonObject object = (JsonObject) parser.parse(jsonStr);

        JsonElement httpResponse = object.get("httpResponse");
        nameStr = httpResponse.getAsString();
        return nameStr;
    }

    public static String toJson(Object obj) {
        // A null object gives an empty string, not the text null.
        return obj == null ? "" : gson.toJson(obj);
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        T t = null;
        if (json != null && clazz != null) {
            try {
                t = gson.fromJson(json, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }
}
