/*
 * Hands over the picked folder's name together with its image list, in one call.
 */
package com.xh.image.code.callback;

import com.xh.common.entity.IMGImageEntity;

import java.util.List;

/**
 * A folder picked in the folder list, with its images.
 */
public interface IMGOnFolderItemClickListener {
    void onItemClick(String folderName, List<IMGImageEntity> imageList);
}
