/*
 * A themed dialog offering retry, emergency and sign choices, with optional replacement texts for
 * the title and each choice. onCreate inflates the layout, binds the views and click handlers
 * through Butterknife, and applies each text that is non-empty. Each choice handler only dismisses
 * the dialog.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import xh.com.trunk.R;

/**
 * 进校模式异常处理弹窗
 */

public class AlertInschoolHandleDialog extends Dialog {

    @Bind(R.id.dialog_alert_inschool_handle_title)
    TextView dialogAlertInschoolHandleTitle;
    @Bind(R.id.dialog_alert_inschool_handle_retry)
    TextView dialogAlertInschoolHandleRetry;
    @Bind(R.id.dialog_alert_inschool_handle_emegency)
    TextView dialogAlertInschoolHandleEmegency;
    @Bind(R.id.dialog_alert_inschool_handle_sign)
    TextView dialogAlertInschoolHandleSign;

    private Context context;
    /**
     * Each string is optional; a null or empty value keeps the text defined in the layout.
     */
    private String title;
    private String retryCotent;
    private String emegencyContent;
    private String signContent;

    public AlertInschoolHandleDialog(
            @NonNull Context context, String title,String retryCotent,String emegencyContent,String signContent) {
        super(context, R.style.type_dialog);
        this.context = context;
        this.title = title;
        this.retryCotent = retryCotent;
        this.emegencyContent = emegencyContent;
        this.signContent = signContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_alert_inschool_handle);
        // Binding must follow setContentView, since the views are looked up in the dialog's
        // content.
        ButterKnife.bind(this);
        // Tapping outside closes the dialog without calling any of the three handlers.
        setCanceledOnTouchOutside(true);
        if (!TextUtils.isEmpty(title)){
            dialogAlertInschoolHandleTitle.setText(title);
        }
        if (!TextUtils.isEmpty(retryCotent)){
            dialogAlertInschoolHandleRetry.setText(retryCotent);
        }
        if (!TextUtils.isEmpty(emegencyContent)){
            dialogAlertInschoolHandleEmegency.setText(emegencyContent);
        }
        if (!TextUtils.isEmpty(signContent)){
            dialogAlertInschoolHandleSign.setText(signContent);
        }
    }

    /**
     * None of the three handlers reports which choice was made; each simply closes the dialog.
     */
    @OnClick(R.id.dialog_alert_inschool_handle_retry)
    public void retry() {
        dismiss();
    }

    @OnClick(R.id.dialog_alert_inschool_handle_emegency)
    public void emegency(){
        dismiss();
    }

    @OnClick(R.id.dialog_alert_inschool_handle_sign)
    public void sign(){
        dismiss();
    }
}
