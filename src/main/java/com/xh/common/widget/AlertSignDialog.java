/*
 * Shows a reminder with an optional title, body and error code, plus a single confirm button that
 * closes it. Texts come from the constructor and are applied in onCreate after binding. Empty ones
 * keep whatever the layout defines, and a tap outside also closes the dialog.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import xh.com.trunk.R;

/**
 *  签约提醒框
 *
 */
public class AlertSignDialog extends Dialog {
    /**
     * Error code meaning no error: with this value, as with an empty one, the error line is
     * hidden.
     */
    public static final String ERROR_CODE ="0";
    private String title;
    private String content;
    private String errorCode;
    private Context context;
    private String sureContent;
    @Bind(R.id.dialog_sign_content)
    TextView dialogSignContent;
    @Bind(R.id.dialog_sign_title)
    TextView dialogSignTitle;
    @Bind(R.id.dialog_sign_error_code)
    TextView dialogSignErrorCode;
    @Bind(R.id.dialog_alert_sign_sure)
    TextView dialogAlertSignSure;

    public AlertSignDialog(@NonNull Context context, String title, String content, String errorCode, String sureContent) {
        super(context,R.style.type_dialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.errorCode = errorCode;
        this.sureContent = sureContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_sign);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        // Title and body are made visible only when they have text.
        if(!TextUtils.isEmpty(title)){
            dialogSignTitle.setText(title);
            dialogSignTitle.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(content)){
            dialogSignContent.setText(content);
            dialogSignContent.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(errorCode) || ERROR_CODE.equals(errorCode)){
            dialogSignErrorCode.setVisibility(View.GONE);
        }else {
            // Any other code is shown after a fixed label prefix, e.g. "1024" appears as the
            // prefix followed by 1024.
            dialogSignErrorCode.setText("错误信息："+errorCode);
            dialogSignErrorCode.setVisibility(View.VISIBLE);
        }
        // An empty confirm text keeps the button label from the layout.
        if(!TextUtils.isEmpty(sureContent)){
            dialogAlertSignSure.setText(sureContent);
        }
    }

    @OnClick(R.id.dialog_alert_sign_sure)
    public void sure(){
        dismiss();
    }
}
