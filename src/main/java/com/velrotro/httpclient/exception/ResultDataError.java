/*
 * Deprecated NoDataError subtype that only passes its message upward.
 */
package com.velrotro.httpclient.exception;

@Deprecated
public class ResultDataError extends NoDataError {
    public ResultDataError(String detailMessage) {
        super(detailMessage);
    }
}
