/*
 * Dialog offering check and zoom actions for a tapped image, plus a close button; it also closes
 * on an outside tap. Check and zoom taps are passed to the CheckImageListener and
 * ZoomImageListener that the caller sets. Neither of those taps dismisses the dialog; only close
 * does.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import xh.com.trunk.R;

/**
 * 点击图片的操作对话框
 */
public class ZoomImageCheckDialog extends Dialog {


    /**
     * Must be set before check_image is tapped, because checkImage calls it without a null check.
     */
    public CheckImageListener checkImageListener;

    @Bind(R.id.check_image)
    LinearLayout checkImage;
    @Bind(R.id.zoom_image)
    LinearLayout zoomImage;
    @Bind(R.id.btn_pos)
    Button close;
    public void setCheckImageListener(CheckImageListener listener) {
        checkImageListener = listener;
    }

    public interface CheckImageListener {
        void onClickImageCheck();
    }

    /**
     * Same rule for zoom_image: it must be set before zoomImage runs.
     */
    public ZoomImageListener zoomImageListener;

    public void setZoomImageListener(ZoomImageListener listener) {
        zoomImageListener = listener;
    }

    public interface ZoomImageListener {
        void onClickImageZoom();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zoom_image);
        // Binding must follow setContentView so the ids are found in the inflated
        // dialog_zoom_image layout.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
    }

    public ZoomImageCheckDialog(Context context) {
        super(context, R.style.type_dialog);
    }

    @OnClick(R.id.check_image)
    public void checkImage(){
        checkImageListener.onClickImageCheck();
    }
    @OnClick(R.id.zoom_image)
    public void zoomImage(){
        zoomImageListener.onClickImageZoom();
    }
    @OnClick(R.id.btn_pos)
    public void close(){
        dismiss();
    }
}
