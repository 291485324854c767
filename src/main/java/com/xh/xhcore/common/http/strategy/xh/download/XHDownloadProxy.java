/*
 * Gathers a download's settings through chained setters that return this; the subclass reads the
 * fields when request() runs.
 */
package com.xh.xhcore.common.http.strategy.xh.download;

import com.xh.xhcore.common.http.XHRequestCallBack;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A download of url into the file at savePath, set up step by step, then started by request().
 */
public abstract class XHDownloadProxy {
    /**
     * Shared by every proxy in the process and taken atomically, so proxies made on different
     * threads still get distinct ids starting at 1.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    /**
     * Passed to onProgress as reqId, which tells parallel downloads apart.
     */
    protected final int id = NEXT_ID.getAndIncrement();
    protected String url;
    protected String savePath;
    protected String requestJsonParams;
    /**
     * With the okhttp subclass, false (the default) runs the callbacks on okhttp's thread.
     */
    protected boolean exchangeToMainThread;
    protected XHRequestCallBack.XHDownloadCallBack callback;

    public static XHDownloadOkHttpProxy createOkHttp() {
        return new XHDownloadOkHttpProxy();
    }

    public XHDownloadProxy setUrl(String url) {
        this.url = url;
        return this;
    }

    public XHDownloadProxy setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    /**
     * A JSON object of options: "timeOut" in seconds, "headList" with headers to send.
     */
    public XHDownloadProxy setRequestJsonParams(String requestJsonParams) {
        this.requestJsonParams = requestJsonParams;
        return this;
    }

    public XHDownloadProxy setExchangeToMainThread(boolean exchangeToMainThread) {
        this.exchangeToMainThread = exchangeToMainThread;
        return this;
    }

    public XHDownloadProxy setCallback(XHRequestCallBack.XHDownloadCallBack callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Starts the download and returns this at once; outcomes reach the callback later.
     */
    public abstract XHDownloadProxy request();

    public int getId() {
        return id;
    }
}
