/*
 * Network error that NetWorkError.check creates for code 6.
 */
package com.velrotro.httpclient.exception;

public class HostError extends NetWorkError {

    public HostError() {

    }

    public HostError(String detailMessage) {
        super(detailMessage);
    }

}
