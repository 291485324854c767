/*
 * loadComplete hands over the folders found; error is called instead when the load fails.
 */
package com.xh.image.code.callback;

import com.xh.common.entity.IMGImageFolderEntity;

import java.util.List;

/**
 * Result of loading the device's images; folders is null when there are none.
 */
public interface IMGLocalImageLoadListener {
    void loadComplete(List<IMGImageFolderEntity> folders);

    void error();
}
