/*
 * IMGCropImageView.startCrop calls exactly one of these for each crop, before any save result.
 */
package com.xh.common.widget.crop.callback;

import android.graphics.Bitmap;

/**
 * Result of cutting the frame out of the image, on the main thread.
 */
public interface IMGCropCallback {
    void onSuccess(Bitmap cropped);

    void onError();
}
