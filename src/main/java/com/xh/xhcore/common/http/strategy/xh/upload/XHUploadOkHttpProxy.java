/*
 * Sends one file to url as an asynchronous multipart/form-data POST and reports back through the
 * callback. request() checks its inputs, builds a body that counts bytes as they are written, adds
 * headers taken from requestJsonParams, and enqueues the call on a client set up from the same
 * options. It returns at once. Progress, success and every failure go through
 * XHRequestOkHttpProxy.deliver, so they all arrive on the thread that exchangeToMainThread
 * chooses. The callback field is read when each event is delivered, not when the request starts,
 * and a null callback means events are dropped.
 */
package com.xh.xhcore.common.http.strategy.xh.upload;

import android.text.TextUtils;

import com.xh.networkclient.common.CommonUtils;
import com.xh.xhcore.common.http.strategy.okhttp.ProgressRequestBody;
import com.xh.xhcore.common.http.strategy.okhttp.callback.BaseSFCallback;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestOkHttpProxy;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads with okhttp as a multipart POST: the file as part "file" and, when set, the extra path
 * segments joined by "/" as field "path", under which the file server files it. Success gets the
 * server's answer (the stored file's address).
 */
public class XHUploadOkHttpProxy extends XHUploadProxy {
    /**
     * When this is null or empty, no "path" field is sent.
     */
    private List<String> aliyunExtraPath;

    /**
     * Segments appended to the path that the file server gives the upload.
     */
    public XHUploadOkHttpProxy setAliyunExtraPath(List<String> aliyunExtraPath) {
        this.aliyunExtraPath = aliyunExtraPath;
        return this;
    }

    @Override
    public XHUploadProxy request() {
        // A missing localPath or url, a url that HttpUrl.parse rejects, or a path that is not a
        // regular file (for example a directory) is reported through the callback with
        // connectErrorCode. No call is made in that case and no exception is thrown.
        final File file = localPath == null ? null : new File(localPath);
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null || file == null || !file.isFile()) {
            fail(CommonUtils.connectErrorCode, "bad upload " + url + " " + localPath);
            return this;
        }
        // Wraps the file body so write progress is reported. Each update is posted through
        // deliver, and the callback receives total before current.
        RequestBody fileBody = new ProgressRequestBody(
                RequestBody.create(MediaType.parse("application/octet-stream"), file),
                new ProgressRequestBody.ProgressRequestListener() {
                    @Override
                    public void uploadProgress(final long current, final long total, long speed) {
                        XHRequestOkHttpProxy.deliver(exchangeToMainThread, new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onProgress(id, total, current, localPath);
                                }
                            }
                        });
                    }
                });
        // The file goes in the part named "file", under the file's own name.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody);
        if (aliyunExtraPath != null && !aliyunExtraPath.isEmpty()) {
            // For example, the segments ["a", "b"] are sent as "a/b".
            body.addFormDataPart("path", TextUtils.join("/", aliyunExtraPath));
        }
        // Headers come only from requestJsonParams. An upload has no addHeader, so an empty map is
        // passed for extra headers.
        Request request = XHRequestOkHttpProxy.withHeaders(new Request.Builder().url(httpUrl).post(body.build()), requestJsonParams,
                Collections.<String, Object>emptyMap()).build();
        // Each upload gets a client configured from its requestJsonParams, for example its
        // timeout. okhttp runs the callbacks below on its own threads.
        XHRequestOkHttpProxy.client(requestJsonParams).newCall(request).enqueue(new BaseSFCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(XHRequestOkHttpProxy.errorCode(e), e.getMessage());
            }

            @Override
            public void onResponseSuccess(Call call, Response response) {
                final String answer;
                try {
                    // The body is read here, on the network thread, so the delivered runnable does
                    // no I/O. A missing body gives "". A failed read is reported as a failure, and
                    // the return skips the success callback.
                    answer = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    fail(XHRequestOkHttpProxy.errorCode(e), e.getMessage());
                    return;
                }
                XHRequestOkHttpProxy.deliver(exchangeToMainThread, new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.success(id, answer);
                        }
                    }
                });
            }

            @Override
            public void onResponseFailure(Call call, Response response) {
                // Passes the HTTP status code and message straight to the callback.
                fail(response.code(), response.message());
            }
        });
        return this;
    }

    /**
     * All failures go through here, so they reach the callback on the same thread choice as
     * progress and success.
     */
    private void fail(final int code, final String msg) {
        XHRequestOkHttpProxy.deliver(exchangeToMainThread, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.failed(code, msg);
                }
            }
        });
    }
}
