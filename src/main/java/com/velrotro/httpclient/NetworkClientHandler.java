/*
 * Parses raw response text, then exposes that response's code, message and up-id.
 */
package com.velrotro.httpclient;

/**
 * 对应网络请求操作 .
 */
public interface NetworkClientHandler{

    void init();

    boolean isCMCC();

    int code();

    String message();

    String upId();

    String parse(String json)throws Exception;
}
