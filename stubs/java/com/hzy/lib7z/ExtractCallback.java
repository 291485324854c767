package com.hzy.lib7z;

/**
 * Replacement for the callback of the unserved native 7z library com.hzy.lib7z (only the members
 * the app calls). Z7Extractor reports each unpacked entry, then success or an error.
 */
public abstract class ExtractCallback {

    public abstract void onProgress(String name, long size);

    public abstract void onError(int errorCode, String message);

    public void onSucceed() {
    }
}
