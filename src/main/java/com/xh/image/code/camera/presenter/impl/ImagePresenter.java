/*
 * Drives an image-picking screen: it reads a request code and a serialized builder from the
 * launching Intent, then takes a photo, opens a gallery grid, or compresses a given file.
 * dealIntent must run first, because it sets the preview, crop and zip flags, the select mode, the
 * grid settings and the preselected paths that every later callback reads. Results move through a
 * fixed chain of preview, then crop, then compression, then successFinish, and each stage is
 * skipped when its flag is off. The preview and crop screens report back through previewBack and
 * cropBack. The presenter also listens to the grid for item, folder, camera and selection-count
 * events, and turns entities into paths for the preview builders.
 */
package com.xh.image.code.camera.presenter.impl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.xh.common.entity.IMGImageEntity;
import com.xh.common.entity.IMGImageFolderEntity;
import com.xh.common.entity.builder.IMGBaseBuilder;
import com.xh.common.entity.builder.IMGCropBuilder;
import com.xh.common.entity.builder.IMGMultiPreviewBuilder;
import com.xh.common.entity.builder.IMGMultiSelectBuilder;
import com.xh.common.entity.builder.IMGPreviewBuilder;
import com.xh.common.entity.builder.IMGSelectBuilder;
import com.xh.common.entity.builder.IMGSinglePreviewBuilder;
import com.xh.common.entity.builder.IMGSingleSelectBuilder;
import com.xh.common.entity.builder.IMGTakePhotoBuilder;
import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.common.entity.builder.IMGZipBuilder;
import com.xh.common.exception.IMGException;
import com.xh.common.util.IMGUtils;
import com.xh.image.code.adapter.IMGImageAdapter;
import com.xh.image.code.callback.IMGImageSelectListener;
import com.xh.image.code.callback.IMGLocalImageLoadListener;
import com.xh.image.code.callback.IMGOnCameraClickListener;
import com.xh.image.code.callback.IMGOnFolderItemClickListener;
import com.xh.image.code.callback.IMGOnItemClickListener;
import com.xh.image.code.callback.IMGStringAble;
import com.xh.image.code.callback.IMGZipListener;
import com.xh.image.code.camera.model.IImageModel;
import com.xh.image.code.camera.model.impl.ImageModel;
import com.xh.image.code.camera.presenter.IImagePresenter;
import com.xh.image.code.camera.ui.IImageView;
import com.xh.image.code.camera.ui.impl.ImageActivity;
import com.xh.image.code.zip.IMGImageZipTask;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements IMGStringAble itself so that it can be passed as the entity-to-path converter to the
 * multi-preview builders in setTakePhotoSuccess and multiPreview.
 */
