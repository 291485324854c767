/*
 * Replacement of the libcurl Android binding (not served): the answer of a finished transfer.
 */
package com.ningso.libcurl;

public class CurlResult {
    private final int status;
    private final String body;

    CurlResult(int status, String body) {
        this.status = status;
        this.body = body;
    }

    /** The HTTP status. */
    public int getStatus() {
        return status;
    }

    /** The answer's text; "" when it was written to a file. */
    public String getBodyAsString() {
        return body;
    }

    /** The curl code: 0, the transfer itself worked. */
    public int getCode() {
        return 0;
    }
}
