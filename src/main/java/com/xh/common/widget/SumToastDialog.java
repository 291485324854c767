/*
 * Shows a small dialog from the dialog_sum layout. The dialog sizes itself to its content, leaves
 * the screen behind it undimmed, and stays open when the user taps outside it.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import xh.com.trunk.R;

public class SumToastDialog extends Dialog {

    private Context context;


    public SumToastDialog(Context context) {
        super(context, R.style.type_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sum);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        // A dim amount of 0 keeps the activity underneath fully visible, so the dialog reads like
        // a toast rather than a darkened modal.
        lp.dimAmount = 0.0f; // 黑暗度
        dialogWindow.setAttributes(lp);
    }
}
