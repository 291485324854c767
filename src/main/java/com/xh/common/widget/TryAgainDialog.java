/*
 * Retry prompt kept as one shared instance, created on the first getInstance call. Later calls
 * return that same instance even when given a different context. Both buttons close it. The back
 * button also resets the NetWorkManager retry counter, while the retry button only closes the
 * dialog.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.xh.common.util.NetWorkManager;

import xh.com.trunk.R;

/**
 * @desc: 重试对话框
 */
public class TryAgainDialog extends Dialog implements View.OnClickListener {
    private static TryAgainDialog tryAgainDialog = null;
    private TextView txtContent, txtBack, txtTryAgain;

    private TryAgainDialog(Context context) {
        super(context, R.style.type_dialog);
    }

    public static TryAgainDialog getInstance(Context context) {
        if (tryAgainDialog == null) {
            tryAgainDialog = new TryAgainDialog(context);
        }
        return tryAgainDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window type is set before setContentView, so it is already in place when the content
        // is attached.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        setContentView(R.layout.dialog_try_again);
        setCanceledOnTouchOutside(false);

        txtContent = (TextView) findViewById(R.id.txt_content);
        txtBack = (TextView) findViewById(R.id.txt_back);
        txtTryAgain = (TextView) findViewById(R.id.txt_try_again);
        txtBack.setOnClickListener(this);
        txtTryAgain.setOnClickListener(this);
    }

    /**
     * txtContent exists only after onCreate has run, that is after the first show(); calling this
     * earlier throws NullPointerException. Null or empty text leaves the current content
     * unchanged.
     */
    public void setTxtContent(String content) {
        if (TextUtils.isEmpty(content)) return;
        txtContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_back:
                if (tryAgainDialog != null) {
                    tryAgainDialog.dismiss();
                }
                // Resetting here lets the next failure start its retry count from zero.
                NetWorkManager.getInstance().resetTryagainCount();
                break;
            case R.id.txt_try_again:
                if (tryAgainDialog != null) {
                    tryAgainDialog.dismiss();
                }
                break;

        }
    }
}
