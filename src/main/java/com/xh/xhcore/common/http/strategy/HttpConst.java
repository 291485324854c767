/*
 * Names the HTTP clients a request may be sent through.
 */
package com.xh.xhcore.common.http.strategy;

public class HttpConst {
    /**
     * Which client carries the app's HTTP requests.
     */
    public enum RequestStrategy {
        STRATEGY_LIB_CURL, STRATEGY_OKHTTP
    }
}
