/*
 * Holds the selection settings that concrete subclasses fill in. needCamera and canPreview start
 * false, and the grid starts at 2 dp gaps and 4 columns. selectMode starts at 0, which is neither
 * single nor multi mode, so a subclass must set it before the builder is sent.
 */
package com.xh.common.entity.builder;

/**
 * 图片选择参数: select mode (1 single, 2 multi), grid layout, camera tile and preview.
 */
public abstract class IMGSelectBuilder extends IMGBaseBuilder {

    private static final long serialVersionUID = 5318027490657319716L;
    protected int selectMode;
    /**
     * Grid gap in dp and columns, used when divider() and span() are not called.
     */
    protected int dividerSize = 2;
    protected int spanCount = 4;
    protected boolean needCamera;
    protected boolean canPreview;

    /**
     * Request code 10002 opens the image screen for selecting.
     */
    protected IMGSelectBuilder() {
        requestCode = 10002;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public int getDividerSize() {
        return dividerSize;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public boolean needCamera() {
        return needCamera;
    }

    public boolean canPreview() {
        return canPreview;
    }
}
