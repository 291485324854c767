/*
 * Builds a prompt dialog in chained steps. builder() inflates the layout, hides every optional
 * part and creates the underlying Dialog. The set* methods fill in an icon, a message or a
 * positive button and record what was asked for in flags, and show() turns those flags into
 * visibility and button styling before displaying. builder() must run first, because the other
 * methods use the views it creates. The back key and outside touches do not cancel it, so it
 * closes only through a button or hide().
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
 *  提示信息弹框
 *
 */

public class AlertPromptDialog {
    private Context context;
    private Dialog dialog;
	private TextView txtMsg;
	private Button btnNeg;
	private Button btnPos;
	private ImageView imgLine;
	private ImageView mIvPrompt;
	private Display display;
	/**
	 * Flags set by the setters and read when show() lays the dialog out.
	 */
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public AlertPromptDialog(Context context) {
		this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
	}

	@SuppressWarnings("deprecation")
	public AlertPromptDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_delete_alertdialog, null);

		// 获取自定义Dialog布局中的控件
		LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txtMsg = (TextView) view.findViewById(R.id.txt_del_msg);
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
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
				.getWidth() * 0.45), FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}

	public AlertPromptDialog setPrompt(int rid) {
		mIvPrompt.setVisibility(View.VISIBLE);
		mIvPrompt.setImageResource(rid);
		return this;
	}

	public AlertPromptDialog setMsg(String msg) {
		showMsg = true;
		// An empty message falls back to a fixed placeholder text. The message view stays hidden
		// until show() reveals it.
		if ("".equals(msg)) {
			txtMsg.setText("内容");
		} else {
			txtMsg.setText(msg);
		}
		return this;
	}

	public AlertPromptDialog setPositiveButton(String text,
                                               final View.OnClickListener listener) {
		showPosBtn = true;
		// An empty label falls back to the same default confirm text that the default button uses.
		if ("".equals(text)) {
			btnPos.setText("确定");
		} else {
			btnPos.setText(text);
		}
		btnPos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                    // The caller's listener runs before the dialog is dismissed.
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

		// With no button requested, a single default confirm button is shown that only closes the
		// dialog.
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

		// With both buttons, each gets a background for its side and the divider line between them
		// is shown.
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

		if (!showPosBtn && showNegBtn) {
			btnNeg.setVisibility(View.VISIBLE);
			btnNeg.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
	}

	/**
	 * Visibility is applied here rather than in the setters, so the setters may be called in any
	 * order after builder().
	 */
	public void show() {
		setLayout();
		dialog.show();
	}

	/**
	 * Closes through dismiss(), the same call the buttons use.
	 */
	public void hide() {
		dialog.dismiss();
	}
}
