/*
 * onSuccess gets the output path; onError gets text describing the failure.
 */
package com.xh.image.code.callback;

/**
 * Result of IMGImageZipTask: the compressed file's path, or an error text.
 */
public interface IMGZipListener {
    void onSuccess(String path);

    void onError(String message);
}
