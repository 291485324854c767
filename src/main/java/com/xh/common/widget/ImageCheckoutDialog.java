/*
 * Shows a dialog whose single option opens AddTopicImageActivity. Views are bound in onCreate
 * after the content layout is set, and touching outside closes the dialog. A click on the
 * image_text row starts the activity without dismissing the dialog.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xh.xhcore.common.util.XHActivityUtil;

import xh.com.trunk.R;
import xh.com.trunk.course.review.ui.impl.AddTopicImageActivity;

/**
 * 添加图片选择弹窗
 *
 */

public class ImageCheckoutDialog extends Dialog {

    public ImageCheckoutDialog(Context context) {
        super(context, R.style.type_dialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_checkout);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
    }

    @Bind(R.id.image_text)
    LinearLayout imageText;

    @OnClick(R.id.image_text)
    public void check() {
        XHActivityUtil.startActivity(getContext(), AddTopicImageActivity.class);
    }
}
