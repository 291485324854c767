/*
 * Replacement of the libcurl Android binding (not served): CurlHttp reports an upload's progress
 * through this.
 */
package com.ningso.libcurl.callback;

public interface CurlUploadCallback {
    void onProgress(long total, long current);
}
