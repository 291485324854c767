/*
 * Adapts the XH request, download and upload proxies to NetworkCallback. Each method builds a
 * proxy, wraps the caller's callback, starts the request and returns the proxy's id. Success
 * always reports CommonUtils.baseCode with an empty message, and failures pass the proxy's code
 * and text unchanged. Progress is reordered to loaded size, then total size.
 */
package com.xh.xhcore.common.http;

import com.xh.networkclient.HttpRequest;
import com.xh.networkclient.NetworkCallback;
import com.xh.networkclient.common.CommonUtils;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadProxy;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestProxy;
import com.xh.xhcore.common.http.strategy.xh.upload.XHUploadProxy;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;

/**
 * Requests by whole URL that report through one event: the code is CommonUtils.baseCode when the
 * request succeeded, else the HTTP status or the library's error code; the last argument is the
 * answer's body (the error body on failure). The events come on the network thread.
 */
public class HttpReq {

    /**
     * Only onEvent and onProgress are called by these methods.
     */
    public interface IRequestCallBack extends NetworkCallback {
    }

    /**
     * @param headLine the headers, as a JSON object
     */
    public static int requestWithRESTFul(String url, HttpRequest.RequestMethod method, String headLine,
                                         String postData, final IRequestCallBack callBack) {
        // The method goes out as its enum name, such as POST.
        XHRequestProxy proxy = XHRequestProxy.createOkHttp()
                .setUrl(url)
                .setMethod(method.name())
                .setBodyData(postData);
        try {
            // A null headLine means no headers; example: {"Accept":"text/plain"} adds the header
            // Accept with value text/plain.
            JSONObject headers = new JSONObject(headLine == null ? "{}" : headLine);
            Iterator<String> keys = headers.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString gives the text of any value, so a number 5 becomes the header value 5.
                proxy.addHeader(key, headers.optString(key));
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so a headLine that is not a JSON
            // object sends the request with no headers.
            e.printStackTrace();
        }
        // The id returned is the proxy's, while the events below carry id 0.
        return proxy.setCallback(new XHRequestCallBack.HttpCallBack<String>() {
            @Override
            public void success(String body) {
                callBack.onEvent(0, CommonUtils.baseCode, "", body);
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                // The code comes through unchanged, so callers compare it with HTTP statuses and
                // with the CommonUtils codes.
                callBack.onEvent(0, errorCode, errorMsg, getBusinessErrorMsg());
            }
        }).request().getId();
    }

    public static int download(String url, final String savePath, String jsonParam, final IRequestCallBack callBack) {
        return XHDownloadProxy.createOkHttp()
                .setUrl(url)
                .setSavePath(savePath)
                .setRequestJsonParams(jsonParam)
                .setCallback(new XHRequestCallBack.XHDownloadCallBack() {
                    @Override
                    public void success(String path) {
                        // param is the path the file was saved to.
                        callBack.onEvent(0, CommonUtils.baseCode, "", path);
                    }

                    @Override
                    public void failed(int errorCode, String errInfo) {
                        callBack.onEvent(0, errorCode, errInfo, null);
                    }

                    @Override
                    public void onProgress(int reqId, double totalSize, double currentSize, String filePath) {
                        // The proxy gives the total, then the current size; NetworkCallback takes
                        // loaded, then total, so 100 of 400 bytes arrives as onProgress(id, 100,
                        // 400, path).
                        callBack.onProgress(reqId, currentSize, totalSize, filePath);
                    }
                })
                .request().getId();
    }

    /**
     * -1 when there is no such file to send.
     */
    public static int upload(String url, String filePath, String jsonParam, final IRequestCallBack callBack) {
        // Checked before any request starts, so no event fires for a missing path or a directory.
        if (filePath == null || !new File(filePath).isFile()) {
            return -1;
        }
        return XHUploadProxy.createOkHttp()
                .setUrl(url)
                .setLocalPath(filePath)
                .setRequestJsonParams(jsonParam)
                .setCallback(new XHRequestCallBack.XHUploadCallBack() {
                    @Override
                    public void success(int reqId, String result) {
                        // Unlike request and download, success here carries the proxy's request
                        // id.
                        callBack.onEvent(reqId, CommonUtils.baseCode, "", result);
                    }

                    @Override
                    public void failed(int errorCode, String errInfo) {
                        // Failures carry id 0 and no param.
                        callBack.onEvent(0, errorCode, errInfo, null);
                    }

                    @Override
                    public void onProgress(int reqId, double totalSize, double currentSize, String path) {
                        callBack.onProgress(reqId, currentSize, totalSize, path);
                    }
                })
                .request().getId();
    }
}
