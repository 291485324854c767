/*
 * Adds the image paths to preview and the canChoose flag, both left for subclasses to fill. It
 * sets no request code itself, so requestCode stays 0 unless a subclass sets it.
 */
package com.xh.common.entity.builder;

import java.util.List;

/**
 * 预览参数: the paths to show and whether they can be chosen.
 */
public abstract class IMGPreviewBuilder extends IMGBaseBuilder {

    private static final long serialVersionUID = 2874169503325514290L;
    protected List<String> previewList;
    protected boolean canChoose;

    public List<String> getPreviewList() {
        return previewList;
    }

    public boolean isCanChoose() {
        return canChoose;
    }
}
