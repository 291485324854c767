/*
 * Wraps a vertical RecyclerView with an IMGImageFolderAdapter and passes the listener and the
 * folder list straight on to that adapter.
 */
package com.xh.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.xh.common.entity.IMGImageFolderEntity;
import com.xh.image.R;
import com.xh.image.code.adapter.IMGImageFolderAdapter;
import com.xh.image.code.callback.IMGOnFolderItemClickListener;

import java.util.List;

/**
 * Dialog listing the image folders; a tap on one goes to the listener.
 */
public class IMGFolderDialog extends Dialog {
    private final IMGImageFolderAdapter adapter;

    public IMGFolderDialog(Context context) {
        super(context);
        setContentView(R.layout.img_dialog_folder);
        // The img_dialog_folder layout must contain a RecyclerView with the id rv_folder, or this
        // cast or the calls after it fail.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_folder);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new IMGImageFolderAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Both setters reach the one adapter built in the constructor, so they can be called in any
     * order, before or after the dialog is shown.
     */
    public void setOnItemClickListener(IMGOnFolderItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void bindFolder(List<IMGImageFolderEntity> folderList) {
        adapter.bindFolder(folderList);
    }
}
