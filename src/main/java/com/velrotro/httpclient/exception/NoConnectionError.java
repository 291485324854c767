/*
 * Network error that NetWorkError.check creates for codes 56 and 89.
 */
package com.velrotro.httpclient.exception;

/**
 * 连接错误
 */

public class NoConnectionError extends NetWorkError {
    public NoConnectionError() {

    }

    public NoConnectionError(String detailMessage) {
        super(detailMessage);
    }
}
