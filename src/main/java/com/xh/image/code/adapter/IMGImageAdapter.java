/*
 * Backs a RecyclerView of local images, with an optional camera tile at position 0 that shifts
 * every image index by one. In single mode (1), it tracks one chosen entity and its adapter
 * position. In multi mode (2), it tracks a list capped at maxMultiChooseCount, which defaults to
 * 9. Checkbox clicks update that state and rebind rows, and the new selection count is reported
 * through selectListener. Camera and item taps go to their own listeners, with the item index
 * already corrected for the camera offset.
 */
package com.xh.image.code.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.xh.common.entity.IMGImageEntity;
import com.xh.common.util.RotateTransformation;
import com.xh.image.R;
import com.xh.image.code.callback.IMGImageSelectListener;
import com.xh.image.code.callback.IMGOnCameraClickListener;
import com.xh.image.code.callback.IMGOnItemClickListener;
import com.xh.image.code.camera.ui.impl.ImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IMGImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = getClass().getSimpleName();
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Only imageList starts as an empty list; selectImageList is created in multi mode and
     * otherwise stays null until buildSelect supplies one.
     */
    private List<IMGImageEntity> selectImageList, imageList = new ArrayList<>();
    private IMGImageEntity singleChoseImage;
    /**
     * Holds an adapter position, so it includes the camera offset; -1 means nothing is chosen.
     */
    private int singleChoseIndex = -1;
    private IMGOnItemClickListener itemClickListener;
    private IMGOnCameraClickListener cameraClickListener;
    /**
     * 1 means single choice, and 2 means multiple choice.
     */
    private int selectMode, maxMultiChooseCount;
    private IMGImageSelectListener selectListener;
    private boolean showCamera;
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;

    public IMGImageAdapter(Context context, int selectMode) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.selectMode = selectMode;
        if (selectMode == 2) {//多选
            maxMultiChooseCount = 9;
            selectImageList = new ArrayList<>();
        } else {
            singleChoseImage = null;
        }
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setMaxMultiChooseCount(int maxMultiChooseCount) {
        this.maxMultiChooseCount = maxMultiChooseCount;
    }

    public void setSelectListener(IMGImageSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public IMGImageAdapter setCameraClickListener(IMGOnCameraClickListener cameraClickListener) {
        this.cameraClickListener = cameraClickListener;
        return this;
    }

    public IMGImageAdapter setItemClickListener(IMGOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * Replaces the selection and reports it. An empty list reports (false, 0), and three items
     * report (true, 3). A null argument leaves everything unchanged.
     */
    public void buildSelect(List<IMGImageEntity> selectImageList) {
        if (selectImageList == null) {
            return;
        }
        this.selectImageList = selectImageList;
        if (selectImageList.isEmpty() && selectListener != null) {
            selectListener.onImageSelect(false, 0);
        } else if (selectListener != null) {
            selectListener.onImageSelect(true, selectImageList.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without checking the cap or duplicates, and does not call selectListener.
     */
    public void addSelect(IMGImageEntity imageEntity) {
        if (imageEntity == null) {
            return;
        }
        selectImageList.add(imageEntity);
        notifyDataSetChanged();
    }

    public void setLocalImageList(List<IMGImageEntity> imageList) {
        if (imageList == null) {
            Log.e(TAG, "imageList is null");
            return;
        }
        this.imageList = imageList;
        notifyDataSetChanged();
    }

    public IMGImageEntity getSingleChoseImage() {
        return singleChoseImage;
    }

    public List<IMGImageEntity> getSelectImageList() {
        return selectImageList;
    }

    public List<IMGImageEntity> getImageList() {
        return imageList;
    }

    @Override
    public int getItemViewType(int position) {
        // With the camera shown and 3 images, there are four positions: 0 is the camera and 1 to 3
        // map to images 0 to 2.
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType only produces these two types.
        switch (viewType) {
            case TYPE_CAMERA:
                View cameraView = layoutInflater.inflate(R.layout.img_item_local_image_camera, null);
                viewHolder = new CameraHolder(cameraView);
                break;
            case TYPE_PICTURE:
                View pictureView = layoutInflater.inflate(R.layout.img_item_local_image_picture, null);
                viewHolder = new PictureHolder(pictureView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CameraHolder) {
            cameraHolder((CameraHolder) holder);
        } else if (holder instanceof PictureHolder) {
            pictureHolder((PictureHolder) holder, position);
        }
    }

    private void cameraHolder(CameraHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraClickListener != null) {
                    cameraClickListener.onCameraClick();
                }
            }
        });
    }

    private void pictureHolder(final PictureHolder holder, final int position) {
        IMGImageEntity imageEntity;
        // Subtracts the camera tile so position 1 reads image 0.
        if (showCamera) {
            imageEntity = imageList.get(position - 1);
        } else {
            imageEntity = imageList.get(position);
        }
        File file = new File(imageEntity.getImgPath());
        long modifiedTime = file.lastModified();
        // Adding the file's last-modified time to the key makes Glide treat an edited file at the
        // same path as a new image instead of reusing the cached bitmap.
        StringSignature stringSignature = new StringSignature(imageEntity.getImgPath() + modifiedTime);
        Glide.with(context)
                .load(imageEntity.getImgPath())
                .asBitmap()
                .signature(stringSignature)
                .transform(new RotateTransformation(context, imageEntity.getImgPath()))
                .into(holder.picture);
        // Any mode other than 1 is drawn as multi-select.
        if (selectMode == 1) {//单选
            holder.checkBox.setButtonDrawable(R.drawable.img_bg_radio);
            if (imageEntity.equals(singleChoseImage)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {//多选
            holder.checkBox.setButtonDrawable(R.drawable.img_bg_check);
            // contains and the later remove both match entries by IMGImageEntity.equals.
            if (selectImageList.contains(imageEntity)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }
        // A final copy is needed so the anonymous listener can capture the entity.
        final IMGImageEntity entity = imageEntity;
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckBox toggles itself before its OnClickListener runs, so the handlers read
                // the new checked state.
                changeCheckStatus(position, holder, entity);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Passes the image-list index, not the adapter position, together with the
                    // whole list.
                    itemClickListener.onItemClick(showCamera ? position - 1 : position, imageList);
                }
            }
        });
    }

    private void changeCheckStatus(int position, PictureHolder holder, IMGImageEntity imageEntity) {
        switch (selectMode) {
            case 1://单选
                changeSingleCheckStatus(position, holder, imageEntity);
                break;
            case 2://多选
                changeMultiCheckStatus(position, holder, imageEntity);
                break;
            default:
                Log.e(TAG, "a accident value for selectMode");
                break;
        }
    }

    /**
     * If the box is now checked, the image becomes the single choice, and every row is rebound so
     * the previously chosen row shows unchecked. If it is now unchecked, the choice is cleared
     * only when this position is the stored one.
     */
    private void changeSingleCheckStatus(int position, PictureHolder holder, IMGImageEntity imageEntity) {
        boolean isChecked = holder.checkBox.isChecked();
        if (isChecked) {
            if (singleChoseImage != null && singleChoseIndex != -1) {
                int tempPos = singleChoseIndex;
            }
            singleChoseImage = imageEntity;
            singleChoseIndex = position;
            // A full refresh is used because the old choice's position is not notified on its own.
            notifyDataSetChanged();
            if (selectListener != null) {
                selectListener.onImageSelect(true, 1);
            }
        } else {//取消选择
            // Compares adapter positions, so it depends on the same camera offset used when the
            // choice was stored.
            if (singleChoseIndex == position) {//当前需要取消的Image本来就是选中的
                singleChoseImage = null;
                singleChoseIndex = -1;
                notifyItemChanged(position);
                if (selectListener != null) {
                    selectListener.onImageSelect(false, 0);
                }
            } else {
                Log.e(TAG, "取消选中时,点击的pos不等于已经选中的pos");
            }
        }
    }

    /**
     * The multi-select path reports to selectListener without a null check, so a listener must be
     * set before rows can be toggled.
     */
    private void changeMultiCheckStatus(int position, PictureHolder holder, IMGImageEntity imageEntity) {
        boolean isChecked = holder.checkBox.isChecked();
        if (isChecked) {//选中操作
            // At the cap, a new check is refused. For example, with max 9 and 9 chosen, a toast is
            // shown and rebinding the row turns its checkbox back off because the entity is not in
            // the list. The context must be an ImageActivity here.
            if (selectImageList.size() == maxMultiChooseCount) {
                ((ImageActivity) context).showToast(String.format(Locale.CHINA, "最多可选%d张图片!", maxMultiChooseCount));
                notifyItemChanged(position);
            } else {
                selectImageList.add(imageEntity);
                // Only this row needs rebinding in multi mode because no other row's state
                // changes.
                notifyItemChanged(position);
                selectListener.onImageSelect(true, selectImageList.size());
            }
        } else {//取消选中操作
            selectImageList.remove(imageEntity);
            notifyItemChanged(position);
            // Removing the last item reports (false, 0); otherwise the remaining count is
            // reported.
            if (selectImageList.isEmpty()) {
                selectListener.onImageSelect(false, 0);
            } else {
                selectListener.onImageSelect(true, selectImageList.size());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the camera tile when it is shown.
        return showCamera ? imageList.size() + 1 : imageList.size();
    }

    private static class CameraHolder extends RecyclerView.ViewHolder {

        CameraHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the thumbnail and the check control that pictureHolder fills on each bind.
     */
    private static class PictureHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        CheckBox checkBox;

        PictureHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.iv_local_image_picture);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_local_image_check);
        }
    }
}
