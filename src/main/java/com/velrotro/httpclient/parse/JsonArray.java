/*
 * Implements ArrayParse over one org.json JSONArray, to which every method delegates. For string
 * or JSONArray input the constructors never leave that field null: unparsable text or a null array
 * gives an empty array. The put methods unwrap JsonArray and JsonObject values through
 * optWrapObject, so nested data is stored as real JSONArray or JSONObject instances. optJSONArray
 * and optJSONObject wrap nested results back, sharing the same underlying data.
 */
package com.velrotro.httpclient.parse;

import android.annotation.TargetApi;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArray implements ArrayParse {

  private JSONArray jsonArray;
  
  public static JsonArray create() {
    return new JsonArray();
  }
  
  public JsonArray() {
    jsonArray = new JSONArray();
  }
  
  /**
   * A parse failure is printed and replaced by an empty array, so malformed text cannot be told
   * apart from "[]": new JsonArray("[1,") gives length() 0.
   */
  public JsonArray(String jsonString) {
    try {
      jsonArray = new JSONArray(jsonString);
    } catch (JSONException e) {
      e.printStackTrace();
      jsonArray = new JSONArray();
    }
  }
  
  public JsonArray(JSONArray jsonArray) {
    if(jsonArray == null)
      this.jsonArray = new JSONArray();
    else
      this.jsonArray = jsonArray;
  }
  
  /**
   * Builds a new JSONArray holding the collection's elements.
   */
  public JsonArray(Collection copyFrom) {
    this.jsonArray = new JSONArray(copyFrom);
  }
  
  @Override
  public int length() {
    return jsonArray.length();
  }

  @Override
  public ArrayParse put(boolean value) {
    jsonArray.put(value);
    return this;
  }

  @Override
  public ArrayParse put(int value) {
    jsonArray.put(value);
    return this;
  }

  @Override
  public ArrayParse put(long value) {
    jsonArray.put(value);
    return this;
  }

  @Override
  public ArrayParse put(Object value) {
    if(value == null) {
      jsonArray.put(value);
    }else if(value instanceof JsonArray){
      // Unwrapping stores a JSONArray, so org.json serializes it as nested JSON and optJSONArray
      // finds it; a stored wrapper would not count as an array.
      jsonArray.put(((JsonArray)value).optWrapObject());
    }else if(value instanceof JsonObject){
      jsonArray.put(((JsonObject)value).optWrapObject());
    }else {
      jsonArray.put(value);
    }
    return this;
  }

  @Override
  public ArrayParse put(int index, Object value) {
    // org.json pads with nulls when the index is past the end, so put(3, "x") on an empty array
    // gives length 4. A JSONException is printed and swallowed, and the array is returned either
    // way.
    try {
      if(value == null) {
        jsonArray.put(index ,value);
      }else if(value instanceof JsonArray){
        jsonArray.put(index , ((JsonArray)value).optWrapObject());
      }else if(value instanceof JsonObject){
        jsonArray.put(index , ((JsonObject)value).optWrapObject());
      }else {
        jsonArray.put(index , value);
      }
      
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return this;
  }

  @Override
  public boolean isNull(int index) {
    return jsonArray.isNull(index);
  }

  @Override
  public Object opt(int index) {
    return jsonArray.opt(index);
  }
  
  /**
   * JSONArray.remove exists only from Android API 19.
   */
  @TargetApi(19)
  @Override
  public Object remove(int index) {
    return jsonArray.remove(index);
  }

  @Override
  public boolean optBoolean(int index) {
    return jsonArray.optBoolean(index);
  }

  @Override
  public boolean optBoolean(int index, boolean fallback) {
    return jsonArray.optBoolean(index, fallback);
  }

  @Override
  public double optDouble(int index) {
    return jsonArray.optDouble(index);
  }

  @Override
  public double optDouble(int index, double fallback) {
    return jsonArray.optDouble(index, fallback);
  }

  @Override
  public int optInt(int index) {
    return jsonArray.optInt(index);
  }

  @Override
  public int optInt(int index, int fallback) {
    return jsonArray.optInt(index, fallback);
  }

  @Override
  public long optLong(int index) {
    return jsonArray.optLong(index);
  }

  @Override
  public long optLong(int index, long fallback) {
    return jsonArray.optLong(index, fallback);
  }

  @Override
  public String optString(int index) {
    return jsonArray.optString(index);
  }

  @Override
  public String optString(int index, String fallback) {
    return jsonArray.optString(index, fallback);
  }

  @Override
  public ArrayParse optJSONArray(int index) {
    JSONArray optJSONArray = jsonArray.optJSONArray(index);
    // The result wraps the same nested JSONArray without copying, so writes through it change this
    // array too. A missing or non-array element gives null, not an empty wrapper.
    return optJSONArray == null ? null : new JsonArray(optJSONArray);
  }

  @Override
  public ObjectParse optJSONObject(int index) {
    JSONObject optJSONObject = jsonArray.optJSONObject(index);
    return optJSONObject == null ? null : new JsonObject(optJSONObject);
  }

  @Override
  public Object optWrapObject() {
    // Returns the live backing array, not a copy.
    return jsonArray;
  }
  
  @Override
  public String toString() {
    return jsonArray.toString();
  }

}
