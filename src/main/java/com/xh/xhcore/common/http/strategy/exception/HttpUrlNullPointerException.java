/*
 * IOException subclass that only forwards its detail message, so IOException handlers catch it.
 */
package com.xh.xhcore.common.http.strategy.exception;

import java.io.IOException;

public class HttpUrlNullPointerException extends IOException {
    public HttpUrlNullPointerException(String detailMessage) {
        super(detailMessage);
    }

}
