/*
 * Holds the settings of one upload, with chained setters and an abstract request() that starts it.
 * Ids come from this class's own counter, which starts at 1. That counter is separate from the
 * request proxies' counter, so an upload and a request can have the same id. createOkHttp returns
 * the okhttp implementation, which also accepts extra path segments.
 */
package com.xh.xhcore.common.http.strategy.xh.upload;

import com.xh.xhcore.common.http.XHRequestCallBack;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An upload of the file at localPath to url, set up step by step, then started by request().
 */
public abstract class XHUploadProxy {
    /**
     * AtomicInteger keeps ids distinct when uploads are built on different threads.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    protected final int id = NEXT_ID.getAndIncrement();
    protected String url;
    protected String localPath;
    protected String requestJsonParams;
    protected boolean exchangeToMainThread;
    protected XHRequestCallBack.XHUploadCallBack callback;

    public static XHUploadOkHttpProxy createOkHttp() {
        return new XHUploadOkHttpProxy();
    }

    public XHUploadProxy setUrl(String url) {
        this.url = url;
        return this;
    }

    public XHUploadProxy setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    /**
     * A JSON object of options: "timeOut" in seconds, "headList" with headers to send.
     */
    public XHUploadProxy setRequestJsonParams(String requestJsonParams) {
        this.requestJsonParams = requestJsonParams;
        return this;
    }

    public XHUploadProxy setExchangeToMainThread(boolean exchangeToMainThread) {
        this.exchangeToMainThread = exchangeToMainThread;
        return this;
    }

    public XHUploadProxy setCallback(XHRequestCallBack.XHUploadCallBack callback) {
        this.callback = callback;
        return this;
    }

    public abstract XHUploadProxy request();

    public int getId() {
        return id;
    }
}
