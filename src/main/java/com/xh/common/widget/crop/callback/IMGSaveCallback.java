/*
 * Comes after the crop callback; outputUri is the Uri that was given to startCrop.
 */
package com.xh.common.widget.crop.callback;

import android.net.Uri;

/**
 * Result of writing the cut image to its file, on the main thread.
 */
public interface IMGSaveCallback {
    void onSuccess(Uri outputUri);

    void onError();
}
