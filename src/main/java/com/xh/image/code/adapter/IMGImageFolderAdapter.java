/*
 * Lists image folders, each row showing the cover (the folder's first image), the folder name, the
 * image count and a radio mark. checkedIndex starts at 0, so the first folder appears selected at
 * first. Tapping either the row or its radio stores that position and passes the folder name and
 * image list to the listener. The tap does not notify the adapter, so other rows redraw their
 * radio from checkedIndex only when they are rebound.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.xh.common.entity.IMGImageFolderEntity;
import com.xh.image.R;
import com.xh.image.code.callback.IMGOnFolderItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IMGImageFolderAdapter extends  RecyclerView.Adapter<IMGImageFolderAdapter.ViewHolder>{
    private final String TAG = getClass().getSimpleName();
    /**
     * A position in folderList, not a folder identity, so it refers to whatever folder sits at
     * that index after bindFolder.
     */
    private int checkedIndex = 0;//当前选中的文件夹
    private IMGOnFolderItemClickListener onItemClickListener;
    private List<IMGImageFolderEntity> folderList = new ArrayList<>();
    private Context context;

    public IMGImageFolderAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is logged and ignored, so the previous folders stay on screen.
     */
    public void bindFolder(List<IMGImageFolderEntity> folderList){
        if (folderList == null) {
            Log.e(TAG, "folderList is null");
            return;
        }
        this.folderList = folderList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false keeps the layout params from the item
        // XML and leaves attaching to RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.img_item_folder, parent, false);
        return new ViewHolder(itemView);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final IMGImageFolderEntity folder = folderList.get(position);
        File file = new File(folder.getFirstImagePath());
        // The path plus last-modified time forms the Glide cache key, so a changed cover file is
        // reloaded rather than served from cache.
        StringSignature stringSignature = new StringSignature(folder.getFirstImagePath() + file.lastModified());
        Glide.with(context)
                .load(file)
                .asBitmap()
                .signature(stringSignature)
                .into(holder.firstImage);
        holder.folderName.setText(folder.getFolderName());
        // Fills the img_num_postfix format string with the folder's image count.
        holder.imageNum.setText(context.getString(R.string.img_num_postfix, folder.getImageCount()));
        holder.isSelected.setChecked(checkedIndex == position);
        holder.isSelected.setButtonDrawable(R.drawable.img_bg_radio);

        // One listener serves both the row and the radio, so either tap behaves the same.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The index is recorded only when a listener is set; without one, taps change
                    // nothing.
                    checkedIndex = position;
                    onItemClickListener.onItemClick(folder.getFolderName(), folder.getLocalImageList());
                }
            }
        };
        holder.contentView.setOnClickListener(listener);
        holder.isSelected.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return folderList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        ImageView firstImage;
        TextView folderName;
        TextView imageNum;
        CheckBox isSelected;

        ViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            firstImage = (ImageView) itemView.findViewById(R.id.iv_first_image);
            folderName = (TextView) itemView.findViewById(R.id.tv_folder_name);
            imageNum = (TextView) itemView.findViewById(R.id.tv_image_num);
            isSelected = (CheckBox) itemView.findViewById(R.id.cb_is_selected);
        }
    }

    public void setOnItemClickListener(IMGOnFolderItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
