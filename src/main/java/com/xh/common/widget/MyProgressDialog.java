/*
 * Spinner dialog with a fixed loading message, set up in the constructor so it is ready to show.
 */
package com.xh.common.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinning wait dialog shown by ZalneRexProgressDialog.
 */
public class MyProgressDialog extends ProgressDialog {

    public MyProgressDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setMessage("加载中...");
    }
}
