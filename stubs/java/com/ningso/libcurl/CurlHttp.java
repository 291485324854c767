/*
 * Replacement of the libcurl Android binding (com.ningso.libcurl, not served): the members that
 * com.velrotro.httpclient calls, doing the transfer with okhttp. A POST sends its params as a
 * form, or as multipart when a file is added; asFile writes the answer to a file (appending to
 * what is there when auto range is on).
 */
package com.ningso.libcurl;

import com.ningso.libcurl.callback.CurlDownloadCallback;
import com.ningso.libcurl.callback.CurlUploadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class CurlHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private String url;
    private boolean post;
    private String filePath;
    private boolean autoRange;
    private String partName, partFileName, partContentType, partPath;
    private long timeoutMillis, connectionTimeoutMillis;
    private CurlDownloadCallback downloadCallback;
    private CurlUploadCallback uploadCallback;

    public static CurlHttp newInstance() {
        return new CurlHttp();
    }

    public CurlHttp addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public CurlHttp addParam(String name, String value) {
        params.put(name, value == null ? "" : value);
        return this;
    }

    public CurlHttp addMultiPartPostParam(String name, String fileName, String contentType, String path) {
        partName = name;
        partFileName = fileName;
        partContentType = contentType;
        partPath = path;
        return this;
    }

    public CurlHttp setDownloadCallback(CurlDownloadCallback callback) {
        downloadCallback = callback;
        return this;
    }

    public CurlHttp setCurlUploadCallback(CurlUploadCallback callback) {
        uploadCallback = callback;
        return this;
    }

    /** The answer goes to this file instead of the result; null keeps it in the result. */
    public CurlHttp asFile(String path) {
        filePath = path;
        return this;
    }

    public CurlHttp setAutoRange(boolean autoRange) {
        this.autoRange = autoRange;
        return this;
    }

    public CurlHttp getUrl(String url) {
        this.url = url;
        post = false;
        return this;
    }

    public CurlHttp postUrl(String url) {
        this.url = url;
        post = true;
        return this;
    }

    public CurlHttp setTimeoutMillis(long millis) {
        timeoutMillis = millis;
        return this;
    }

    public CurlHttp setConnectionTimeoutMillis(long millis) {
        connectionTimeoutMillis = millis;
        return this;
    }

    public CurlResult execute() throws CurlException {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new CurlException(3, "bad URL: " + url);
        }
        Request.Builder builder = new Request.Builder().url(httpUrl);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        File file = filePath == null ? null : new File(filePath);
        boolean resume = file != null && autoRange && file.isFile() && file.length() > 0;
        if (resume) {
            builder.header("Range", "bytes=" + file.length() + "-");
        }
        if (post) {
            builder.post(body());
        }
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(connectionTimeoutMillis, TimeUnit.MILLISECONDS)
                .callTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .build();
        try (Response response = client.newCall(builder.build()).execute()) {
            if (file == null || !response.isSuccessful()) {
                return new CurlResult(response.code(), response.body() == null ? "" : response.body().string());
            }
            save(response, file, resume && response.code() == 206);
            return new CurlResult(response.code(), "");
        } catch (UnknownHostException e) {
            throw new CurlException(6, e.getMessage());
        } catch (ConnectException e) {
            throw new CurlException(7, e.getMessage());
        } catch (InterruptedIOException e) {
            throw new CurlException(28, e.getMessage());
        } catch (IOException e) {
            // Every other I/O failure becomes code 23 here, including a failed read of the answer.
            // curl gives 23 only when writing the received data fails, and reports a failed
            // receive as 56.
            throw new CurlException(23, e.getMessage());
        }
    }

    private RequestBody body() {
        if (partPath == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        final RequestBody fileBody = RequestBody.create(MediaType.parse(partContentType), new File(partPath));
        multipart.addFormDataPart(partName, partFileName, new RequestBody() {
            @Override
            public MediaType contentType() {
                return fileBody.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return fileBody.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        if (uploadCallback != null) {
                            uploadCallback.onProgress(total, written);
                        }
                    }
                });
                fileBody.writeTo(counting);
                counting.flush();
            }
        });
        return multipart.build();
    }

    private void save(Response response, File file, boolean append) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        long done = append ? file.length() : 0;
        long total = done + response.body().contentLength();
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, append)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (downloadCallback != null) {
                    downloadCallback.onProgress(total, done);
                }
            }
        }
    }
}