public class ImagePresenter extends XhBasePresenter<IImageView> implements
        IImagePresenter, IMGImageSelectListener, IMGOnFolderItemClickListener,
        IMGOnCameraClickListener, IMGOnItemClickListener, IMGStringAble<IMGImageEntity> {

    private final String TAG = getClass().getSimpleName();
    /****是否可预览****/
    private boolean canPreview;
    /****是否可裁切****/
    private boolean canCrop;
    /****是否可压缩****/
    private boolean canZip;
    /****拍照路径****/
    private String takePhotoPath;
    /****拍照或选择完图片之后的意图****/
    private Intent intent;
    /****模型层****/
    private IImageModel mCameraModel;
    /**
     * Launch code read in dealIntent; 0 means the extra was missing. Later callbacks compare
     * against it to tell a photo-only launch (10001) from a gallery launch (10002).
     */
    private short requestCode;
    /****分割线宽度****/
    private int dividerSize;
    /****列数****/
    private int spanCount;
    /****选择模式****/
    private int selectMode;
    /****多选模式下最大可选择数目****/
    private int maxMultiChooseCount;
    /****多选模式下所有被选中的图片路径集合****/
    private List<String> selectList;
    /****是否需要'照相'item****/
    private boolean needCamera;
    /****标题栏设置的构造者****/
    private IMGTitleSetBuilder titleSetBuilder;

    public ImagePresenter() {
        // The model is created here because loadImages delegates folder scanning to it.
        mCameraModel = new ImageModel();
    }

    @Override
    public void dealIntent(@NonNull Intent intent) {
        // The default of 0 sends a missing requestCode extra into the error branch, which ends the
        // screen with an error result.
        requestCode = intent.getShortExtra("requestCode", (short) 0);
        if (requestCode == 0) {
            Intent errorIntent = new Intent();
            errorIntent.putExtra("data", "参数错误");
            mView.errorFinish(errorIntent);
            Log.e(TAG, "参数错误");
        } else {
            // A request code other than 10001, 10002 or 10006 falls through the switch and nothing
            // happens.
            switch (requestCode) {
                case 10001://拍照
                    //判断照相
                    mView.takePhoto();
                    // The requestData extra must be an IMGTakePhotoBuilder here, or the cast
                    // throws.
                    IMGTakePhotoBuilder takePhotoBuilder = (IMGTakePhotoBuilder) intent.getSerializableExtra("requestData");
                    canPreview = takePhotoBuilder.canPreview();
                    canCrop = takePhotoBuilder.canCrop();
                    canZip = takePhotoBuilder.canZip();
                    //拍照之后只能用于单选
                    selectMode = 1;
                    break;
                case 10002://选择照片
                    /*实例化到主页标题栏构造者*/
                    titleSetBuilder = IMGTitleSetBuilder.init();
                    IMGSelectBuilder selectBuilder = (IMGSelectBuilder) intent.getSerializableExtra("requestData");
                    selectMode = selectBuilder.getSelectMode();
                    dividerSize = selectBuilder.getDividerSize();
                    spanCount = selectBuilder.getSpanCount();
                    needCamera = selectBuilder.needCamera();
                    canPreview = selectBuilder.canPreview();
                    // A select mode other than 1 or 2 leaves the crop, zip and max-count fields
                    // unchanged.
                    switch (selectMode) {
                        case 1:
                            // The downcast assumes the builder's runtime class matches its
                            // reported select mode.
                            IMGSingleSelectBuilder singleSelectBuilder = (IMGSingleSelectBuilder) selectBuilder;
                            canCrop = singleSelectBuilder.canCrop();
                            canZip = singleSelectBuilder.canZip();
                            break;
                        case 2:
                            IMGMultiSelectBuilder multiSelectBuilder = (IMGMultiSelectBuilder) selectBuilder;
                            maxMultiChooseCount = multiSelectBuilder.getMaxCount();
                            selectList = multiSelectBuilder.getSelectList();
                            // A multi-select capped at 1 is handled as single mode. canCrop and
                            // canZip are never read from a multi builder, so they keep their
                            // earlier values, which are false on a fresh presenter.
                            if (maxMultiChooseCount == 1) {//多选数目为1
                                selectMode = 1;
                            }
                            break;
                    }
                    // The title is set only after the mode is resolved, and titleSetBuilder is
                    // reused later by onImageSelect to toggle the right-hand text.
                    titleSetBuilder.setTitle("选择照片");
                    mView.initTitle(titleSetBuilder);
                    mView.selectImage();
                    break;
                case 10006://压缩
                    // Compression-only launches compress the builder's path directly; zip shows a
                    // toast instead if the path is empty or the file is missing.
                    titleSetBuilder = IMGTitleSetBuilder.init().setTitle("压缩");
                    mView.initTitle(titleSetBuilder);
                    IMGZipBuilder zipBuilder = (IMGZipBuilder) intent.getSerializableExtra("requestData");
                    zip(zipBuilder.getPath());
                    break;
            }
        }
    }

    @Override
    public int getDividerSize() {
        return dividerSize;
    }

    @Override
    public int getSpanCount() {
        return spanCount;
    }

    @Override
    public int getSelectMode() {
        return selectMode;
    }

    @Override
    public int getMaxMultiChooseCount() {
        return maxMultiChooseCount;
    }

    @Override
    public boolean isNeedCamera() {
        return needCamera;
    }

    @Override
    public void finish() {
    }

    @Override
    public void takePhotoException(Exception e) {
        // Maps the failure to a message for the error result: an IMGException keeps its own
        // message, a missing camera activity gets a fixed text, and anything else gets a generic
        // text plus a printed stack trace.
        String message;
        intent = new Intent();
        if (e instanceof IMGException) {
            message = e.getMessage();
            intent.putExtra("data", message);
        } else if (e instanceof ActivityNotFoundException) {
            message = "未找到相机应用";
            intent.putExtra("data", message);
        } else {
            message = "未知错误，请看日志";
            intent.putExtra("data", message);
            e.printStackTrace();
        }
        mView.showProgress();
        mView.errorFinish(intent);
    }

    @Override
    public void onResultError(int requestCode, int resultCode, Intent data) {
        // The requestCode parameter is the child activity's code, while this.requestCode is the
        // code this screen was launched with.
        switch (requestCode) {
            //判断拍照
            case 10001:
                // In a photo-only launch a cancelled camera ends this screen, passing on the
                // child's result code and data. Inside the gallery it only shows a toast, so the
                // grid stays open.
                if (this.requestCode == 10001) {
                    //拍照取消
                    ((ImageActivity) mView).setResult(resultCode, data);
                    ((ImageActivity) mView).finish();
                } else {
                    mView.showToast("取消");
                }
                break;
            case 10003:
                // For child code 10003 only a photo-only launch reacts, by reopening the camera.
                switch (this.requestCode) {
                    case 10001:
                        mView.takePhoto();
                        break;
                }
                break;
        }
    }

    @Override
    public void setTakePhotoPath(String photoPath) {
        // Must be called before setTakePhotoSuccess, which reads this path.
        takePhotoPath = photoPath;
    }

    @Override
    public void setTakePhotoSuccess() {
        // The new file is scanned first so that the gallery can list it.
        mView.scannerCameraImage(takePhotoPath);
        if (canPreview) {//可预览
            IMGBaseBuilder builder;
            // Inside the gallery, the preview shows the current checked images together with the
            // new photo.
            if (requestCode == 10002) {//选取图片模式拍照
                List<IMGImageEntity> checkedImageList = mView.getSelectImage();
                IMGImageEntity imageEntity = new IMGImageEntity(takePhotoPath);
                if (checkedImageList == null) {
                    checkedImageList = new ArrayList<>();
                }
                if (selectList == null) {
                    selectList = new ArrayList<>();
                }
                // selectList is rebuilt from the checks before the photo is added. Example: with a
                // and b checked and photo c taken, selectList becomes [a, b] and the preview list
                // becomes [c, a, b].
                selectList.clear();
                for (IMGImageEntity image : checkedImageList) {
                    selectList.add(image.getImgPath());
                }
                // The photo is inserted first so that it opens as the first page; it is skipped if
                // the list already holds an equal entity.
                if (!checkedImageList.contains(imageEntity)) {//若不包含,则添加
                    checkedImageList.add(0, imageEntity);
                }
                // The same list is passed as both the preview set and the select set, and this
                // presenter converts each entity to its path.
                builder = IMGMultiPreviewBuilder.init().
                        canChoose().
                        maxCount(maxMultiChooseCount).
                        preview(checkedImageList, this).
                        select(checkedImageList, this);
            } else {
                builder = IMGSinglePreviewBuilder.init().preview(takePhotoPath).canChoose();
            }
            IMGUtils.start((ImageActivity) mView, builder);
        } else {
            // Without preview, the chain continues with crop, then compression, then a direct
            // result.
            if (canCrop) {//可裁切
                IMGCropBuilder builder = IMGCropBuilder.init().path(takePhotoPath);
                IMGUtils.start((ImageActivity) mView, builder);
            } else {
                if (canZip) {//可压缩
                    zip(takePhotoPath);
                } else {
                    intent = new Intent();
                    // Inside the gallery, an unpreviewed photo becomes a checked grid item instead
                    // of ending the screen.
                    if (requestCode == 10002) {//选取图片模式拍照
                        mView.addChoose(new IMGImageEntity(takePhotoPath));
                    } else {
                        intent.putExtra("data", takePhotoPath);
                        mView.successFinish(intent);
                    }
                }
            }
        }
    }

    @Override
    public void loadImages(FragmentActivity activity) {
        // The progress indicator stays up until the loader callback hides it, on both the success
        // path and the error path.
        mView.showProgress();
        mCameraModel.loadAllImage(activity, new IMGLocalImageLoadListener() {
            @Override
            public void loadComplete(List<IMGImageFolderEntity> folders) {
                mView.hideProgress();
                // A null folder list is treated as an empty album: an empty grid and a toast.
                if (folders == null) {
                    mView.showImage(new ArrayList<IMGImageEntity>());
                    mView.showToast("相册为空");
                } else {
                    mView.initCameraButton();
                    // The first folder's images are shown initially, and the full folder list goes
                    // to the folder picker.
                    mView.showImage(folders.get(0).getLocalImageList());
                    mView.bindFolder(folders);
                    // Preselected paths are turned into entities and checked in the grid. They
                    // come from the multi builder, or from an earlier previewBack or
                    // setTakePhotoSuccess.
                    if (selectList != null) {//图片选中集合不为空
                        List<IMGImageEntity> checkedImage = new ArrayList<>(selectList.size());
                        for (int i = 0; i < selectList.size(); i++) {
                            checkedImage.add(new IMGImageEntity(selectList.get(i)));
                        }
                        mView.bindChoose(checkedImage);
                    }
                }
            }

            @Override
            public void error() {
                mView.hideProgress();
            }
        });
    }

    @Override
    public void previewSelect(IMGImageAdapter adapter) {
        // Does nothing when preview is disabled.
        if (canPreview) {
            IMGPreviewBuilder builder = null;
            switch (selectMode) {
                case 1:
                    builder = IMGSinglePreviewBuilder.
                            init().
                            canChoose().
                            preview(adapter.getSingleChoseImage().getImgPath());
                    break;
                case 2:
                    builder = IMGMultiPreviewBuilder.
                            init().
                            preview(adapter.getSelectImageList(), new IMGStringAble<IMGImageEntity>() {
                                @Override
                                public String toString(IMGImageEntity localImageEntity) {
                                    return localImageEntity.getImgPath();
                                }
                            });
                    break;
            }
            IMGUtils.start((ImageActivity) mView, builder);
        }
    }

    @Override
    public void onItemClick(int position, List<IMGImageEntity> localImageList) {
        // Tapping a cell only opens a preview. Single mode previews the tapped image, and multi
        // mode previews the whole folder list, starting at the tapped position.
        if (canPreview) {
            switch (selectMode) {
                case 1:
                    singlePreview(localImageList.get(position));
                    break;
                case 2:
                    multiPreview(position, localImageList);
                    break;
            }
        }
    }

    @Override
    public void selectPhotoFinish(IMGImageAdapter adapter) {
        // Routes the confirm action by select mode; any other mode does nothing.
        switch (selectMode) {
            case 1://单张选取
                singleChooseFinish(adapter);
                break;
            case 2://多张选取
                multiChooseFinish(adapter);
                break;
        }
    }

    @Override
    public void previewBack(Intent intent) {
        switch (selectMode) {
            case 1://单张选取
                // Single mode: the preview returns a path list whose first entry continues to
                // crop, compression or a direct result. The preview stage is not repeated.
                List<String> pathList = intent.getStringArrayListExtra("data");
                // An empty list returns nothing and leaves the screen open.
                if (pathList.size() > 0) {
                    String path = pathList.get(0);
                    if (!TextUtils.isEmpty(path)) {
                        if (canCrop) {//可裁切
                            IMGCropBuilder builder = IMGCropBuilder.init().path(path);
                            IMGUtils.start((ImageActivity) mView, builder);
                        } else {
                            if (canZip) {//可压缩
                                zip(path);
                            } else {
                                Intent rightIntent = new Intent();
                                rightIntent.putExtra("data", path);
                                mView.successFinish(rightIntent);
                            }
                        }
                    } else {
                        Log.e(TAG, "图片单张选取(预览)确定,但是选中的图片为空");
                    }
                }
                break;
            case 2://多张选取
                // Multi mode: the returned paths replace selectList. Example: with a maximum of 9,
                // nine returned paths finish at once, while three returned paths are checked again
                // in the grid.
                selectList = intent.getStringArrayListExtra("data");
                if (selectList != null && !selectList.isEmpty()) {
                    if (selectList.size() == maxMultiChooseCount) {//达到了最大选取数目
                        Intent rightIntent = new Intent();
                        // getStringArrayListExtra yields an ArrayList, so this cast matches the
                        // stored type.
                        rightIntent.putStringArrayListExtra("data", (ArrayList<String>) selectList);
                        mView.successFinish(rightIntent);
                    } else {
                        List<IMGImageEntity> checkedImage = new ArrayList<>(selectList.size());
                        for (int i = 0; i < selectList.size(); i++) {
                            checkedImage.add(new IMGImageEntity(selectList.get(i)));
                        }
                        mView.bindChoose(checkedImage);
                    }
                } else {
                    // A null or empty return clears every check in the grid.
                    List<IMGImageEntity> checkedImage = new ArrayList<>(0);
                    mView.bindChoose(checkedImage);
                }
                break;
        }
    }

    @Override
    public void cropBack(Intent intent) {
        // The cropped image's path goes to compression when it is enabled; otherwise it is
        // returned as the result.
        if (canZip) {//可压缩
            zip(intent.getStringExtra("data"));
        } else {
            this.intent = new Intent();
            intent.putExtra("data", intent.getStringExtra("data"));
            mView.successFinish(intent);
        }
    }

    @Override
    public void onImageSelect(boolean hasSelected, int selectCount) {
        if (hasSelected) {
            titleSetBuilder.setRightTxt("确定");
            mView.initTitle(titleSetBuilder);
            if (canPreview) {
                switch (selectMode) {
                    case 1:
                        mView.updatePreviewText("预览");
                        break;
                    case 2:
                        // Multi mode shows the count against the maximum. Example: 3 selected of 9
                        // gives "(3/9)" before the preview label. Locale.CHINA fixes how the
                        // digits are formatted.
                        mView.updatePreviewText(String.format(Locale.CHINA, "(%d/%d)预览", selectCount, maxMultiChooseCount));
                        break;
                }
            } else {
                mView.updatePreviewText("");
            }
        } else {
            titleSetBuilder.setRightTxt("");
            mView.initTitle(titleSetBuilder);
        }
    }

    /**
     * 相册切换时的回调
     */
    @Override
    public void onItemClick(String folderName, List<IMGImageEntity> imageList) {
        // Switching albums renames the folder label and replaces the grid contents.
        mView.updateFolderName(folderName);
        mView.showImage(imageList);
    }

    @Override
    public void onCameraClick() {
        // The camera is blocked when the grid's current selection count equals
        // maxMultiChooseCount. Example: with a maximum of 9 and 9 selected, only a toast is shown.
        if (mView.getSelectImage() != null &&
                mView.getSelectImage().size() == maxMultiChooseCount) {
            mView.showToast("已经到了最大选取张数!");
        } else {
            mView.takePhoto();
        }
    }

    @Override
    public String toString(IMGImageEntity localImageEntity) {
        // Supplies each entity's path to the preview builders this presenter is passed to.
        return localImageEntity.getImgPath();
    }

    private void singlePreview(IMGImageEntity localImage) {
        // Single preview with choosing enabled, so that the chosen path comes back through
        // previewBack.
        IMGSinglePreviewBuilder builder = IMGSinglePreviewBuilder.
                init().
                canChoose().
                preview(localImage.getImgPath());
        IMGUtils.start((ImageActivity) mView, builder);
    }

    private void multiPreview(int position, List<IMGImageEntity> localImageList) {
        // Opens at the tapped position and passes the grid's current checks, so the preview starts
        // from the same selection and is capped at the same maximum.
        IMGMultiPreviewBuilder builder = IMGMultiPreviewBuilder.
                init().
                canChoose().
                current(position).
                maxCount(maxMultiChooseCount).
                select(mView.getSelectImage(), this).
                preview(localImageList, this);
        IMGUtils.start((ImageActivity) mView, builder);
    }

    /**
     * 单张选取结束时调用
     */
    private void singleChooseFinish(IMGImageAdapter adapter) {
        // A null adapter is ignored. Otherwise the chosen image goes through preview if it is
        // enabled, and if not through crop, then compression, then a direct result.
        if (adapter != null) {
            IMGImageEntity imageEntity = adapter.getSingleChoseImage();
            if (imageEntity != null) {
                if (canPreview) {
                    IMGSinglePreviewBuilder builder = IMGSinglePreviewBuilder.
                            init().preview(imageEntity.getImgPath()).
                            canChoose();
                    IMGUtils.start((ImageActivity) mView, builder);
                } else {
                    if (canCrop) {//可裁切
                        IMGCropBuilder builder = IMGCropBuilder.init().path(imageEntity.getImgPath());
                        IMGUtils.start((ImageActivity) mView, builder);
                    } else {
                        if (canZip) {//可压缩
                            zip(imageEntity.getImgPath());
                        } else {
                            this.intent = new Intent();
                            this.intent.putExtra("data", imageEntity.getImgPath());
                            mView.successFinish(this.intent);
                        }
                    }
                }
            } else {
                Log.e(TAG, "图片单张选取确定,但是选中的图片为空");
            }
        }
    }

    private void multiChooseFinish(IMGImageAdapter adapter) {
        // Collects the selected paths in adapter order into the "data" string list; an empty or
        // null selection only logs and keeps the screen open.
        List<IMGImageEntity> imageEntityList = adapter.getSelectImageList();
        if (imageEntityList != null && !imageEntityList.isEmpty()) {
            ArrayList<String> imageList = new ArrayList<>();
            for (int i = 0; i < imageEntityList.size(); i++) {
                imageList.add(imageEntityList.get(i).getImgPath());
            }
            this.intent = new Intent();
            this.intent.putStringArrayListExtra("data", imageList);
            mView.successFinish(this.intent);
        } else {
            Log.e(TAG, "图片多张选取确定,但是选中的图片为空");
        }
    }

    /**
     * The path must be non-empty and point to an existing file; otherwise a toast is shown and no
     * result is produced.
     */
    private void zip(final String zipPath) {
        if (!TextUtils.isEmpty(zipPath) && new File(zipPath).exists()) {
            mView.showProgress();
            // Compression runs asynchronously in IMGImageZipTask and reports back through this
            // listener.
            new IMGImageZipTask(new IMGZipListener() {
                @Override
                public void onSuccess(String path) {
                    mView.hideProgress();
                    if (canCrop) {
                        // When cropping is enabled, the input file is deleted after compression.
                        if (new File(zipPath).delete()) {
                            Log.e(TAG, "删除裁剪图片成功");
                        }
                    }
                    intent = new Intent();
                    intent.putExtra("data", path);
                    mView.successFinish(intent);
                }

                @Override
                public void onError(String message) {
                    mView.showProgress();
                    intent = new Intent();
                    // On a compression failure the uncompressed path is still returned as a
                    // successful result.
                    intent.putExtra("data", zipPath);
                    mView.successFinish(intent);
                }
            }).execute(zipPath);
        } else {
            mView.showToast("图片路径错误");
        }
    }
}
