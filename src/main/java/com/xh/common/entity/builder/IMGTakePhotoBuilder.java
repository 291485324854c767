/*
 * A fluent builder that can only be made through init(), because the constructor is private.
 * preview(), crop() and zip() each switch one step on and return the same builder, so
 * init().preview().zip() turns on preview and compressing and leaves cropping off. No call turns a
 * step off again.
 */
package com.xh.common.entity.builder;

/**
 * 拍照参数: what follows the photo (preview, crop, compress).
 */
public class IMGTakePhotoBuilder extends IMGBaseBuilder {

    private static final long serialVersionUID = -4410963542870021386L;
    private boolean canPreview;
    private boolean canCrop;
    private boolean canZip;

    /**
     * Request code 10001 opens the image screen for the camera.
     */
    private IMGTakePhotoBuilder() {
        requestCode = 10001;
    }

    public static IMGTakePhotoBuilder init() {
        return new IMGTakePhotoBuilder();
    }

    public IMGTakePhotoBuilder preview() {
        this.canPreview = true;
        return this;
    }

    public IMGTakePhotoBuilder crop() {
        this.canCrop = true;
        return this;
    }

    public IMGTakePhotoBuilder zip() {
        this.canZip = true;
        return this;
    }

    public boolean canPreview() {
        return canPreview;
    }

    public boolean canCrop() {
        return canCrop;
    }

    public boolean canZip() {
        return canZip;
    }
}
