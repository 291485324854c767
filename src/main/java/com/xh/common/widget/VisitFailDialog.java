/*
 * Shows a failure dialog with exit and retry buttons that the back key and outside taps cannot
 * dismiss, so the user must choose one. Each button dismisses the dialog and then runs the
 * matching IVisitFailCallback method. With no callback set, exit goes through NetWorkManager and
 * retry reports client info on a new thread. getInstance shares one instance, though the public
 * constructor also allows separate ones.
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
 * @desc: 访问失败对话框
 */
public class VisitFailDialog extends Dialog implements View.OnClickListener {

    private static VisitFailDialog visitFailDialog = null;
    private TextView txtContent, txtExit, txtTryAgain;
    /**
     * When this is null, both buttons fall back to NetWorkManager actions.
     */
    private VisitFailDialog.IVisitFailCallback visitFailCallback;
    public VisitFailDialog(Context context) {
        super(context, R.style.type_dialog);
    }

    public static VisitFailDialog getInstance(Context context) {
        if (visitFailDialog == null) {
            visitFailDialog = new VisitFailDialog(context);
        }
        return visitFailDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is applied, so the window type is in place when the content is
        // attached.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        setContentView(R.layout.dialog_upversion);
        setCanceledOnTouchOutside(false);

        // Together with the line above, this leaves the two buttons as the only way to close the
        // dialog.
        setCancelable(false);
        initView();
    }

    private void initView() {
        txtContent = (TextView) findViewById(R.id.txt_content);
        txtExit = (TextView) findViewById(R.id.txt_exit);
        txtTryAgain = (TextView) findViewById(R.id.txt_try_again);
        txtExit.setOnClickListener(this);
        txtTryAgain.setOnClickListener(this);
    }

    /**
     * txtContent is assigned only in onCreate, so this must run after the dialog has been shown
     * once. Null or empty text keeps the current content.
     */
    public void setTxtContent(String content) {
        if (TextUtils.isEmpty(content)) return;
        txtContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_exit:
                dismiss();
                if (visitFailCallback == null) {
                    NetWorkManager.getInstance().exit();
                } else {
                    visitFailCallback.exit();
                }
                break;
            case R.id.txt_try_again:
                dismiss();
                if (visitFailCallback == null) {
                    // reportClientInfo runs on its own thread, so the click handler returns at
                    // once without waiting on it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            NetWorkManager.getInstance().reportClientInfo();
                        }
                    }).start();
                } else {
                    visitFailCallback.reTry();
                }
                break;
        }
    }

    public interface IVisitFailCallback {
        void exit();

        void reTry();
    }
}
