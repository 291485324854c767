/*
 * Checked exception root for server-side failures, with ParseError and NoDataError below it.
 */
package com.velrotro.httpclient.exception;

public class ServerError extends Exception {
    public ServerError() {
    }

    public ServerError(String detailMessage) {
        super(detailMessage);
    }

    public ServerError(Throwable throwable) {
        super(throwable);
    }
}
