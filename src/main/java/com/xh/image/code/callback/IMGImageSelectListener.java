/*
 * hasSelected and selectCount describe the new selection after each change.
 */
package com.xh.image.code.callback;

/**
 * Told when the checked images of the grid change.
 */
public interface IMGImageSelectListener {
    void onImageSelect(boolean hasSelected, int selectCount);
}
