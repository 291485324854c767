/*
 * Sends a GET for url with the options' headers and timeout, then streams the reply into savePath
 * from okhttp's callback thread. Progress, success and failure all go through
 * XHRequestOkHttpProxy.deliver, so they run on the main thread when asked. Failure codes come from
 * the HTTP status or from the kind of IOException.
 */
package com.xh.xhcore.common.http.strategy.xh.download;

import com.xh.networkclient.common.CommonUtils;
import com.xh.xhcore.common.http.strategy.okhttp.callback.BaseSFCallback;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestOkHttpProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads with okhttp: the file is written to savePath with progress reports, then success gets
 * savePath; on failure a partly written file is removed.
 */
public class XHDownloadOkHttpProxy extends XHDownloadProxy {

    @Override
    public XHDownloadProxy request() {
        // HttpUrl.parse returns null for text that is not an http or https URL, so a bad url or a
        // missing savePath fails at once and no call is made.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null || savePath == null) {
            fail(CommonUtils.connectErrorCode, "bad url " + url);
            return this;
        }
        // The only headers set here are the entries of the options' headList.
        Request request = XHRequestOkHttpProxy.withHeaders(new Request.Builder().url(httpUrl), requestJsonParams,
                Collections.<String, Object>emptyMap()).build();
        XHRequestOkHttpProxy.client(requestJsonParams).newCall(request).enqueue(new BaseSFCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(XHRequestOkHttpProxy.errorCode(e), e.getMessage());
            }

            @Override
            public void onResponseSuccess(Call call, Response response) {
                File file = new File(savePath);
                try {
                    save(response, file);
                } catch (IOException e) {
                    // Removes the partly written file before the failure is reported.
                    file.delete();
                    fail(XHRequestOkHttpProxy.errorCode(e), e.getMessage());
                    return;
                }
                // Runs only after save has returned, so the file is complete and closed when
                // success gets savePath.
                XHRequestOkHttpProxy.deliver(exchangeToMainThread, new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.success(savePath);
                        }
                    }
                });
            }

            @Override
            public void onResponseFailure(Call call, Response response) {
                // An error status fails with the status code and reason, and nothing is written to
                // savePath.
                fail(response.code(), response.message());
            }
        });
        return this;
    }

    private void save(Response response, File file) throws IOException {
        File dir = file.getParentFile();
        // Missing parent directories are made first; if they can't be made, the download fails.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        final double total = response.body().contentLength();
        double done = 0;
        // Both streams close even when reading or writing throws; FileOutputStream replaces any
        // file already at savePath.
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // A final copy for the runnable. Each chunk of up to 8192 bytes makes one progress
                // report, so a 20000-byte file reports 8192, 16384 and 20000 when the reads come
                // back full.
                final double current = done;
                XHRequestOkHttpProxy.deliver(exchangeToMainThread, new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onProgress(id, total, current, savePath);
                        }
                    }
                });
            }
        }
    }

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
