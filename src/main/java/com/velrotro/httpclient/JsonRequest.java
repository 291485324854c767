/*
 * Builds a JSON-parameter request on top of BaseRequest and sends it. Each overridden setter calls
 * the base version and returns this as a JsonRequest, so a chain can go on to JsonRequest-only
 * calls such as params and upFile. params merges the common parameters into the caller's JSON and
 * can add an up-id under "N". request() fills in default handlers, checks connectivity and makes
 * sure there is a body before handing over to BaseRequest.request(). When mustUpId is true, params
 * must come after the function name is set, and params must come before request().
 */
package com.velrotro.httpclient;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ningso.libcurl.callback.CurlDownloadCallback;
import com.ningso.libcurl.callback.CurlUploadCallback;
import com.velrotro.httpclient.adapter.HttpResponseWithResultListener;
import com.velrotro.httpclient.exception.NetWorkError;
import com.velrotro.httpclient.parse.ArrayParse;
import com.velrotro.httpclient.parse.JsonObject;
import com.velrotro.httpclient.parse.ObjectParse;
import com.velrotro.httpclient.utils.Utils;

public class JsonRequest<E> extends BaseRequest {

    /**
     * Requests built here start with gzip turned off.
     */
    protected JsonRequest(Context context) {
        super(context);
        requestBody.setGzip(false);
    }

    /**
     * Plain factory; the uri, params and handlers are added later by chaining.
     */
    public static JsonRequest with(Context context) {
        return new JsonRequest(context);
    }

    public static JsonRequest with(Context context, String uri, ObjectParse json) {
        return new JsonRequest(context).uri(uri).params(json);
    }

    /**
     * The fragment's activity becomes the context, and the fragment is recorded as the host
     * component.
     */
    public static JsonRequest with(Fragment fragment) {
        JsonRequest jsonRequest = new JsonRequest(fragment.getActivity());
        jsonRequest.setHostComponent(fragment);
        return jsonRequest;
    }

    /**
     * Same as with(fragment) plus uri and params; params runs without an up-id, and the host
     * component is set after it.
     */
    public static JsonRequest with(Fragment fragment, String uri, ObjectParse json) {
        JsonRequest jsonRequest = new JsonRequest(fragment.getActivity());
        jsonRequest.uri(uri).params(json).setHostComponent(fragment);
        return jsonRequest;
    }

    @Override
    public JsonRequest asFile(String path) {
        super.asFile(path);
        return this;
    }

    @Override
    public JsonRequest asRange() {
        super.asRange();
        return this;
    }

    /**
     * Records the file path and the name it is uploaded under, exactly as setUpFile does.
     */
    public JsonRequest upFile(String path, String upFileName) {
        requestBody.setUploadPath(path, upFileName);
        return this;
    }

    public JsonRequest setUploadCallback(CurlUploadCallback uploadCallback) {
        requestBody.setUploadCallback(uploadCallback);
        return this;
    }

    @Override
    public JsonRequest setDownloadCallback(CurlDownloadCallback downloadCallback) {
        super.setDownloadCallback(downloadCallback);
        return this;
    }

    /**
     * Builds the body without an up-id; common parameters are still merged in.
     */
    public JsonRequest params(ObjectParse json) {
        return params(json, false);
    }

    @Override
    public JsonRequest uri(String uri) {
        super.uri(uri);
        return this;
    }

    @Override
    public JsonRequest timeOut(int timeOut) {
        super.timeOut(timeOut);
        return this;
    }

    @Override
    public JsonRequest checkCache(int checkCache) {
        super.checkCache(checkCache);
        return this;
    }

    @Override
    public JsonRequest unUseRoot() {
        super.unUseRoot();
        return this;
    }

    @Override
    public JsonRequest unGzip() {
        super.unGzip();
        return this;
    }

    @Override
    public JsonRequest keyCode() {
        super.keyCode();
        return this;
    }

    @Override
    public JsonRequest setNetworkParseHandler(NetworkParseHandler networkParseHandler) {
        super.setNetworkParseHandler(networkParseHandler);
        return this;
    }

    @Override
    public JsonRequest setResultHandler(ResultHandler resultHandler) {
        super.setResultHandler(resultHandler);
        return this;
    }

    @Override
    public JsonRequest setInterruptHandler(RequestParamsInterruptHandler interruptHandler) {
        super.setInterruptHandler(interruptHandler);
        return this;
    }

    @Override
    public JsonRequest showError() {
        super.showError();
        return this;
    }

    @Override
    public JsonRequest showSuccess() {
        super.showSuccess();
        return this;
    }

    @Override
    public JsonRequest showError(int msgId) {
        super.showError(msgId);
        return this;
    }

