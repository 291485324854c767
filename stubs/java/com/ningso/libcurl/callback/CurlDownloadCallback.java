/*
 * Replacement of the libcurl Android binding (not served): CurlHttp reports a download's progress
 * through this.
 */
package com.ningso.libcurl.callback;

public interface CurlDownloadCallback {
    void onProgress(long total, long current);
}
