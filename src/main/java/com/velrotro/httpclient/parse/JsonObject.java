/*
 * Implements ObjectParse over one org.json JSONObject, to which every method delegates. Each put
 * catches JSONException, prints it and still returns this, so failed writes leave the object
 * unchanged without telling the caller. Wrapper values are unwrapped on put and nested results are
 * wrapped on read, and both directions share the underlying data. An unparsable string gives an
 * empty object.
 */
package com.velrotro.httpclient.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonObject implements ObjectParse {

  private JSONObject jsonObject;
  
  public static JsonObject create() {
    return new JsonObject();
  }
  
  public JsonObject() {
    jsonObject = new JSONObject();
  }
  
  public JsonObject(String jsonString) {
    try {
      jsonObject = new JSONObject(jsonString);
    } catch (JSONException e) {
      e.printStackTrace();
      // Malformed text such as "{a" falls back to an empty object, so length() is 0 rather than an
      // error.
      jsonObject = new JSONObject();
    }
  }
    
  public JsonObject(JSONObject jsonObject) {
    // Wraps the given instance without copying, so changes through either reference are seen by
    // both.
    this.jsonObject = jsonObject;
  }
  
  @Override
  public int length() {
    return jsonObject.length();
  }

  @Override
  public ObjectParse put(String name, boolean value) {
    try {
      jsonObject.put(name, value);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return this;
  }

  @Override
  public ObjectParse put(String name, double value) {
    // org.json rejects NaN and infinite doubles, so put("x", Double.NaN) only prints the exception
    // and leaves the object unchanged.
    try {
      jsonObject.put(name, value);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return this;
  }

  @Override
  public ObjectParse put(String name, int value) {
    try {
      jsonObject.put(name, value);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return this;
  }

  @Override
  public ObjectParse put(String name, long value) {
    try {
      jsonObject.put(name, value);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return this;
  }

  @Override
  public ObjectParse put(String name, Object value) {
    try {
      if(value == null) {
        // In org.json a null value removes any existing mapping for the name, so has(name) is
        // false afterward rather than the key holding JSON null.
        jsonObject.put(name ,value);
      }else if(value instanceof JsonArray){
        // Unwrapping stores the real JSONArray or JSONObject, so nested values serialize as JSON
        // and optJSONArray and optJSONObject can find them.
        jsonObject.put(name , ((JsonArray)value).optWrapObject());
      }else if(value instanceof JsonObject){
        jsonObject.put(name , ((JsonObject)value).optWrapObject());
      }else {
        jsonObject.put(name , value);
      }
      
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return this;
  }

  @Override
  public Object remove(String name) {
    return jsonObject.remove(name);
  }
  
  @Override
  public boolean isNull(String name) {
    return jsonObject.isNull(name);
  }

  @Override
  public boolean has(String name) {
    return jsonObject.has(name);
  }

  @Override
  public Object opt(String name) {
    return jsonObject.opt(name);
  }

  @Override
  public boolean optBoolean(String name) {
    return jsonObject.optBoolean(name);
  }

  @Override
  public boolean optBoolean(String name, boolean fallback) {
    return jsonObject.optBoolean(name, fallback);
  }

  @Override
  public double optDouble(String name) {
    return jsonObject.optDouble(name);
  }

  @Override
  public double optDouble(String name, double fallback) {
    return jsonObject.optDouble(name, fallback);
  }

  @Override
  public int optInt(String name) {
    return jsonObject.optInt(name);
  }

  @Override
  public int optInt(String name, int fallback) {
    return jsonObject.optInt(name, fallback);
  }

  @Override
  public long optLong(String name) {
    return jsonObject.optLong(name);
  }

  @Override
  public long optLong(String name, long fallback) {
    return jsonObject.optLong(name, fallback);
  }

  @Override
  public String optString(String name) {
    return jsonObject.optString(name);
  }

  @Override
  public String optString(String name, String fallback) {
    return jsonObject.optString(name, fallback);
  }

  @Override
  public ArrayParse optJSONArray(String name) {
    JSONArray optJSONArray = jsonObject.optJSONArray(name);
    return optJSONArray == null ? null : new JsonArray(optJSONArray);
  }

  @Override
  public ObjectParse optJSONObject(String name) {
    JSONObject optJSONObject = jsonObject.optJSONObject(name);
    // A missing key or a value of another type gives null; otherwise the wrapper shares the nested
    // JSONObject.
    return optJSONObject == null ? null : new JsonObject(optJSONObject);
  }

  @Override
  public ArrayParse names() {
    // org.json returns null names for an empty object, and the JsonArray constructor turns that
    // into an empty array, so callers get length() 0 rather than null.
    return new JsonArray(jsonObject.names());
  }

  @Override
  public Object optWrapObject() {
    return jsonObject;
  }
  
  @Override
  public String toString() {
    return jsonObject.toString();
  }

}
