/*
 * Holds the settings of one REST request and leaves sending to a subclass. Each setter stores a
 * value and returns the same object, so calls can be chained, and request() is called last to send
 * with whatever has been set. A new instance takes the next number from a counter shared by all
 * request proxies, and getId returns that number. Unset fields keep their Java defaults, except
 * method, which starts as "GET". createOkHttp is the way in: it returns the okhttp implementation.
 */
package com.xh.xhcore.common.http.strategy.xh.request;

import com.xh.xhcore.common.http.XHRequestCallBack;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A REST request to one of the services, set up step by step, then sent by request(). The url is
 * a path on the service that setServerType names, or a whole URL.
 */
public abstract class XHRequestProxy {
    /**
     * One counter for all request proxies, starting at 1. AtomicInteger keeps ids distinct when
     * proxies are built on different threads. After Integer.MAX_VALUE ids it wraps to negative
     * numbers.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    /**
     * Set when the object is built, before any setter runs, so the id never changes for the life
     * of the request.
     */
    protected final int id = NEXT_ID.getAndIncrement();
    protected String serverType;
    protected String method = "GET";
    protected String url;
    protected Object bodyData;
    protected int classId;
    protected boolean exchangeToMainThread;
    protected String requestJsonParams;
    /**
     * LinkedHashMap keeps headers in the order they were added. Adding a key again replaces its
     * value but keeps the key's first position.
     */
    protected final Map<String, Object> headers = new LinkedHashMap<>();
    protected XHRequestCallBack.HttpCallBack<?> callback;

    public static XHRequestOkHttpProxy createOkHttp() {
        return new XHRequestOkHttpProxy();
    }

    public XHRequestProxy setServerType(String serverType) {
        this.serverType = serverType;
        return this;
    }

    public XHRequestProxy setMethod(String method) {
        this.method = method;
        return this;
    }

    public XHRequestProxy setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * The bean sent as JSON: in the body, or as query parameters for GET.
     */
    public XHRequestProxy setBodyData(Object bodyData) {
        this.bodyData = bodyData;
        return this;
    }

    public XHRequestProxy setClassId(int classId) {
        this.classId = classId;
        return this;
    }

    /**
     * Whether the callback runs on the main thread rather than on the network thread.
     */
    public XHRequestProxy setExchangeToMainThread(boolean exchangeToMainThread) {
        this.exchangeToMainThread = exchangeToMainThread;
        return this;
    }

    /**
     * A JSON object of options: "timeOut" in seconds, "headList" with headers to send.
     */
    public XHRequestProxy setRequestJsonParams(String requestJsonParams) {
        this.requestJsonParams = requestJsonParams;
        return this;
    }

    public XHRequestProxy addHeader(String key, Object value) {
        headers.put(key, value);
        return this;
    }

    public XHRequestProxy setCallback(XHRequestCallBack.HttpCallBack<?> callback) {
        this.callback = callback;
        return this;
    }

    public abstract XHRequestProxy request();

    public int getId() {
        return id;
    }
}
