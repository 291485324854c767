package com.xh.image;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.xh.common.entity.builder.IMGCropBuilder;
import com.xh.common.entity.builder.IMGPreviewBuilder;
import com.xh.common.entity.builder.IMGSelectBuilder;
import com.xh.common.entity.builder.IMGTakePhotoBuilder;
import com.xh.common.entity.builder.IMGZipBuilder;
import com.xh.common.util.IMGUtils;

/**
 * Static entry points that pass each builder to IMGUtils.start. Each one has an Activity overload
 * and a Fragment overload, and the caller picks the host.
 */
public class ImageHelper {
    /**
     * 调用相机拍照
     * @param activity  当前的RootActivity
     * @param takePhotoBuilder    调用拍照的参数
     */
    public static void startTakePhoto(final Activity activity , IMGTakePhotoBuilder takePhotoBuilder){
        IMGUtils.start(activity,takePhotoBuilder);
    }

    /**
     * 打开选择相册页面
     * @param activity  当前的RootActivity
     * @param selectBuilder    调用打开相册的参数
     */
    public static void startImageSelect(final Activity activity , IMGSelectBuilder selectBuilder){
        IMGUtils.start(activity,selectBuilder);
    }

    /**
     * 打开图片预览页面
     * @param activity  当前的RootActivity
     * @param previewBuilder   调用打开图片预览页面的参数
     */
    public static void startPreviewImage(final Activity activity , IMGPreviewBuilder previewBuilder){
        IMGUtils.start(activity,previewBuilder);

    }

    /**
     * 打开图片裁剪页面
     * @param activity  当前的RootActivity
     * @param cropBuilder   调用打开图片裁剪页面的参数
     */
    public static void startCropImage(final Activity activity , IMGCropBuilder cropBuilder){
        IMGUtils.start(activity,cropBuilder);

    }

    /**
     * 压缩图片
     * @param activity  当前的RootActivity
     * @param zipBuilder    调用压缩图片的参数
     */
    public static void startZipImage(final Activity activity , IMGZipBuilder zipBuilder){
        IMGUtils.start(activity,zipBuilder);

    }
    /**
     * Fragment overload of startTakePhoto, so results return through the fragment rather than its
     * activity.
     */
    public static void startTakePhoto(final Fragment fragment, IMGTakePhotoBuilder takePhotoBuilder){
        IMGUtils.start(fragment,takePhotoBuilder);
    }

    /**
     * 打开选择相册页面
     * @param fragment  当前的Fragment
     * @param selectBuilder    调用打开相册的参数
     */
    public static void startImageSelect(final Fragment fragment, IMGSelectBuilder selectBuilder){
        IMGUtils.start(fragment,selectBuilder);
    }

    /**
     * 打开图片预览页面
     * @param fragment  当前的Fragment
     * @param previewBuilder   调用打开图片预览页面的参数
     */
    public static void startPreviewImage(final Fragment fragment, IMGPreviewBuilder previewBuilder){
        IMGUtils.start(fragment,previewBuilder);

    }

    /**
     * 打开图片裁剪页面
     * @param fragment  当前的Fragment
     * @param cropBuilder   调用打开图片裁剪页面的参数
     */
    public static void startCropImage(final Fragment fragment, IMGCropBuilder cropBuilder){
        IMGUtils.start(fragment,cropBuilder);

    }

    /**
     * 压缩图片
     * @param fragment  当前的Fragment
     * @param zipBuilder    调用压缩图片的参数
     */
    public static void startZipImage(final Fragment fragment, IMGZipBuilder zipBuilder){
        IMGUtils.start(fragment,zipBuilder);

    }
}
