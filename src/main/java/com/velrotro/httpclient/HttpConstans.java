/*
 * Shared constants and global switches for the HTTP client; debug(), request() and test() only
 * ever turn their flag on.
 */
package com.velrotro.httpclient;

public final class HttpConstans{
    public static final String TAG                = "HttpClient";
    public static       String HTTP_PRE           = "http://";
    /**
     * DEBUG or HTTP_REQUEST turns on request logging; DEBUG also lets parse and callback
     * exceptions propagate.
     */
    public static       boolean DEBUG             = false;
    public static final String  SUCCESS           = "Success";
    public static final String  FAIL              = "Fail";
    public static       boolean HTTP_REQUEST      = false;
    //错误处理
    public static final int     RESULT_ERROR      = -200;
    public static final int     RESULT_OK         = 200;
    public static final int     RESULT_OK_1         = 206;
    public static final int     RESULT_NET_ERROR  = -3200;
    public static final int     RESULT_404        = 404;
    public static final int     SESSION_INVALID   = 401;
    public static boolean TEST = false;

    public static void debug(){
        DEBUG = true;
    }

    public static void request(){
        HTTP_REQUEST = true;
    }

    public static void test(){
        TEST = true;
    }

    /**
     * 206 Partial Content counts as success alongside 200, so ranged downloads pass.
     */
    public static boolean ok(int code){
        return code == RESULT_OK || code == RESULT_OK_1;
    }


}
