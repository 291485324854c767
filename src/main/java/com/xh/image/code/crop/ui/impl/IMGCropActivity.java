/*
 * Hosts the crop screen. It binds the crop image view and two rotate buttons, and sends their
 * clicks and the title bar's back and right clicks to the presenter. The presenter drives the page
 * back through setTitleBuilder, setCropImage, setImageSize, rotateImage and cropImage. The
 * launching intent goes to presenter.dealIntent from initView, and a re-delivered one goes there
 * from onNewIntent. The page closes through errorFinish or successFinish, which hand the
 * presenter's intent back to the caller.
 */
package com.xh.image.code.crop.ui.impl;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.xh.common.base.IMGBaseActivity;
import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.common.widget.IMGTitleView;
import com.xh.common.widget.crop.IMGCropImageView;
import com.xh.common.widget.crop.callback.IMGCropCallback;
import com.xh.common.widget.crop.callback.IMGSaveCallback;
import com.xh.image.R;
import com.xh.image.code.crop.presenter.impl.IMGCropPresenter;
import com.xh.image.code.crop.ui.IMGCropView;

import java.io.File;

/**
 * 裁剪图片页面
 */
public class IMGCropActivity extends IMGBaseActivity<IMGCropView, IMGCropPresenter> implements IMGCropView, View.OnClickListener {
    private final String TAG = "IMGCropActivity";
    //标题栏
    private IMGTitleView titleView;
    //裁剪的照片
    private IMGCropImageView mCropImage;
    //向左旋转
    private ImageView mRotateLeft;
    //向右旋转
    private ImageView mRotateRight;

    @Override
    public int getLayoutResId() {
        return R.layout.img_activity_crop;
    }

    @Override
    public void initView() {
        titleView = new IMGTitleView(this);
        mCropImage = (IMGCropImageView) findViewById(R.id.civ_crop_image);
        mRotateLeft = (ImageView) findViewById(R.id.iv_rotate_left);
        mRotateRight = (ImageView) findViewById(R.id.iv_rotate_right);
        mRotateLeft.setOnClickListener(this);
        mRotateRight.setOnClickListener(this);
        // Called only after every view field is assigned, so any view callback the presenter makes
        // while reading the intent finds them set.
        presenter.dealIntent(getIntent());
    }

    /**
     * 初始化逻辑层核心库
     *
     * @return 逻辑层
     */
    @Override
    public IMGCropPresenter initPresenter() {
        return new IMGCropPresenter();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.dealIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Title bar views are compared by reference, and they only report clicks here after
        // setTitleBuilder registers this activity as their listener.
        if (v == titleView.getBack()) {
            onBackPressed();
        } else if (v == titleView.getRightTv()) {
            presenter.crop();
        } else if (v == mRotateLeft) {
            presenter.rotateLeft();
        } else if (v == mRotateRight) {
            presenter.rotateRight();
        }
    }

    /**
     * 自定义标题栏
     *
     * @param builder 标题栏
     */
    @Override
    public void setTitleBuilder(IMGTitleSetBuilder builder) {
        // The listener is attached here, so the title bar stays inert until the presenter supplies
        // a builder.
        titleView.setClickListener(this);
        titleView.setTitleView(builder);
    }

    @Override
    public void setCropImage(String path) {
        Log.d(TAG, "裁剪图片加载地址:" + path);
        File file = new File(path);
        // The file's last-modified time goes into Glide's cache key, so rewriting the same path
        // gives a new key and shows fresh pixels instead of a cached bitmap.
        StringSignature stringSignature = new StringSignature(path + file.lastModified());
        Glide.with(this).load(file).asBitmap().signature(stringSignature).into(mCropImage);
        // The crop view gets the path separately from the bitmap Glide loads into it.
        mCropImage.setPhotoPath(path);
    }

    @Override
    public void setImageSize(int size) {
        // The size from the presenter is used as the compression quality of the cropped output.
        mCropImage.setCompressQuality(size);
    }

    @Override
    public void rotateImage(IMGCropImageView.RotateDegrees degrees) {
        mCropImage.rotateImage(degrees);
    }

    @Override
    public void cropImage(Uri saveUri, IMGCropCallback cropCallback, IMGSaveCallback mSaveCallback) {
        mCropImage.startCrop(saveUri, cropCallback, mSaveCallback);
    }

    /**
     * 异常关闭页面
     *
     * @param intent intent
     */
    @Override
    public void errorFinish(Intent intent) {
        // -10001 is a custom result code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so
        // the caller can tell a bad request from a user cancel.
        setResult(-10001, intent);
        finish();
    }

    /**
     * 正常关闭页面，裁剪成功
     *
     * @param intent intent
     */
    @Override
    public void successFinish(Intent intent) {
        setResult(RESULT_OK, intent);
        finish();
    }

}
