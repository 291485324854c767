/*
 * Network error that NetWorkError.check creates for code 23.
 */
package com.velrotro.httpclient.exception;

/**
 * 写入错误
 */

public class WriteError extends NetWorkError {
    public WriteError(String detailMessage) {
        super(detailMessage);
    }
}
