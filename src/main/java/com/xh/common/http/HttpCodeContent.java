/*
 * Has no setters or constructor, so its fields are filled only by deserializing the reply body. A
 * body without "code" or "msg" leaves them 0 and null.
 */
package com.xh.common.http;

/**
 * A service's business error, the body of an error reply: {"code": ..., "msg": ...}.
 */
class HttpCodeContent {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
