/*
 * Shows a sign handling prompt with an optional title, body, error code and highlighted red note,
 * a text cancel button, a confirm button and an optional close icon. Three constructors choose
 * which of these texts are supplied. onCreate applies them after binding, each only when it is
 * non-empty. The class takes no listener, and each of the three buttons only dismisses the dialog.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import xh.com.trunk.R;

/**
 *  签约处理弹框
 *
 */

public class AlertSignHandleDialog extends Dialog{

    private Context context;
    private String title;
    private String content;
    private String errorCode;
    private String sureContent;
    private String cancelContent;
    private String redContent;
    /**
     * Close icon visibility. It stays false unless a constructor that takes it passes true, so the
     * first constructor always hides the icon.
     */
    private boolean cancelShow =false;
    @Bind(R.id.dialog_alert_sign_handle_title)
    TextView didialogAlertSignHandleTitle;
    @Bind(R.id.dialog_alert_sign_handle_content)
    TextView dialogAlertSignHandleContent;
    @Bind(R.id.dialog_alert_sign_handle_error_code)
    TextView dialogAlertSignHandleErrorCode;
    @Bind(R.id.dialog_alert_sign_handle_cancel)
    TextView dialogAlertSignHandleCancel;
    @Bind(R.id.dialog_alert_sign_handle_sure)
    TextView dialogAlerSignHandleSure;
    @Bind(R.id.dialog_alert_sign_handle_red_sign)
    TextView dialogAlertSignHandleRedSign;
    @Bind(R.id.dialog_sign_handle_cancel)
    ImageView dialogSignHandleCancel;


    /**
     * Leaves cancelShow false and redContent null, so the close icon and the red note are hidden.
     */
    public AlertSignHandleDialog(@NonNull Context context, String title, String content, String errorCode, String cancelContent, String sureContent) {
        super(context,R.style.type_dialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.errorCode = errorCode;
        this.cancelContent = cancelContent;
        this.sureContent = sureContent;
    }

    public AlertSignHandleDialog(@NonNull Context context, String title, String content, String errorCode, String cancelContent, String sureContent,boolean cancelShow) {
        super(context,R.style.type_dialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.errorCode = errorCode;
        this.cancelContent = cancelContent;
        this.sureContent = sureContent;
        this.cancelShow=cancelShow;
    }

    /**
     * Takes no title or error code, so the title keeps its layout state and the error line is
     * hidden.
     */
    public AlertSignHandleDialog(@NonNull Context context, String content, String cancelContent, String sureContent, boolean cancelShow,String redContent) {
        super(context,R.style.type_dialog);
        this.context = context;
        this.content = content;
        this.cancelContent = cancelContent;
        this.sureContent = sureContent;
        this.cancelShow=cancelShow;
        this.redContent=redContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_sign_handle_dialog);
        ButterKnife.bind(this);
        // Touching outside closes the dialog, as does the back key, since cancelable stays at the
        // Dialog default.
        setCanceledOnTouchOutside(true);
        // The title is made visible only when it has text; an empty body just keeps the layout's
        // text.
        if(!TextUtils.isEmpty(title)){
            didialogAlertSignHandleTitle.setText(title);
            didialogAlertSignHandleTitle.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(content)){
            dialogAlertSignHandleContent.setText(content);
        }
        // Unlike the sign reminder dialog, any non-empty code is shown here, including "0", after
        // a fixed label prefix.
        if(!TextUtils.isEmpty(errorCode)){
            dialogAlertSignHandleErrorCode.setText("错误信息："+errorCode);
        }else {
            dialogAlertSignHandleErrorCode.setVisibility(View.GONE);
        }


        if(!TextUtils.isEmpty(cancelContent)){
            dialogAlertSignHandleCancel.setText(cancelContent);
        }

        if(!TextUtils.isEmpty(sureContent)){
            dialogAlerSignHandleSure.setText(sureContent);
        }

        // Visibility is set in both cases, so the layout's default for the icon never takes
        // effect.
        if(cancelShow){
            dialogSignHandleCancel.setVisibility(View.VISIBLE);
        }else {
            dialogSignHandleCancel.setVisibility(View.GONE);
        }
        // The red note is shown only when it has text and is hidden otherwise.
        if(!TextUtils.isEmpty(redContent)){
            dialogAlertSignHandleRedSign.setVisibility(View.VISIBLE);
            dialogAlertSignHandleRedSign.setText(redContent);
        }else {
            dialogAlertSignHandleRedSign.setVisibility(View.GONE);
        }
    }

    /**
     * Confirm only dismisses, the same as both cancel handlers below.
     */
    @OnClick(R.id.dialog_alert_sign_handle_sure)
    public void submit(){
        dismiss();
    }

    @OnClick(R.id.dialog_alert_sign_handle_cancel)
    public void backCancel(){
        dismiss();
    }

    @OnClick(R.id.dialog_sign_handle_cancel)
    public void dismissCancel(){
        dismiss();
    }
}
