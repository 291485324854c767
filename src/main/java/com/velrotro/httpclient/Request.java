/*
 * Request is a fluent builder that collects request settings and then sends the request. The
 * static with() factories start a chain, and every override calls BaseRequest and returns this, so
 * a chain keeps access to the Request-only setters. params merges the shared commonsParams into
 * the caller's JSON, and can stamp an "N" value cached under functionName|usId. request() fills in
 * default handlers, checks connectivity, makes sure a body exists, refreshes "N" and then calls
 * super.request(). functionName must be called before paramsXml(XmlParse) and params(json, true),
 * because both read it.
 */
package com.velrotro.httpclient;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ningso.libcurl.callback.CurlDownloadCallback;
import com.velrotro.httpclient.adapter.HttpResponseWithResultListener;
import com.velrotro.httpclient.exception.NetWorkError;
import com.velrotro.httpclient.handler.XmlNetWorkHandler;
import com.velrotro.httpclient.parse.ArrayParse;
import com.velrotro.httpclient.parse.JsonObject;
import com.velrotro.httpclient.parse.ObjectParse;
import com.velrotro.httpclient.parse.XmlParse;
import com.velrotro.httpclient.utils.Utils;

/**
 * Each override narrows the return type to Request, so calls such as functionName or params can
 * follow any inherited setter in the same chain.
 */
public final class Request<E> extends BaseRequest {

    /**
     * Builds on the fragment's activity as the context and records the fragment as host component,
     * which execute later prefers over the context.
     */
    public static Request with(Fragment fragment) {
        return new Request(fragment.getActivity()).setHostComponent(fragment);
    }

    /**
     * Sets uri, then functionName, then params, in that order, so the merge of common params runs
     * after the function name is known; no upId is added.
     */
    public static Request with(Fragment fragment, String uri, String functionName, ObjectParse json) {
        return new Request(fragment.getActivity()).uri(uri).functionName(functionName).params(json).setHostComponent(fragment);
    }

    public static Request with(Context context) {
        return new Request(context);
    }

    public static Request with(Context context, String uri, String functionName, ObjectParse json) {
        return new Request(context).uri(uri).functionName(functionName).params(json);
    }

    public Request(Context context) {
        super(context);
    }

    @Override
    public Request uri(String uri) {
        super.uri(uri);
        return this;
    }

    @Override
    public Request timeOut(int time) {
        super.timeOut(time);
        return this;
    }

    @Override
    public Request checkCache(int checkCache) {
        super.checkCache(checkCache);
        return this;
    }

    @Override
    public Request unUseRoot() {
        super.unUseRoot();
        return this;
    }

    @Override
    public Request unGzip() {
        super.unGzip();
        return this;
    }

    @Override
    public Request keyCode() {
        super.keyCode();
        return this;
    }

    @Override
    public Request setNetworkParseHandler(NetworkParseHandler networkParseHandler) {
        super.setNetworkParseHandler(networkParseHandler);
        return this;
    }

    @Override
    public Request setResultHandler(ResultHandler resultHandler) {
        super.setResultHandler(resultHandler);
        return this;
    }

    @Override
    public Request setInterruptHandler(RequestParamsInterruptHandler interruptHandler) {
        super.setInterruptHandler(interruptHandler);
        return this;
    }

    @Override
    public Request setHttpResponseWithResultListener(HttpResponseWithResultListener httpResponseWithResultListener) {
        super.setHttpResponseWithResultListener(httpResponseWithResultListener);
        return this;
    }

    @Override
    public Request showError() {
        super.showError();
        return this;
    }

    @Override
    public Request showSuccess() {
        super.showSuccess();
        return this;
    }

    @Override
    public Request showError(int msgId) {
        super.showError(msgId);
        return this;
    }

    @Override
    public Request showSuccess(int msgId) {
        super.showSuccess(msgId);
        return this;
    }

    @Override
    public Request setNetworkViewHandler(NetworkViewHandler networkViewHandler) {
        super.setNetworkViewHandler(networkViewHandler);
        return this;
    }

    @Override
    public Request setNetworkClientHandler(NetworkClientHandler networkClientHandler) {
        super.setNetworkClientHandler(networkClientHandler);
        return this;
    }

    @Override
    public Request setShowError(Toaster showError) {
        super.setShowError(showError);
        return this;
    }

    @Override
    public Request setShowSuccess(Toaster showSuccess) {
        super.setShowSuccess(showSuccess);
        return this;
    }

    @Override
    public Request setHttpResponseHandler(HttpResponseHandler httpResponseHandler) {
        super.setHttpResponseHandler(httpResponseHandler);
        return this;
    }

    @Override
    public Request objectParse(Class clazz) {
        super.objectParse(clazz);
        return this;
    }

    @Override
    public Request objectParse(String deepKey, Class clazz) {
        super.objectParse(deepKey, clazz);
        return this;
    }

    @Override
    public Request listParse(String deepKey, Class clazz) {
        super.listParse(deepKey, clazz);
        return this;
    }

    @Override
    public Request listParse(Class clazz) {
        super.listParse(clazz);
        return this;
    }

    @Override
    public Request stringParse(String deepKey) {
        super.stringParse(deepKey);
        return this;
    }

