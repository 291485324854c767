/*
 * Declares the operations a crop screen's presenter offers: reading the request, rotating, and
 * cropping.
 */
package com.xh.image.code.crop.presenter;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IMGCropPresenter extends IBasePresenter {
    void dealIntent(@NonNull Intent intent);

    void rotateLeft();

    void rotateRight();

    void crop();
}
