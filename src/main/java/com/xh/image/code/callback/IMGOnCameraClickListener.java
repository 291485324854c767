/*
 * A single-method callback, so a lambda can stand in for it.
 */
package com.xh.image.code.callback;

/**
 * Click on the camera tile of the image grid.
 */
public interface IMGOnCameraClickListener {
    void onCameraClick();
}
