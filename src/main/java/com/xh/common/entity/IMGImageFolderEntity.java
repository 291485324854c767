/*
 * A plain holder for one folder in the image picker: its name, path, cover image path, image count
 * and the images it holds. imageCount is set on its own and is not derived from localImageList, so
 * the two agree only if whoever fills the folder keeps them in step. folderPath can be set but has
 * no getter here.
 */
package com.xh.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片文件夹实体: a folder of device images, named by its directory.
 */
public class IMGImageFolderEntity {
    private String folderName;
    private String folderPath;
    private String firstImagePath;
    private int imageCount;
    /**
     * Starts as an empty list, so the getter returns null only after setLocalImageList(null). The
     * getter hands out this same list, so adding to what it returns changes the folder.
     */
    private List<IMGImageEntity> localImageList = new ArrayList<>();

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public List<IMGImageEntity> getLocalImageList() {
        return localImageList;
    }

    public void setLocalImageList(List<IMGImageEntity> localImageList) {
        this.localImageList = localImageList;
    }
}
