/*
 * Holds one process-wide loading dialog that cannot be dismissed by touching outside. getInstance
 * creates it on the first call with that call's context and returns the same object afterwards,
 * ignoring later contexts. onCreate sets the window type, the layout and the hint view.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import xh.com.trunk.R;

/**
 * 加载Dialog
 *
 */

public class LoadingDialog extends Dialog {

    private static LoadingDialog loadingDialog;

    private LoadingDialog(Context context) {
        super(context, R.style.type_dialog);
    }

    public static LoadingDialog getInstance(Context context) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }

        return loadingDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);

        txtHint = (TextView) findViewById(R.id.txt_hint);
    }

    private TextView txtHint;

    /**
     * txtHint is assigned in onCreate, which runs on first show, so call this after showing. A
     * null or empty hint leaves the current text.
     */
    public void setTxtHint(String hint){
        if(!TextUtils.isEmpty(hint)){
            txtHint.setText(hint);
        }
    }
}
