/*
 * Commands that ImagePresenter sends to the image-picking screen, covering the title, the camera,
 * the image grid, the folder list, the selection and ending the screen with an Intent.
 * getSelectImage is the only method that returns anything: the selection the view holds.
 */
package com.xh.image.code.camera.ui;

import android.content.Intent;

import com.xh.common.entity.IMGImageEntity;
import com.xh.common.entity.IMGImageFolderEntity;
import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

/**
 * The image screen as ImagePresenter drives it: camera, grid, folders, selection and the result.
 */
public interface IImageView extends IBaseView {
    void initTitle(IMGTitleSetBuilder titleSetBuilder);

    void updateFolderName(String folderName);

    void updatePreviewText(String previewText);

    void initCameraButton();

    void takePhoto();

    void selectImage();

    void showImage(List<IMGImageEntity> images);

    void bindFolder(List<IMGImageFolderEntity> folderList);

    void bindChoose(List<IMGImageEntity> selectImageList);

    void addChoose(IMGImageEntity entity);

    List<IMGImageEntity> getSelectImage();

    void scannerCameraImage(String path);

    void errorFinish(Intent intent);

    void successFinish(Intent intent);
}
