/*
 * Validates a crop request intent, sets up the crop screen, and finishes it with either a saved
 * file path or an error message. dealIntent accepts only request code 10005 with an IMGCropBuilder
 * whose path exists and whose size is 1 to 100. Any other request closes the view through
 * errorFinish, with the message in the "data" extra. crop creates an output file and hands the
 * view this object as both crop and save callback. The save callbacks then end the screen with
 * successFinish or errorFinish.
 */
package com.xh.image.code.crop.presenter.impl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.xh.common.entity.builder.IMGCropBuilder;
import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.common.util.IMGFileUtils;
import com.xh.common.widget.crop.IMGCropImageView;
import com.xh.common.widget.crop.callback.IMGCropCallback;
import com.xh.common.widget.crop.callback.IMGSaveCallback;
import com.xh.image.code.crop.ui.IMGCropView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.io.File;

public class IMGCropPresenter extends XhBasePresenter<IMGCropView> implements com.xh.image.code.crop.presenter.IMGCropPresenter, IMGCropCallback, IMGSaveCallback {
    private static final String TAG = "IMGCropPresenter";

    @Override
    public void dealIntent(@NonNull Intent intent) {
        // A missing extra defaults to 0, which fails the 10005 check below.
        short requestCode = intent.getShortExtra("requestCode", (short) 0);
        IMGCropBuilder builder = (IMGCropBuilder) intent.getSerializableExtra("requestData");
        // 10005: crop request
        if (requestCode != 10005 || builder == null) {
            Intent backIntent = new Intent();
            backIntent.putExtra("data", "参数错误");
            mView.errorFinish(backIntent);
            Log.e(TAG, "参数错误");
            return;
        }
        String path = builder.getPath();
        int size = builder.getSize();
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            Intent backIntent = new Intent();
            backIntent.putExtra("data", "文件路径错误");
            mView.errorFinish(backIntent);
            Log.e(TAG, "文件路径错误");
        } else if (size <= 0 || size > 100) {
            Intent backIntent = new Intent();
            backIntent.putExtra("data", "文件缩放比列错误，只能在1到100的范围内");
            mView.errorFinish(backIntent);
            Log.e(TAG, "文件缩放比列错误");
        } else {
            // Only a fully valid request reaches here, and the view gets the title, image path and
            // size.
            IMGTitleSetBuilder titleSetBuilder = IMGTitleSetBuilder.init()
                    .setTitle("裁剪")
                    .setRightTxt("确定");
            mView.setTitleBuilder(titleSetBuilder);
            mView.setCropImage(path);
            mView.setImageSize(size);
        }
    }

    @Override
    public void rotateLeft() {
        // Left rotation is minus 90 degrees; rotateRight uses plus 90.
        mView.rotateImage(IMGCropImageView.RotateDegrees.ROTATE_M90D);
    }

    @Override
    public void rotateRight() {
        mView.rotateImage(IMGCropImageView.RotateDegrees.ROTATE_90D);
    }

    @Override
    public void crop() {
        mView.showProgress();
        Uri uri;
        try {
            // The output file must exist before cropping starts. If creating it fails, progress is
            // hidden and the crop is not attempted.
            uri = Uri.fromFile(IMGFileUtils.createCropFile(".JPG"));
        } catch (Exception e) {
            e.printStackTrace();
            mView.hideProgress();
            mView.showToast("文件创建失败");
            return;
        }
        mView.cropImage(uri, this, this);
    }

    private void onCropSuccess(final Uri uri) {
        // The finish is posted to the looper of the thread that called onCropSuccess. mView is
        // checked inside in case it has been cleared before the runnable runs.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.hideProgress();
                }
                Intent intent = new Intent();
                // The "data" extra carries the cropped file's path on success; on errors the same
                // key carries a message.
                intent.putExtra("data", uri.getPath());
                if (mView != null) {
                    mView.successFinish(intent);
                }
            }
        });
    }

    private void onCropError() {
        Intent intent = new Intent();
        intent.putExtra("data", "裁剪保存失败");
        mView.errorFinish(intent);
    }

    @Override
    public void onSuccess(Bitmap cropped) {
        Log.d(TAG, "裁剪成功");
    }

    @Override
    public void onSuccess(Uri outputUri) {
        Log.d(TAG, "裁剪成功,图片保存地址:" + (TextUtils.isEmpty(outputUri.getPath()) ? "未知地址" : outputUri.getPath()));
        onCropSuccess(outputUri);
    }

    @Override
    public void onError() {
        onCropError();
        Log.e(TAG, "裁剪保存失败");
    }
}
