/*
 * Replacement of the libcurl Android binding (not served): a transfer that failed, with a curl
 * error code (6 host not resolved, 7 no connection, 23 write error, 28 timed out, 3 bad URL).
 */
package com.ningso.libcurl;

public class CurlException extends Exception {
    private final int curlCode;

    public CurlException(int curlCode, String message) {
        super(message);
        this.curlCode = curlCode;
    }

    public int getCurlCode() {
        return curlCode;
    }
}
