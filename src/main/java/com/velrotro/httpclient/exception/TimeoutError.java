/*
 * Network error that NetWorkError.check creates for codes 12 and 28.
 */
package com.velrotro.httpclient.exception;

public class TimeoutError extends NetWorkError {
    public TimeoutError() {

    }

    public TimeoutError(String detailMessage) {
        super(detailMessage);
    }
}
