/*
 * Network error that keeps the integer status check could not map to a specific subclass,
 * available through getStatus.
 */
package com.velrotro.httpclient.exception;

/**
 * 响应状态错误
 */

public class ResponseStatusError extends NetWorkError {
    private int status;

    public ResponseStatusError(int status, String message) {
        super(message);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
