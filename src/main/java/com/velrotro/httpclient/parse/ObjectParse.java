package com.velrotro.httpclient.parse;

/**
 * 
 * 将json数据区分两个大的类，一个是数组{@link ArrayParse} , 另一个是对象
 * */
public interface ObjectParse {
  
   /**
    * 获取JSONObject里面key-value键值对的数量
    * @return key-value键值对的数量
    */
   int length();
   
   /**
    * 将一个值写入JSONObject中， 写入的过程中会调用{@link #optWrapObject()} 方法获取实例
    * @param name 写入的key
    * @param value 写入的值，可以为null
    * @return 当前对象
    */
   ObjectParse put(String name, Object value);
   
   /**
    * Primitive overloads store the value directly; only put(String, Object) unwraps wrappers.
    */
   ObjectParse put(String name, boolean value);
   
   ObjectParse put(String name, double value);
   
   ObjectParse put(String name, int value);
   
   ObjectParse put(String name, long value);
  
   /**
    * 移除指定的key
    * @param name 指定的key
    * @return 返回key对应的value
    */
   Object remove(String name);
   
   /**
    * 判断指定的key对应的值是否为null
    * @param name 指定的key
    * @return 返回true表示值为null
    */
   boolean isNull(String name);
   
   /**
    * 判断指定的key是否存在
    * @param name 指定的key
    * @return 返回true表示指定的key存在
    */
   boolean has(String name);
   
   /**
    * 获取指定的值， 如果key不存在返回null
    * @param name 指定的key
    * @return 返回指定的key对应的值
    */
   Object opt(String name);

   /**
    * Overloads without a fallback return the type's default when the key is missing or cannot be
    * converted.
    */
   boolean optBoolean(String name);
   
   boolean optBoolean(String name, boolean fallback);
   
   double optDouble(String name);
   
   double optDouble(String name, double fallback);
   
   int optInt(String name);
   
   int optInt(String name, int fallback);
   
   long optLong(String name);
   
   long optLong(String name, long fallback);
   
   String optString(String name);
   
   String optString(String name, String fallback);
   
   ArrayParse optJSONArray(String name);
   
   ObjectParse optJSONObject(String name);
   
   /**
    * JsonObject returns an empty array, not null, when there are no keys.
    */
   ArrayParse names();
   
   /**
    * Returns the underlying library object that put stores when this instance is nested.
    */
   public Object optWrapObject();

}
