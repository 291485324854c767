/*
 * Wraps another body and passes each chunk it writes through a counting sink, so the listener
 * hears running totals and the average speed while okhttp sends the request.
 */
package com.xh.xhcore.common.http.strategy.okhttp;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A request body that reports how much of it has been written.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody body;
    private final ProgressRequestListener listener;

    public ProgressRequestBody(RequestBody body, ProgressRequestListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The wrapped body's length, or -1 when it is unknown, passed to the listener unchanged.
        final long total = contentLength();
        final long start = SystemClock.elapsedRealtime();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // At least 1 ms, so the first write can't divide by zero; 65536 bytes after 500 ms
                // gives 65536 * 1000 / 500 = 131072 bytes a second.
                long ms = Math.max(1, SystemClock.elapsedRealtime() - start);
                listener.uploadProgress(written, total, written * 1000 / ms);
            }
        });
        body.writeTo(counting);
        // The buffered wrapper holds bytes back, so without flush the tail of the body would never
        // reach the sink or the count.
        counting.flush();
    }

    public interface ProgressRequestListener {
        /**
         * @param speed bytes a second so far
         */
        void uploadProgress(long current, long total, long speed);
    }
}
