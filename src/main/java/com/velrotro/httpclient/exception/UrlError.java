/*
 * Network error that NetWorkError.check creates for code 3.
 */
package com.velrotro.httpclient.exception;

/**
 * URL 错误
 */

public class UrlError extends NetWorkError {
    public UrlError(String detailMessage) {
        super(detailMessage);
    }
}
