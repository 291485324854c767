/*
 * Builds and shows a custom delete-confirmation dialog in three stages. builder() inflates the
 * layout and hides every optional view. The chained setters fill in text, image and click handlers
 * while recording which parts were requested. show() turns those records into visibility and
 * background choices and then displays the dialog. builder() must run before any other method,
 * because the setters, show() and hide() all use the dialog and views it creates; the flags
 * persist, so one instance can be shown again with the same content.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import xh.com.trunk.R;

/**
 * 消息弹出框
 */
public class AlertDeleteDialog {

    /**
     * The context supplies the inflater, the dialog and the window service; display is read only
     * to size the dialog's width.
     */
    private Context context;
    private Dialog dialog;
    private TextView txtMsg;
    private Button btnPos;
    private Button btnNeg;
    private ImageView imgLine;
    private Display display;

    private ImageView mIvPrompt;

    /**
     * Set by the setters and read only in setLayout, so the message and buttons become visible
     * when show() runs rather than when each setter runs.
     */
    private boolean showPosBtn = false, showNegBtn = false;
    private boolean showMsg = false;

    public AlertDeleteDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public AlertDeleteDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_delete_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);

        txtMsg = (TextView) view.findViewById(R.id.txt_del_msg);
        // Every optional view starts hidden; setLayout reveals only what was requested.
        txtMsg.setVisibility(View.GONE);
        btnNeg = (Button) view.findViewById(R.id.btn_neg);
        btnNeg.setVisibility(View.GONE);
        btnPos = (Button) view.findViewById(R.id.btn_pos);
        btnPos.setVisibility(View.GONE);
        imgLine = (ImageView) view.findViewById(R.id.img_line);
        imgLine.setVisibility(View.GONE);
        mIvPrompt = (ImageView) view.findViewById(R.id.iv_prompt);
        mIvPrompt.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.45), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * Unlike the message, the prompt image becomes visible immediately rather than at show time.
     */
    public AlertDeleteDialog setPrompt(int resid) {
        mIvPrompt.setVisibility(View.VISIBLE);
        mIvPrompt.setImageResource(resid);
        return this;
    }

    public AlertDeleteDialog setMsg(String msg) {
        showMsg = true;
        // An empty message is replaced by a placeholder text; a null message is passed straight to
        // setText.
        if ("".equals(msg)) {
            txtMsg.setText("内容");
        } else {
            txtMsg.setText(msg);
        }
        return this;
    }

    public AlertDeleteDialog setPositiveButton(String text,
                                               final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btnPos.setText("确定");
        } else {
            btnPos.setText(text);
        }
        // listener is called without a null check, so callers must pass a non-null listener; the
        // dialog is dismissed after the listener returns.
        btnPos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDeleteDialog setNegativeButton(String text,
                                               final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btnNeg.setText("取消");
        } else {
            btnNeg.setText(text);
        }
        btnNeg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    private void setLayout() {

        if (showMsg) {
            txtMsg.setVisibility(View.VISIBLE);
        }

        // With no button requested, the positive button is reused as a lone confirm button whose
        // only action is to dismiss.
        if (!showPosBtn && !showNegBtn) {
            btnPos.setText("确定");
            btnPos.setVisibility(View.VISIBLE);
            btnPos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            btnPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // With both buttons, the left and right selectors plus the divider image form a split
        // button bar.
        if (showPosBtn && showNegBtn) {
            btnPos.setVisibility(View.VISIBLE);
            btnPos.setBackgroundResource(R.drawable.alertdialog_right_selector);
            btnNeg.setVisibility(View.VISIBLE);
            btnNeg.setBackgroundResource(R.drawable.alertdialog_left_selector);
            imgLine.setVisibility(View.VISIBLE);
        }

        if (showPosBtn && !showNegBtn) {
            btnPos.setVisibility(View.VISIBLE);
            btnPos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        // A single button on either side uses the single selector and leaves the divider hidden.
        if (!showPosBtn && showNegBtn) {
            btnNeg.setVisibility(View.VISIBLE);
            btnNeg.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    public void show() {
        // setLayout runs before each display so that flags set after builder() take effect.
        setLayout();
        dialog.show();
    }

    public void hide(){
        dialog.dismiss();
    }
}
