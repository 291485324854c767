/*
 * Shows local images in a grid for the user to pick from, with an optional camera tile, a folder
 * picker dialog and a preview entry, and returns the outcome to the calling activity. An
 * ImagePresenter owns the logic: initView hands it the launch intent, and it drives this view
 * through the IImageView callbacks here. Clicks, adapter events, folder choices and activity
 * results are all routed back to the presenter. The folder bar, preview text and folder dialog
 * exist only after initCameraButton has run, so methods that touch them check for null first. The
 * adapter is only built on the first showImage call.
 */
package com.xh.image.code.camera.ui.impl;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.common.base.IMGBaseActivity;
import com.xh.common.entity.IMGImageEntity;
import com.xh.common.entity.IMGImageFolderEntity;
import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.common.util.IMGFileUtils;
import com.xh.common.util.IMGScreenUtils;
import com.xh.common.widget.IMGDecoration;
import com.xh.common.widget.IMGTitleView;
import com.xh.common.widget.dialog.IMGFolderDialog;
import com.xh.image.R;
import com.xh.image.code.adapter.IMGImageAdapter;
import com.xh.image.code.camera.presenter.impl.ImagePresenter;
import com.xh.image.code.camera.ui.IImageView;

import java.io.File;
import java.util.List;

public class ImageActivity extends IMGBaseActivity<IImageView, ImagePresenter> implements IImageView, View.OnClickListener {
    private IMGImageAdapter mAdapter;
    private RecyclerView mRecyclerImage;
    private LinearLayout mCameraContent, mFolderLayout;
    private TextView mFolderName, mPreview;
    private IMGTitleView titleView;
    private IMGFolderDialog folderDialog;
    /**
     * Makes initCameraButton do its work only once, however often the presenter calls it.
     */
    private boolean show = false;

    @Override
    public int getLayoutResId() {
        return R.layout.img_activity_camera;
    }

    @Override
    public void initView() {
        // The title view is created before presenter.dealIntent runs, so initTitle has something
        // to configure if the presenter calls it while handling the intent.
        titleView = new IMGTitleView(this);
        mRecyclerImage = findViewById(R.id.rv_image_data);
        mCameraContent = findViewById(R.id.ll_camera_content);
        presenter.dealIntent(getIntent());
    }

    @Override
    public ImagePresenter initPresenter() {
        return new ImagePresenter();
    }

