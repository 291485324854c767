/*
 * Static helpers that start requests, downloads and uploads through the xhcore OkHttp proxies.
 * Each one chains setters on a fresh proxy and then calls request. Plain requests go from
 * baseHttpRequest into baseHttpRequestImp, which uses class id 0, delivers callbacks on the main
 * thread and sends no JSON parameters. The download and request helpers return the id from getId,
 * while the upload helper discards it.
 */
package com.xh.common.http;

import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadProxy;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestOkHttpProxy;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestProxy;
import com.xh.xhcore.common.http.strategy.xh.upload.XHUploadOkHttpProxy;
import com.xh.xhcore.common.http.strategy.xh.upload.XHUploadProxy;

import java.util.ArrayList;

public class HttpBaseReq {

    public static <E, T> void baseHttpRequest(String serviceId, HttpRequest.RequestMethod method, String url, E t, final XHRequestCallBack.HttpCallBack<T> httpBaseCallBack) {
        // 0 is not -1, so setClassId(0) is always applied on this path.
        HttpBaseReq.baseHttpRequestImp(serviceId, method, 0, url, t, true, null, httpBaseCallBack);

    }

    /**
     * http下载
     *
     * @param path              本地保存地址
     */

    public static int baseHttpDownload(String url, String path, String requestJsonParams,
                                        XHRequestCallBack.XHDownloadCallBack fileCallback) {
        // Callbacks are switched to the main thread, and the returned id identifies this download.
        return ((XHDownloadOkHttpProxy) // OkHttp方式
        ((XHDownloadOkHttpProxy) XHDownloadProxy.createOkHttp()//
                .setUrl(url)//
                .setSavePath(path)//
                .setRequestJsonParams(requestJsonParams)//
                .setExchangeToMainThread(true))//
                .setCallback(fileCallback)//
                .request()).getId();
    }

    /**
     * 阿里云上传
     *
     * @param getAuthdentityUrl 获取临时鉴权
     * @param localFilePath     本地文件路径
     * @param requestJsonParams json格式的请求参数
     * @param fileCallback      回调函数
     */
    public static void baseHttpUpload(
            final String getAuthdentityUrl, final String localFilePath, String requestJsonParams,
            XHRequestCallBack.XHUploadCallBack fileCallback) {
        ((XHUploadOkHttpProxy) // OkHttp上传方式
        ((XHUploadOkHttpProxy) XHUploadProxy.createOkHttp()
                .setUrl(getAuthdentityUrl)//
                .setLocalPath(localFilePath)//
                .setRequestJsonParams(requestJsonParams)//
                .setExchangeToMainThread(true))//
                .setAliyunExtraPath(new ArrayList<String>() {
                    {
                        add("bussiness");
                        // The timestamp is taken when this list is built, once per upload call. It
                        // follows the "bussiness" segment, so repeated uploads of the same file
                        // get different extra paths.
                        add(String.valueOf(System.currentTimeMillis()));
                    }
                })//拼接在阿里返回path后
                .setCallback(fileCallback))//
                .request();
    }

    private static <E, T> int baseHttpRequestImp(String serviceId, HttpRequest.RequestMethod method, int classID, String url, E t, boolean exchangeToMainThread,
                                                  String requestJsonParams, final XHRequestCallBack.HttpCallBack<T> httpBaseCallBack) {
        XHRequestOkHttpProxy proxy = XHRequestProxy.createOkHttp();
        // -1 leaves the proxy's class id unset; any other value, including 0, is applied.
        if (classID != -1) {
            proxy.setClassId(classID);
        }
        // The HTTP method is passed by its enum name, so GET becomes "GET". The body object t is
        // handed to setBodyData as is.
        return ((XHRequestOkHttpProxy) ((XHRequestOkHttpProxy) ((XHRequestOkHttpProxy) ((XHRequestOkHttpProxy) proxy//
                .setServerType(serviceId)//
                .setMethod(method.name())//
                .setUrl(url)//
                .setBodyData(t)//
                .setExchangeToMainThread(exchangeToMainThread))//
                .setRequestJsonParams(requestJsonParams))//
                .setCallback(httpBaseCallBack))//
                .request()).getId();
    }
}
