/*
 * Process-wide singleton that forwards logged throwables to an optional ErrorLog sink; until
 * setErrorLog is called, log does nothing.
 */
package com.velrotro.httpclient.exception;

/**
 * 异常工厂
 */

public final class ExceptionFactory {
    public interface ErrorLog {
        void log(Throwable e);
    }

    /**
     * Null until setErrorLog is called; replacing it affects every later log call.
     */
    private ErrorLog errorLog;

    public void setErrorLog(ErrorLog errorLog) {
        this.errorLog = errorLog;
    }

    private final static ExceptionFactory factory = new ExceptionFactory();

    public static ExceptionFactory getInstance() {
        return factory;
    }

    /***
     * 异常处理
     */
    public void log(Throwable e) {
        if (errorLog != null) {
            errorLog.log(e);
        }
    }

}
