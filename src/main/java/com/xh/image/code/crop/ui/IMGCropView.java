/*
 * Commands that IMGCropPresenter sends to the crop screen. cropImage takes the same arguments as
 * IMGCropImageView.startCrop, and rotateImage takes that widget's turn enum, so the screen can
 * hand both straight to the widget.
 */
package com.xh.image.code.crop.ui;

import android.content.Intent;
import android.net.Uri;

import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.common.widget.crop.IMGCropImageView;
import com.xh.common.widget.crop.callback.IMGCropCallback;
import com.xh.common.widget.crop.callback.IMGSaveCallback;
import com.xh.xhcore.common.base.IBaseView;

/**
 * The crop screen as IMGCropPresenter drives it.
 */
public interface IMGCropView extends IBaseView {
    void setTitleBuilder(IMGTitleSetBuilder builder);

    void setCropImage(String path);

    void setImageSize(int size);

    void rotateImage(IMGCropImageView.RotateDegrees degrees);

    void cropImage(Uri saveUri, IMGCropCallback cropCallback, IMGSaveCallback saveCallback);

    void errorFinish(Intent intent);

    void successFinish(Intent intent);
}
