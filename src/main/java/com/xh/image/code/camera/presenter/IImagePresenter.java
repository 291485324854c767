/*
 * Declares the presenter operations for an image-picking screen, covering the launching intent,
 * local image loading, camera capture results, preview and crop returns, finishing a selection,
 * and grid and selection settings.
 */
package com.xh.image.code.camera.presenter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.xh.image.code.adapter.IMGImageAdapter;
import com.xh.xhcore.common.base.IBasePresenter;

public interface IImagePresenter extends IBasePresenter
{
    
    void dealIntent(@NonNull Intent intent);
    
    void takePhotoException(Exception e);
    
    void onResultError(int requestCode, int resultCode, Intent intent);
    
    /**
     * Takes a FragmentActivity, the same type IImageModel.loadAllImage needs to start its loader.
     */
    void loadImages(FragmentActivity activity);
    
    void setTakePhotoPath(String photoPath);
    
    void setTakePhotoSuccess();
    
    void previewSelect(IMGImageAdapter adapter);
    
    void selectPhotoFinish(IMGImageAdapter adapter);
    
    int getSpanCount();
    
    int getDividerSize();
    
    int getMaxMultiChooseCount();
    
    void previewBack(Intent intent);
    
    void cropBack(Intent intent);
    
    boolean isNeedCamera();
    
    int getSelectMode();
    
    void finish();
}
