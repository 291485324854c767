/*
 * A themed dialog that asks for confirmation and offers a never-show-again checkbox. Texts passed
 * to the constructor are applied in onCreate, where Butterknife also binds the views and click
 * handlers. Tapping the checkbox row toggles a flag and restyles its icon and label. Confirming
 * stores the flag in shared preferences only when it is set, then calls the optional listener and
 * dismisses, while cancel only dismisses.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xh.xhcore.common.util.XHSPUtil;

import xh.com.trunk.R;

public class AlertDialogOpenSameVision extends Dialog {

    @Bind(R.id.dialog_alert_same_vision_title)
    TextView didialogSameVisionTitle;
    @Bind(R.id.dialog_alert_same_vision_content)
    TextView dialogAlertSameVisionContent;
    @Bind(R.id.dialog_alert_same_visison_cancel)
    TextView dialogAlertSameVisionCancel;
    @Bind(R.id.dialog_alert_same_vision_sure)
    TextView dialogAlerSameVisionSure;
    @Bind(R.id.dialog_alert_same_vision_never_show)
    LinearLayout dialogAlerSameVisionNeverShow;
    @Bind(R.id.dialog_alert_same_vision_check_img)
    ImageView dialogAlerSameVisionCheckImg;
    @Bind(R.id.dialog_alert_same_vision_unsign)
    TextView dialogAlertSameVisionUnsign;

    /**
     * Toggled by checkSameVisionStatus and read by submit; it starts unchecked on each new
     * instance.
     */
    private boolean sameVisionNeverShow = false;
    private String title;
    private String sureContent;
    private String cancelContent;
    private String content;
    private SameVisionClickListener sameVisionClickListener;
    /**
     * Holds the most recently created dialog.
     */
    private static AlertDialogOpenSameVision instance;
    private Context context;

    public AlertDialogOpenSameVision(
            @NonNull Context context, String content, String cancelContent, String sureContent) {
        super(context, R.style.type_dialog);
        this.context = context;
        this.content = content;
        this.cancelContent = cancelContent;
        this.sureContent = sureContent;
    }

    /**
     * Creates a new dialog on every call and records it in the static instance field.
     */
    public static AlertDialogOpenSameVision getInstance(
            @NonNull Context context, String content, String cancelContent, String sureContent) {
        instance = new AlertDialogOpenSameVision(context, content, cancelContent, sureContent);
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_alert_same_vision_dialog);
        ButterKnife.bind(this);
        // Tapping outside dismisses the dialog without running submit, so the checkbox state is
        // not saved.
        setCanceledOnTouchOutside(true);
        // The title view is made visible only when a title is present; otherwise the layout's
        // default visibility stays.
        if (!TextUtils.isEmpty(title)) {
            didialogSameVisionTitle.setText(title);
            didialogSameVisionTitle.setVisibility(View.VISIBLE);
        }

        // Empty or null strings keep the layout's default text.
        if (!TextUtils.isEmpty(content)) {
            dialogAlertSameVisionContent.setText(content);
        }
        if (!TextUtils.isEmpty(cancelContent)) {
            dialogAlertSameVisionCancel.setText(cancelContent);
        }
        if (!TextUtils.isEmpty(sureContent)) {
            dialogAlerSameVisionSure.setText(sureContent);
        }
    }

    @OnClick(R.id.dialog_alert_same_vision_sure)
    public void submit() {
        // Only true is ever written, so unchecking before confirming leaves any earlier stored
        // value unchanged.
        if (sameVisionNeverShow){
            XHSPUtil.put("sameVisionNeverShow",sameVisionNeverShow);
        }
        if (sameVisionClickListener != null) {
            sameVisionClickListener.onCheck();
        }

        dismiss();
    }

    @OnClick(R.id.dialog_alert_same_vision_never_show)
    public void checkSameVisionStatus() {
        sameVisionNeverShow = !sameVisionNeverShow;
        // Checked shows the check icon with a dark gray label; unchecked restores the other icon
        // and colour.
        dialogAlerSameVisionCheckImg.setImageResource(sameVisionNeverShow ?
                R.mipmap.samevision_dialog_check : R.mipmap.samevision_dialog_uncheck);
        dialogAlertSameVisionUnsign.setTextColor(sameVisionNeverShow ?
                ContextCompat.getColor(context, R.color.gray_dark) :
                ContextCompat.getColor(context, R.color.dialog_unsign_color));
    }

    @OnClick(R.id.dialog_alert_same_visison_cancel)
    public void backCancel() {
        dismiss();
    }

    /**
     * Optional; submit skips the callback when it is null.
     */
    public void setSameVisionClickListener(SameVisionClickListener sameVisionClickListener) {
        this.sameVisionClickListener = sameVisionClickListener;
    }

    public interface SameVisionClickListener {
        void onCheck();
    }
}
