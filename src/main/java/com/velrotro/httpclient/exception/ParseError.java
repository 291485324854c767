/*
 * Failure to parse a response; it extends ServerError, so catching ServerError also catches it and
 * NoDataError.
 */
package com.velrotro.httpclient.exception;

/**
 * 解析错误
 */

public class ParseError extends ServerError {
    public ParseError() {
    }

    public ParseError(String detailMessage) {
        super(detailMessage);
    }

    public ParseError(Throwable throwable) {
        super(throwable);
    }
}
