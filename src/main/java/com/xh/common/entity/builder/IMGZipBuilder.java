/*
 * A fluent builder made only through init(). path() stores the file to compress and returns the
 * same builder, so it can be chained and then sent. The path stays null if path() is never called,
 * and a second call replaces the first.
 */
package com.xh.common.entity.builder;

/**
 * 压缩参数: the image to compress.
 */
public class IMGZipBuilder extends IMGBaseBuilder {

    private static final long serialVersionUID = 3090212885237715263L;
    private String path;

    /**
     * Request code 10006 opens the image screen for compressing.
     */
    private IMGZipBuilder() {
        requestCode = 10006;
    }

    public static IMGZipBuilder init() {
        return new IMGZipBuilder();
    }

    public IMGZipBuilder path(String path) {
        this.path = path;
        return this;
    }

    public String getPath() {
        return path;
    }
}
