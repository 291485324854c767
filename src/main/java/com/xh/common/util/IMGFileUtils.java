/*
 * Builds File paths for camera, crop and compressed images under the external storage root, in the
 * layout zalnerex/Image/<camera|crop|zip>/. Each create method checks that storage is mounted,
 * makes the folder if it is missing and returns a File named after the folder plus the current
 * time. The file itself is not created on disk. The getFull*Path methods return the same folders
 * as strings, without checking or creating anything.
 */
package com.xh.common.util;

import android.os.Environment;
import android.text.TextUtils;

import com.xh.common.exception.IMGException;

import java.io.File;

public class IMGFileUtils {

    /**拍照存储的目录*/
    private static final String CAMERA = "camera";
    /**裁剪存储的目录*/
    private static final String CROP = "crop";
    /**压缩图片存储的目录*/
    private static final String ZIP = "zip";
    /**基础目录*/
    private static final String BASE = "Image";
    /**应用根目录*/
    private static final String ZALNEREX = "zalnerex";

    /**
     * Postfixes are appended as given, so names end in upper-case .JPG or .PNG; a postfix without
     * a dot is joined straight to the timestamp.
     */
    public static final String POSTFIX_JPG = ".JPG";
    public static final String POSTFIX_PNG = ".PNG";

    /**
     * 创建拍照存入文件
     *
     * @return Exception：当SD卡未找到时，当目录下程序无自由操作文件夹权限时
     */
    public static File createCameraFile(String postfix) throws Exception {
        // Stays true when the folder already exists, so only a failed mkdirs leads to the code 2
        // exception.
        boolean isCreate = true;
        // Code 1 is thrown when storage is not mounted, before any path is built.
        if (!TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            throw new IMGException((short) 1, "未找到SD卡");
        }
        File sdFile = Environment.getExternalStorageDirectory();
        String mCameraPath = getCameraPath();
        // The relative path begins with a separator, giving for example
        // <storage>/zalnerex/Image/camera/.
        File mCameraState = new File(sdFile.getAbsolutePath() + mCameraPath);
        if (!mCameraState.exists()) {
            isCreate = mCameraState.mkdirs();
        }
        if (!isCreate) {
            throw new IMGException((short) 2, "相册文件夹创建失败,请确认是否有sd卡读取权限");
        }
        // The name is the prefix, an underscore and the millisecond time, for example
        // camera_<millis>.JPG. Two calls in the same millisecond get the same name.
        String fileName = CAMERA + "_" + System.currentTimeMillis();
        return new File(mCameraState.getAbsolutePath() + File.separator + fileName + postfix);
    }

    /**
     * 创建裁剪存入文件
     *
     * @return Exception：当SD卡未找到时，当目录下程序无自由操作文件夹权限时
     */
    public static File createCropFile(String postfix) throws Exception {
        // Same steps as createCameraFile, in the crop folder and with crop_ names.
        boolean isCreate = true;
        if (!TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            throw new IMGException((short) 1, "未找到SD卡");
        }
        File sdFile = Environment.getExternalStorageDirectory();
        String mCropPath = getCropPath();
        File mCropState = new File(sdFile.getAbsolutePath() + mCropPath);
        if (!mCropState.exists()) {
            isCreate = mCropState.mkdirs();
        }
        if (!isCreate) {
            throw new IMGException((short) 2, "裁剪文件夹创建失败,请确认是否有sd卡读取权限");
        }
        String fileName = CROP + "_" + System.currentTimeMillis();
        return new File(mCropState.getAbsolutePath() + File.separator + fileName +postfix);
    }

    /**
     * 创建压缩存入文件
     *
     * @return Exception：当SD卡未找到时，当目录下程序无自由操作文件夹权限时
     */
    public static File createZipFile(String postfix) throws Exception {
        // Same steps again for the zip folder, with zip_ names.
        boolean isCreate = true;
        if (!TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            throw new IMGException((short) 1, "未找到SD卡");
        }
        File sdFile = Environment.getExternalStorageDirectory();
        String mZipPath = getZipPath();
        File mZipState = new File(sdFile.getAbsolutePath() + mZipPath);
        if (!mZipState.exists()) {
            isCreate = mZipState.mkdirs();
        }
        if (!isCreate) {
            throw new IMGException((short) 2, "压缩文件夹创建失败,请确认是否有sd卡读取权限");
        }
        String fileName = ZIP + "_" + System.currentTimeMillis();
        return new File(mZipState.getAbsolutePath() + File.separator + fileName +postfix);
    }

    private static String getCameraPath() {
        // Leading and trailing separators let callers append it straight to the storage path and
        // then add a file name.
        return File.separator + ZALNEREX + File.separator + BASE + File.separator + CAMERA + File.separator;
    }

    private static String getCropPath() {
        return File.separator + ZALNEREX + File.separator + BASE + File.separator + CROP + File.separator;
    }

    private static String getZipPath(){
        return File.separator + ZALNEREX + File.separator + BASE + File.separator + ZIP + File.separator;
    }

    public static String getFullCameraPath() {
        // Concatenating the File uses its path string, which gives the same folder
        // createCameraFile uses, with a trailing separator.
        return Environment.getExternalStorageDirectory().getAbsoluteFile()+getCameraPath();
    }

    public static String getFullCropPath() {
        return Environment.getExternalStorageDirectory().getAbsoluteFile()+getCropPath();
    }

    public static String getFullZipPath() {
        return Environment.getExternalStorageDirectory().getAbsoluteFile()+getZipPath();
    }

    public static String getZalneRexPath() {
        // Unlike the three folder getters, this path has no trailing separator.
        return Environment.getExternalStorageDirectory().getAbsoluteFile()+File.separator+ZALNEREX;
    }

}
