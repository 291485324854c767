/*
 * Converts parsed response content into a typed result object.
 */
package com.velrotro.httpclient;

/**
 * json 解析.
 */
public interface NetworkParseHandler<E>{
    E parse(String result);
    String getKey();
}
