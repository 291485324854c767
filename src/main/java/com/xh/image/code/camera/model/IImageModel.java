/*
 * Declares how image folders on the device are loaded and reported to a listener.
 */
package com.xh.image.code.camera.model;

import android.support.v4.app.FragmentActivity;

import com.xh.image.code.callback.IMGLocalImageLoadListener;

public interface IImageModel {

    void loadAllImage(FragmentActivity activity, IMGLocalImageLoadListener localImageLoadListener);
}
