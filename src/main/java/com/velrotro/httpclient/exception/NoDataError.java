/*
 * Parse error subtype; because it sits under ParseError, it is also a ServerError.
 */
package com.velrotro.httpclient.exception;

public class NoDataError extends ParseError {
    public NoDataError(String detailMessage) {
        super(detailMessage);
    }
}
