/*
 * Base network exception, plus a static check that turns an integer code and message into a
 * matching exception subclass and returns it without throwing it.
 */
package com.velrotro.httpclient.exception;

import android.content.Context;

/**
 * 网络异常
 */
public class NetWorkError extends Exception {

    public NetWorkError() {
    }

    public NetWorkError(String detailMessage) {
        super(detailMessage);
    }

    public NetWorkError(Throwable throwable) {
        super(throwable);
    }

    /**
     * 判断状态 返回对应的异常
     *
     * @param code code
     * @return Exception
     */
    public static Exception check(Context context, int code, String message, boolean isResponse) {
        Exception e = null;
        switch (code) {
            case 3:
                e = new UrlError(message);
                break;
            case 6:
                e = new HostError(message);
                break;
            case 56:
            case 89:
                e = new NoConnectionError(message);
                break;
            case 23:
                e = new WriteError(message);
                break;
            // Code 35 matches no exception, so check returns null here and callers must handle
            // that.
            case 35:
                break;
            case 28:
            case 12:
                e = new TimeoutError(message);
                break;
            case 7:
                e = new ServerError(message);
                break;
            default:
                // Example: check(ctx, 404, msg, true) yields a ResponseStatusError whose getStatus
                // is 404.
                if (isResponse) {

                    e = new ResponseStatusError(code, message);
                } else {
                    e = new NetWorkError(message);
                }
                break;
        }
        return e;
    }


}
