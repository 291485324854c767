/*
 * Hook that RequestBody.build calls with the body's json and xml before encoding.
 */
package com.velrotro.httpclient;

import com.velrotro.httpclient.parse.ObjectParse;

public interface RequestParamsInterruptHandler {
    String interrupt(ObjectParse json, String xml);
}