    @Override
    public void initTitle(IMGTitleSetBuilder titleSetBuilder) {
        titleView.setTitleView(titleSetBuilder).setClickListener(this);
        // mPreview stays null until initCameraButton runs. After that, preview is visible only
        // when the title has right-hand text, e.g. "" hides it and any non-empty text shows it.
        if (mPreview != null) {
            if (TextUtils.isEmpty(titleSetBuilder.getRightTxt())) {
                mPreview.setVisibility(View.GONE);
            } else {
                mPreview.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateFolderName(String folderName) {
        if (mFolderName != null) {
            mFolderName.setText(folderName);
        }
        // Picking a folder both renames the bar and closes the dialog it was chosen from.
        if (folderDialog != null && folderDialog.isShowing()) {
            folderDialog.dismiss();
        }
    }

    @Override
    public void updatePreviewText(String previewText) {
        if (mPreview != null) {
            mPreview.setText(previewText);
        }
    }

    @Override
    public void initCameraButton() {
        if (!show) {
            show = true;
            // The stub is inflated into the container only when it holds exactly two children; any
            // other count is taken to mean its views are already present, so they are only looked
            // up.
            if( mCameraContent.getChildCount() == 2) {
                LayoutInflater.from(this).inflate(R.layout.img_view_stub_camera, mCameraContent);
            }
            mFolderLayout = findViewById(R.id.ll_folder_layout);
            mFolderName = findViewById(R.id.tv_folder_name);
            mPreview = findViewById(R.id.tv_preview_text);
            mFolderLayout.setOnClickListener(this);
            mPreview.setOnClickListener(this);
            // Preview starts hidden; initTitle reveals it once the title has right-hand text.
            mPreview.setVisibility(View.GONE);
            folderDialog = new IMGFolderDialog(this);
            // Folder selections go straight to the presenter, which then calls updateFolderName.
            folderDialog.setOnItemClickListener(presenter);
        }
    }

    @Override
    public void takePhoto() {
        try {
            // The output file is created before the camera launches so its path is known. The path
            // is handed to the presenter so it can use it once request 10001 comes back OK. Any
            // failure, including creating the file, goes to takePhotoException.
            File file = IMGFileUtils.createCameraFile(".JPG");
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 10001);
            presenter.setTakePhotoPath(file.getPath());
        } catch (Exception e) {
            presenter.takePhotoException(e);
        }
    }

    @Override
    public void selectImage() {
        presenter.loadImages(this);
    }

    @Override
    public void showImage(List<IMGImageEntity> folders) {
        // The adapter, grid layout and item decoration are set up only on the first call, so the
        // decoration is never stacked. Later calls only swap the image list.
        if (mAdapter == null) {
            mAdapter = new IMGImageAdapter(this, presenter.getSelectMode());
            mAdapter.setShowCamera(presenter.isNeedCamera());
            mAdapter.setItemClickListener(presenter);
            mAdapter.setMaxMultiChooseCount(presenter.getMaxMultiChooseCount());
            mAdapter.setSelectListener(presenter);
            mAdapter.setCameraClickListener(presenter);
            mRecyclerImage.setLayoutManager(new GridLayoutManager(this, presenter.getSpanCount()));
            // The divider size from the presenter is in dp and is converted to pixels for the
            // decoration.
            mRecyclerImage.addItemDecoration(new IMGDecoration(presenter.getSpanCount(), IMGScreenUtils.dp2px(this, presenter.getDividerSize()), false));
            mRecyclerImage.setAdapter(mAdapter);
        }
        mAdapter.setLocalImageList(folders);
    }

    @Override
    public void bindFolder(List<IMGImageFolderEntity> folderList) {
        if (folderDialog != null) {
            folderDialog.bindFolder(folderList);
        }
    }

    @Override
    public void bindChoose(List<IMGImageEntity> selectImageList) {
        if (mAdapter != null) {
            mAdapter.buildSelect(selectImageList);
        }
    }

    @Override
    public void addChoose(IMGImageEntity entity) {
        mAdapter.addSelect(entity);
    }

    @Override
    public List<IMGImageEntity> getSelectImage() {
        // Null until showImage has created the adapter.
        return mAdapter == null ? null : mAdapter.getSelectImageList();
    }

    @Override
    public void scannerCameraImage(final String path) {
        try {
            // Asks the media scanner to index the new photo so it shows up in later image queries.
            // On failure the toast is posted to the UI thread, since the caller's thread is not
            // fixed here.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(path));
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("拍照失败，请重试");
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is checked first. Any non-OK result, including a cancel, goes to
        // onResultError with its request code. An OK result with an unlisted request code is
        // ignored.
        switch (resultCode) {
            case RESULT_OK:
                // 10001: camera capture, 10003/10004: preview, 10005: crop
                switch (requestCode) {
                    case 10001:
                        presenter.setTakePhotoSuccess();
                        break;
                    case 10003:
                    case 10004:
                        presenter.previewBack(data);
                        break;
                    case 10005:
                        presenter.cropBack(data);
                        break;

                }
                break;
            default:
                presenter.onResultError(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reprocesses the new intent when this existing instance is reused.
        if (presenter != null) {
            presenter.dealIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The presenter is told before super.onBackPressed finishes the activity.
        presenter.finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity. mAdapter may still be null when passed to the
        // presenter.
        if (v == titleView.getBack()) {
            onBackPressed();
        } else if (v == titleView.getRightTv()) {
            presenter.selectPhotoFinish(mAdapter);
        } else if (v == mFolderLayout) {
            if (folderDialog != null && !folderDialog.isShowing()) {
                folderDialog.show();
            }
        } else if (v == mPreview) {
            presenter.previewSelect(mAdapter);
        }
    }

    @Override
    public void errorFinish(Intent intent) {
        // Callers tell errors apart by this result code, which differs from RESULT_OK and
        // RESULT_CANCELED.
        setResult(-10001, intent);
        finish();
    }

    @Override
    public void successFinish(Intent intent) {
        setResult(RESULT_OK, intent);
        finish();
    }
}
