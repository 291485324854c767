/*
 * Holds crop settings that are filled in fluently, starting from init(). The private constructor
 * sets requestCode to 10005, so callers get instances only through init. The crop path starts as
 * null and the size defaults to 60.
 */
package com.xh.common.entity.builder;

/**
 * 裁剪参数类
 */
public class IMGCropBuilder extends IMGBaseBuilder {

    private static final long serialVersionUID = 7812859165749754065L;
    private String cropImagePath;

    private int size = 60;

    private IMGCropBuilder() {
        requestCode = 10005;
    }

    public static IMGCropBuilder init() {
        return new IMGCropBuilder();
    }

    /**
     * 裁剪路径
     */
    public IMGCropBuilder path(String path) {
        this.cropImagePath = path;
        return this;
    }

    public String getPath() {
        return cropImagePath;
    }

    /**
     * 裁剪文件大小，默认值为 60
     */
    public IMGCropBuilder size(int size) {
        this.size = size;
        return this;
    }

    public int getSize() {
        return size;
    }
}
