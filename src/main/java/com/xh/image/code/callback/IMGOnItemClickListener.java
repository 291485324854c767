/*
 * The list is passed along with the position, so the receiver can look up the clicked entity
 * itself.
 */
package com.xh.image.code.callback;

import com.xh.common.entity.IMGImageEntity;

import java.util.List;

/**
 * Click on an image of the grid: its index in the shown list.
 */
public interface IMGOnItemClickListener {
    void onItemClick(int position, List<IMGImageEntity> localImageList);
}
