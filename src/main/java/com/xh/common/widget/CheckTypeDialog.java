/*
 * Full-width, dimmed dialog with two buttons that report a question category to a CateSetter. The
 * multi button always sends 2. The single button sends 1 only on its first press and afterwards
 * shows a please-wait toast. The status field keeps that once-only state for the life of the
 * instance, and setSetter must be called before either button is tapped.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.xh.common.util.DoubleClick;
import com.xh.common.widget.footerview.ButtonToast;

import xh.com.trunk.R;

public class CheckTypeDialog extends Dialog {
	private int status = 0;
	private Context context = null;
	CateSetter setter;

	public void setSetter(CateSetter setter) {
		this.setter = setter;
	}

	public interface CateSetter {
		void setQuestionCate(int cate);
	}

	public CheckTypeDialog(Context context) {
		super(context, R.style.type_dialog);
		this.context = context;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_checktype);
		butterknife.ButterKnife.bind(this);
		this.setCanceledOnTouchOutside(false);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.dimAmount = 0.8f;
		dialogWindow.setAttributes(lp);

		 findViewById(R.id.multy).setOnClickListener(DoubleClick.createOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(android.view.View v) {
				multy();
			}
		},1000));
		findViewById(R.id.single).setOnClickListener(DoubleClick.createOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(android.view.View v) {
				single();
			}
		},1000));
	}

	public void multy() {
		// There is no null check, so setter must already be set.
		setter.setQuestionCate(2);
	}

	public void single() {
		// A status of 0 means nothing has been sent yet. After the first call it is 1 and is never
		// reset here, so later taps reach the toast branch.
		switch (status) {
			case 0:
				setter.setQuestionCate(1);
				status = 1;
				break;
			case 1:
				showToast(context.getResources().getString(R.string.hold_on_net));
				break;
			default:
				break;
		}
	}

	public void showToast(String toast){
		ButtonToast.showShortToast(context,toast);
	}
}