    @Override
    public JsonRequest showSuccess(int msgId) {
        super.showSuccess(msgId);
        return this;
    }

    @Override
    public JsonRequest setNetworkViewHandler(NetworkViewHandler networkViewHandler) {
        super.setNetworkViewHandler(networkViewHandler);
        return this;
    }

    @Override
    public JsonRequest setNetworkClientHandler(NetworkClientHandler networkClientHandler) {
        super.setNetworkClientHandler(networkClientHandler);
        return this;
    }

    @Override
    public JsonRequest setHttpResponseWithResultListener(HttpResponseWithResultListener httpResponseWithResultListener) {
        super.setHttpResponseWithResultListener(httpResponseWithResultListener);
        return this;
    }

    @Override
    public JsonRequest setShowError(Toaster showError) {
        super.setShowError(showError);
        return this;
    }

    @Override
    public JsonRequest setShowSuccess(Toaster showSuccess) {
        super.setShowSuccess(showSuccess);
        return this;
    }

    @Override
    public JsonRequest setHttpResponseHandler(HttpResponseHandler httpResponseHandler) {
        super.setHttpResponseHandler(httpResponseHandler);
        return this;
    }

    @Override
    public JsonRequest objectParse(String key, Class clazz) {
        super.objectParse(key, clazz);
        return this;
    }

    @Override
    public JsonRequest listParse(String key, Class clazz) {
        super.listParse(key, clazz);
        return this;
    }

    @Override
    public JsonRequest listParse(Class clazz) {
        super.listParse(clazz);
        return this;
    }

    @Override
    public JsonRequest stringParse(String key) {
        super.stringParse(key);
        return this;
    }

    @Override
    public JsonRequest setHostComponent(Fragment fragment) {
        super.setHostComponent(fragment);
        return this;
    }

    /**
     * Same effect as upFile.
     */
    public JsonRequest setUpFile(String path, String name) {
        requestBody.setUploadPath(path, name);
        return this;
    }

    /**
     * With mustUpId, the body gets "N" set to the up-id stored for the key functionName|usId, so
     * functionName must already be set or an IllegalAccessError is thrown. After that, every
     * non-null common parameter is copied in.
     */
    public JsonRequest params(ObjectParse json, boolean mustUpId) {
        if (mustUpId) {
            // A null json still receives the up-id, placed in a new JsonObject.
            if (json == null) {
                json = new JsonObject();
            }
            // usId must have been set; the assert checks this only when assertions are enabled.
            assert usId != -1;
            if (TextUtils.isEmpty(requestBody.getFunctionName()))
                throw new IllegalAccessError("you need call this before functionName(name)");
            // For function "login" and usId 12 the key is "login|12"; request() reads the same key
            // again just before sending.
            upIdCacheKey = requestBody.getFunctionName() +"|"+ usId;
            json.put("N", getUpId(applicationContext, upIdCacheKey));
        }

        // With no caller JSON, commonsParams itself becomes the body.
        if (json == null) {
            json = commonsParams;
        } else {
            // Common values overwrite the caller's on equal keys. For example, caller
            // {"a":1,"v":"x"} with common {"v":"2"} becomes {"a":1,"v":"2"}; common entries whose
            // value is null are skipped.
            ArrayParse list = commonsParams.names();
            int size = list.length();
            for (int i = 0; i < size; i++) {
                String key = list.optString(i);
                Object value = commonsParams.opt(key);
                if (value != null) {
                    json.put(key, value);
                }
            }
        }
        requestBody.setJustJson(json);
        return this;
    }

    /**
     * Sends only when the device has a connection; offline, onError gets a NetWorkError and the
     * base request is never made.
     */
    @Override
    public void request() {
        // Any client left from an earlier call is dropped before the base sends.
        if (networkClient != null) {
            networkClient = null;
        }

        // Base-class defaults apply only when no handler was set by the caller.
        if (networkParseHandler == null) {
            networkParseHandler = STRING_PARSE;
        }

        if (networkClientHandler == null) {
            networkClientHandler = JSON_PARSE2;
        }

        if (!Utils.isNetworkConnected(applicationContext)) {
            onError(new NetWorkError("net work net connected"));
        } else {
            // With neither a JSON body nor a download path, params(null) makes the common
            // parameters the body.
            if (requestBody.getJson() == null && requestBody.getPath() == null) {
                params(null);
            }

            // When requestJson is present, it gets a fresh "N" from the up-id stored under
            // upIdCacheKey and replaces whatever body was set earlier.
            if (requestJson != null) {
                requestJson.put("N", getUpId(applicationContext, upIdCacheKey));
                requestBody.setJustJson(requestJson);
            }
            super.request();
        }

    }

}