    @Override
    public Request setHostComponent(Fragment fragment) {
        super.setHostComponent(fragment);
        return this;
    }

    /**
     * Stores the name that RequestBody puts into the ns tags of the SOAP envelope.
     */
    public Request functionName(String functionName) {
        this.requestBody.setFunctionName(functionName);
        return this;
    }

    /**
     * Through setXml this also switches the body type to P_XML, so build() wraps this string in
     * the person envelope.
     */
    public Request paramsXml(String xml) {
        this.requestBody.setXml(xml);
        return this;
    }

    /**
     * The checks run in order: a null parse, then a missing function name, then the application
     * context type, each with its own exception. A fresh XmlParse gets the listener's entries for
     * this function name first, and the caller's parse is copied in after them; the built string
     * then becomes the XML body.
     */
    public Request paramsXml(XmlParse parse) {
        if (parse == null) {
            throw new NullPointerException("parse is null");
        } else if (requestBody.getFunctionName() == null) {
            throw new IllegalAccessError("you need call is before functionName(String name)");
        } else if (!(applicationContext instanceof AppXmlContextListener)) {
            throw new IllegalArgumentException("application must implements AppXmlContextListener");
        }
        XmlParse xmlParse = new XmlParse();
        this.appXmlContextListener = (AppXmlContextListener) appContextListener;
        this.appXmlContextListener.append(requestBody.getFunctionName(), xmlParse);
        xmlParse.copy(parse);
        this.requestBody.setXml(xmlParse.build());
        return this;
    }

    public Request asFile(String path) {
        throw new UnsupportedOperationException();
    }

    public Request asRange() {
        throw new UnsupportedOperationException();
    }

    public Request setDownloadCallback(CurlDownloadCallback callback) {
        throw new UnsupportedOperationException();
    }

    /**
     * Shortcut with withUpId false: only the common params are merged in.
     */
    public Request params(ObjectParse json) {
        return params(json, false);
    }

    /**
     * With withUpId, a null json becomes a new JsonObject and the cache key is built from the
     * function name and usId, so "Login" and usId 7 give "Login|7"; getUpId's value for that key
     * goes under "N". Every non-null common param is then put into json and replaces any caller
     * key with the same name. If json is still null, commonsParams itself becomes the body.
     */
    public Request params(ObjectParse json, boolean withUpId) {
        if (withUpId) {
            if (json == null) {
                json = new JsonObject();
            }
            assert usId != -1;
            if (TextUtils.isEmpty(requestBody.getFunctionName())) {
                throw new IllegalAccessError("you need call this before functionName(name)");
            }
            upIdCacheKey = requestBody.getFunctionName() + "|" + usId;
            json.put("N", getUpId(applicationContext, upIdCacheKey));
        }
        if (json == null) {
            json = commonsParams;
        } else {
            ArrayParse list = commonsParams.names();
            for (int i = 0, size = list.length(); i < size; i++) {
                String key = list.optString(i);
                Object value = commonsParams.opt(key);
                if (value != null) {
                    json.put(key, value);
                }
            }
        }
        // requestJson is kept only for upId requests, so that request() can put a fresh "N" value
        // just before sending.
        if (withUpId)
            this.requestJson = json;
        // setJson marks the body as P_XML_JSON, so calling this after paramsXml turns the body
        // back into the JSON-in-SOAP form.
        this.requestBody.setJson(json);
        return this;
    }

    /**
     * Assigns the parse handler directly, which also stops request() from installing STRING_PARSE.
     */
    public Request xmlParse(Class clazz) {
        networkParseHandler = new XmlNetWorkHandler(clazz);
        return this;
    }

    /**
     * Missing handlers get defaults before sending. The parse handler falls back to STRING_PARSE,
     * and the client handler is JSON_PARSE unless an XML body was set. When there is no
     * connection, onError receives a NetWorkError and nothing is sent.
     */
    @Override
    public void request() {
        if (networkClient != null) {
            networkClient = null;
        }
        if (networkParseHandler == null) {
            networkParseHandler = STRING_PARSE;
        }
        if (networkClientHandler == null) {
            if (requestBody.getXml() == null)
                networkClientHandler = JSON_PARSE;
            else
                networkClientHandler = XML_PARSE;
        }
        if (!Utils.isNetworkConnected(applicationContext)) {
            onError(new NetWorkError("net work net connected"));
        } else {
            // A request with neither JSON nor XML still gets the common params as its JSON body.
            if (requestBody.getJson() == null && requestBody.getXml() == null)
                params(null);
            // The "N" value is read again on every call, so a request that is sent again carries
            // the upId cached at that moment.
            if (requestJson != null) {
                requestJson.put("N", getUpId(applicationContext, upIdCacheKey));
                requestBody.setJson(requestJson);
            }
            super.request();
        }
    }


    /**
     * Passes the code and message to loginTimeoutHandler. It prefers the fragment host when one
     * was set and uses the context otherwise; without a handler it does nothing.
     */
    @Override
    public void execute(Object extras, int code, String msg) {
        if (loginTimeoutHandler != null) {
            if (hostComponent != null) {
                loginTimeoutHandler.execute(hostComponent, code, msg);
            } else {
                loginTimeoutHandler.execute(mContext, code, msg);
            }
        }
    }
}
