/*
 * A help dialog whose confirm button is either ready at once or, on the first-sign path, locked
 * for a ten-second countdown. onCreate binds the button and, when isFirstSign is set, greys the
 * button out and starts a timer that updates its label each second. When the timer finishes, it
 * re-enables the button and writes false under OPREATE_PPT_FIRST_SIGN in shared preferences.
 * sure() always dismisses and, only on the first-sign path, then passes the button to the
 * listener.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xh.xhcore.common.util.XHSPUtil;

import xh.com.trunk.R;

public class AlertOpeateDialogHelpDialog extends Dialog {
    public static String OPREATE_PPT_FIRST_SIGN = "OPREATE_PPT_FIRST_SIGN";
    private Context mContext;
    @Bind(R.id.dialog_opreate_ppt_help_sure)
    TextView dialogOpreatePptHelpSure;
    private boolean isFirstSign = false;
    private View.OnClickListener onClickListener;

    public AlertOpeateDialogHelpDialog(@NonNull Context context, boolean isFirstSign, View.OnClickListener listener) {
        super(context);
        this.mContext = context;
        this.isFirstSign = isFirstSign;
        this.onClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_opreate_ppt_help);
        // A transparent window background lets the layout's own background shape show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        if (isFirstSign) {
            dialogOpreatePptHelpSure.setBackgroundResource(R.drawable.dialog_ppt_sign_gray);
            dialogOpreatePptHelpSure.setTextColor(Color.parseColor("#C9C9C9"));
            dialogOpreatePptHelpSure.setText("我知道了(10)");
            // This must come after ButterKnife.bind, because setting the click listener there
            // makes the view clickable again.
            dialogOpreatePptHelpSure.setClickable(false);
            new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates: the first tick typically arrives just under
                    // 10,000 ms, for example 9,995 / 1000 = 9, so the label drops from 10 to 9
                    // almost at once.
                    dialogOpreatePptHelpSure.setText("我知道了(" + millisUntilFinished / 1000 + ")");
                }

                @Override
                public void onFinish() {
                    //倒计时结束时候的处理方法
                    dialogOpreatePptHelpSure.setText("我知道了");
                    dialogOpreatePptHelpSure.setClickable(true);
                    dialogOpreatePptHelpSure.setBackgroundResource(R.drawable.dialog_retry_bg);
                    dialogOpreatePptHelpSure.setTextColor(ContextCompat.getColor(mContext, R.color.green_light));
                    XHSPUtil.put(OPREATE_PPT_FIRST_SIGN, false);
                }
            }.start();
        } else {
            dialogOpreatePptHelpSure.setClickable(true);
            dialogOpreatePptHelpSure.setText("我知道了");
        }
    }

    @OnClick({R.id.dialog_opreate_ppt_help_sure})
    public void sure() {
        if (!isFirstSign) {
            dismiss();
        } else {
            // The dialog closes before the listener runs, so the listener sees it already
            // dismissed.
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(dialogOpreatePptHelpSure);
            }
        }
    }
}
