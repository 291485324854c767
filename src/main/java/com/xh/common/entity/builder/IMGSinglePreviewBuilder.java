/*
 * Holds settings for previewing one image, starting from init(), which sets requestCode to 10003.
 * Only one preview call is accepted in total. A second call to either form logs an error and
 * returns null, so any chained call after it throws a NullPointerException.
 */
package com.xh.common.entity.builder;

import android.util.Log;

import com.xh.image.code.callback.IMGStringAble;

import java.util.ArrayList;

/**
 * 预览参数，单个预览参数设置
 */
public class IMGSinglePreviewBuilder extends IMGPreviewBuilder {

    private static final long serialVersionUID = -2457870025576142948L;
    private static final String TAG = "IMGSinglePreviewBuilder";

    private IMGSinglePreviewBuilder() {
        requestCode = 10003;
    }

    public static IMGSinglePreviewBuilder init() {
        return new IMGSinglePreviewBuilder();
    }

    public IMGSinglePreviewBuilder preview(String imagePath) {
        if (previewList == null) {
            previewList = new ArrayList<>();
            previewList.add(imagePath);
            return this;
        } else {
            Log.e(TAG, "不能多次调用相同或者不同的preview方法");
            return null;
        }
    }

    public <T> IMGSinglePreviewBuilder preview(T image, IMGStringAble<T> stringAble) {
        if (previewList == null) {
            previewList = new ArrayList<>();
            // Unlike the multi-preview builder, this form does not check the converter, so a null
            // stringAble throws here.
            previewList.add(stringAble.toString(image));
            return this;
        } else {
            Log.e(TAG, "不能多次调用相同或者不同的preview方法");
            return null;
        }
    }

    public IMGSinglePreviewBuilder canChoose() {
        this.canChoose = true;
        return this;
    }

}
