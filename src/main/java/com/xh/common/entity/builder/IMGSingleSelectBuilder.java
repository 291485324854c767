/*
 * Collects single-pick image selection settings. It starts from init(), which sets selectMode to 1
 * after the parent constructor runs. The grid, camera and preview options set fields inherited
 * from IMGSelectBuilder. Crop and zip are extra flags that stay false unless crop() or zip() is
 * called.
 */
package com.xh.common.entity.builder;

/**
 * 单选模式配置项
 */

public class IMGSingleSelectBuilder extends IMGSelectBuilder {

    private static final long serialVersionUID = 6045597682672564577L;
    private boolean canCrop;
    private boolean canZip;

    private IMGSingleSelectBuilder() {
        super();
        selectMode = 1;
    }

    public static IMGSingleSelectBuilder init() {
        return new IMGSingleSelectBuilder();
    }

    public IMGSingleSelectBuilder divider(int divider) {
        this.dividerSize = divider;
        return this;
    }

    public IMGSingleSelectBuilder span(int span) {
        this.spanCount = span;
        return this;
    }

    public IMGSingleSelectBuilder camera() {
        this.needCamera = true;
        return this;
    }

    public IMGSingleSelectBuilder preview() {
        this.canPreview = true;
        return this;
    }

    public IMGSingleSelectBuilder crop() {
        this.canCrop = true;
        return this;
    }

    public IMGSingleSelectBuilder zip() {
        this.canZip = true;
        return this;
    }


    public boolean canCrop() {
        return canCrop;
    }

    public boolean canZip() {
        return canZip;
    }
}
