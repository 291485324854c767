/*
 * Declares an array contract that does not depend on one JSON library. Appends and indexed writes
 * return the array itself so calls can be chained. Reads come through opt and typed opt methods,
 * with or without a fallback. Nested elements are reached as ArrayParse or ObjectParse, and
 * optWrapObject exposes the backing value.
 */
package com.velrotro.httpclient.parse;

public interface ArrayParse {
  
   int length();
   
   ArrayParse put(boolean value);
  
   ArrayParse put(int value);
  
   ArrayParse put(long value);
  
   ArrayParse put(Object value);
   
   /**
    * 将一个值写入数组中指定的索引
    * @param index 指定的索引
    * @param value 写入的值
    */
   ArrayParse put(int index, Object value);
  
   /**
    * 判断指定索引的值是否为null
    * @param index 指定的索引
    * @return true 表示为null
    */
   boolean isNull(int index);
   
   /**
    * 根据指定的索引获取数组中的值
    */
   Object opt(int index);
   
   /**
    * 移除指定的索引的值 
    * @param index 指定的索引
    * @return 返回值对应指定的索引位置
    */
   Object remove(int index);
   
   boolean optBoolean(int index);
  
   boolean optBoolean(int index, boolean fallback);
  
   double optDouble(int index);
  
   double optDouble(int index, double fallback);
  
   int optInt(int index);
  
   int optInt(int index, int fallback);
  
   long optLong(int index);
   
   long optLong(int index, long fallback);
  
   String optString(int index);
   
   String optString(int index, String fallback);
   
   ArrayParse optJSONArray(int index);
   
   ObjectParse optJSONObject(int index);

   /**
    * Implementations return the backing library value, which a containing array or object stores
    * in place of the wrapper when one parse object is put into another.
    */
   public Object optWrapObject();

}
