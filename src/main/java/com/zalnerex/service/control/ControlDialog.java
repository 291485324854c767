/*
 * Shows a prompt the user cannot cancel, with an image, an optional title and content, and up to
 * two buttons whose text and backgrounds come from chained setters. The setters only store values
 * in fields, and onCreate reads those fields when the dialog is first shown, so they must be
 * called before show(). Each button first dismisses the dialog and then calls the optional
 * ControlCallBack: onSure for the confirm button, onExit for the exit button. Any text left null
 * or empty hides its view.
 */
package com.zalnerex.service.control;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnerex.service.R;

public class ControlDialog extends Dialog
{
	private ImageView controlDialogIv;
	private TextView controlDialogTitleTv;
	private TextView controlDialogContentTv;
	private Button controlDialogSureBtn;
	private Button controlDialogExitBtn;

	private String content;
	private String title;
	private String sureText;
	private String exitText;
	/**
	 * The exit button keeps its layout background unless this value is positive, while the confirm
	 * background starts as the default button drawable set in the constructor.
	 */
	private @DrawableRes int exitBg;//0 代表不设置背景
	private @DrawableRes int sureBg;
	@DrawableRes
	private int drawableRes = R.mipmap.ic_control_diglog_forbid;

	private ControlCallBack controlCallBack;


	public ControlDialog(@NonNull Context context,@Nullable ControlCallBack cancelListener) {
		super(context, R.style.XmDialog);
		this.sureBg = R.drawable.control_dialog_btn;
		setControlCallBack(cancelListener);
		// With cancelable false, a back press does not close the dialog, so it closes only through
		// a button or an explicit dismiss.
		setCancelable(false);
	}
	public void setControlCallBack(ControlCallBack controlCallBack)
	{
		this.controlCallBack = controlCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View view = View.inflate(getContext(),R.layout.control_dialog_view,null);
		setContentView(view);
		this.controlDialogIv= (ImageView) findViewById(R.id.control_dialog_iv);
		this.controlDialogTitleTv= (TextView) findViewById(R.id.control_dialog_title_tv);
		this.controlDialogContentTv= (TextView) findViewById(R.id.control_dialog_content_tv);
		this.controlDialogSureBtn= (Button) findViewById(R.id.control_dialog_sure_btn);
		this.controlDialogExitBtn= (Button) findViewById(R.id.control_dialog_exit_btn);

		controlDialogSureBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The dialog is already dismissed when onSure runs, and with a null callback the
				// click only closes it.
				ControlDialog.this.dismiss();
				if (controlCallBack != null)
				{
					controlCallBack.onSure();
				}
			}
		});
		controlDialogExitBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ControlDialog.this.dismiss();
				if (controlCallBack != null)
				{
					controlCallBack.onExit();
				}
			}
		});

		this.controlDialogIv.setImageResource(drawableRes);
		if (TextUtils.isEmpty(title))
		{
			this.controlDialogTitleTv.setVisibility(View.GONE);
		} else
		{
			this.controlDialogTitleTv.setVisibility(View.VISIBLE);
			this.controlDialogTitleTv.setText(title);
		}

		if (TextUtils.isEmpty(content))
		{
			this.controlDialogContentTv.setVisibility(View.GONE);
		} else
		{
			this.controlDialogContentTv.setVisibility(View.VISIBLE);
			this.controlDialogContentTv.setText(content);
		}

		// A button with no text is hidden, so calling only one of setSureBtn and setCancelBtn
		// gives a single-button dialog.
		if (TextUtils.isEmpty(sureText))
		{
			this.controlDialogSureBtn.setVisibility(View.GONE);
		} else
		{
			this.controlDialogSureBtn.setVisibility(View.VISIBLE);
			this.controlDialogSureBtn.setText(sureText);
			if (sureBg > 0)
			{
				this.controlDialogSureBtn.setBackgroundResource(sureBg);
			}
		}

		if (TextUtils.isEmpty(exitText))
		{
			this.controlDialogExitBtn.setVisibility(View.GONE);
		} else
		{
			this.controlDialogExitBtn.setVisibility(View.VISIBLE);
			this.controlDialogExitBtn.setText(exitText);
			// The exit text colour depends on whether a custom background was given: one colour
			// for a positive exitBg, another for the plain layout background.
			if (exitBg > 0)
			{
				this.controlDialogExitBtn.setBackgroundResource(exitBg);
				controlDialogExitBtn.setTextColor(Color.parseColor("#7f5f47"));
			} else
			{
				controlDialogExitBtn.setTextColor(Color.parseColor("#999999"));
			}
		}
		this.controlDialogIv.setImageResource(drawableRes);
	}

	/**
	 * 设置显示的图片 默认为 R.mipmap.ic_control_diglog_forbid
	 *
	 * @param drawableRes
	 * @return
	 */
	public ControlDialog setImageView(@DrawableRes int drawableRes)
	{
		this.drawableRes = drawableRes;
		return this;
	}

	/**
	 * 设置标题
	 *
	 * @param title 为null或者“” 隐藏
	 * @return
	 */
	public ControlDialog setTitle(String title)
	{
		this.title = title;
		return this;
	}

	/**
	 * 设置显示的文字
	 *
	 * @param content 为null或者“” 隐藏
	 * @return
	 */
	public ControlDialog setContent(String content)
	{
		this.content = content;
		return this;
	}

	/**
	 * 设置确定按钮文字
	 *
	 * @param sureText 为null或者“” 隐藏
	 * @return
	 */
	public ControlDialog setSureBtn(String sureText)
	{
		// Passes the same drawable the constructor sets, so this overload restores the standard
		// confirm background.
		return setSureBtn(sureText, R.drawable.control_dialog_btn);
	}

	/**
	 * 设置确定按钮文字
	 *
	 * @param sureText 为null或者“” 隐藏
	 * @return
	 */
	public ControlDialog setSureBtn(String sureText, @DrawableRes int drawableRes)
	{
		this.sureText = sureText;
		this.sureBg = drawableRes;
		return this;
	}

	/**
	 * 设置退出按钮文字
	 *
	 * @param exitText 为null或者“” 隐藏
	 * @return
	 */
	public ControlDialog setCancelBtn(String exitText)
	{
		// Passes 0, so onCreate skips the background and the exit button keeps the one from the
		// layout.
		return setCancelBtn(exitText, 0);
	}

	/**
	 * 设置退出按钮文字
	 *
	 * @param exitText 为null或者“” 隐藏
	 * @return
	 */
	public ControlDialog setCancelBtn(String exitText, @DrawableRes int drawableRes)
	{
		this.exitText = exitText;
		this.exitBg = drawableRes;
		return this;
	}

	/**
	 * Tells the caller which button closed the dialog; each click calls exactly one of these after
	 * dismissing.
	 */
	public interface ControlCallBack
	{
		void onSure();

		void onExit();
	}

}
