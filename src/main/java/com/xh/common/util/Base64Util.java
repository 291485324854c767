/*
 * Wraps Android's Base64 codec with null-tolerant helpers that use DEFAULT flags and turn bytes
 * into strings with the platform default charset. Decoding failures are printed and become null.
 */
package com.xh.common.util;

public class Base64Util {
    public static byte[] encode(byte[] data){
        if(data==null)return null;
        return android.util.Base64.encode(data, android.util.Base64.DEFAULT);
    }
    public static String encodeToString(byte[] data){
        if(data==null)return null;
        return new String(encode(data));
    }

    public static String decodeToString(String data) {
        // Unlike the other helpers, this overload maps null input to an empty string rather than
        // null.
        if(data==null)return "";
        byte[] bt = data.getBytes();
        return decodeToString(bt);
    }
    public static String decodeToString(byte[] data){
        if(data==null)return null;
        byte[] decoded = decode(data);
        if(decoded==null)return null;
        return new String(decoded);
    }
    public static byte[] decode(byte[] data) {
        if(data==null)return null;
        byte[] encrypt = null;
        try {
            String encrypt64 = new String(data);
            encrypt = android.util.Base64.decode(encrypt64, android.util.Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return encrypt;
    }
    public static byte[] decode(String data){
        if(data==null)return null;
        return decode(data.getBytes());
    }
}
