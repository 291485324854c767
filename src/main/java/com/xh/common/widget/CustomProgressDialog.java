/*
 * Loading dialog that shows a tip text beside an image whose background is a frame animation. The
 * first show runs onCreate, which inflates the layout and loads the drawable and the text; show
 * then starts the animation and dismiss stops it. The animation is held in a static field, so
 * every instance shares the one set by the latest onCreate.
 */
package com.xh.common.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import xh.com.trunk.R;

/**
 * 自定义提示加载对话框
 */
public class CustomProgressDialog extends ProgressDialog{
	public static final String LOADING_TEXT = "提交中...";
	public static final String LOADING_EXCEPT_TEXT = "请稍后，本次等待\n时间最长约35s";
	public static final String LOADING_PROGRESS = "已加载50%";
	public static final String LOADING_COMPLETE = "已加载100%";
	public static final int DELAY_MILLIS = 4000;
	private static final String TAG = "Loading";

	private int mResid;
	private static int UNSETSIZE = 0x00;

	public static AnimationDrawable mAnimation;

	private TextView mLoadingTv;
	private ImageView mImageView;
	private String mLoadingTip;
	private int width = 0;
	private int height = 0;
	private Context mContext;

	/**
	 * Keeps content as given, even when empty; the two constructors below replace an empty tip
	 * with a default loading text.
	 */
	public CustomProgressDialog(Context mContext, String content, int id) {
		super(mContext);
		this.mContext = mContext;
		this.mLoadingTip = content;
		this.mResid = id;
		setCanceledOnTouchOutside(false);
	}

	public CustomProgressDialog(Context context, String content, int theme, int id) {
		super(context, theme);
		this.mContext = context;
		this.mLoadingTip = "".equals(content) ? "加载中..." : content;
		this.mResid = id;
		this.width = UNSETSIZE;
		this.height = UNSETSIZE;
		setCanceledOnTouchOutside(false);
	}
	
	public CustomProgressDialog(Context context, String content, int theme, int id, int width, int height) {
		super(context, theme);
		this.mContext = context;
		this.mLoadingTip = "".equals(content) ? "加载中..." : content;
		this.mResid = id;
		this.width = width;
		this.height = height;
		setCanceledOnTouchOutside(false);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		setCanceledOnTouchOutside(false);
	}
	/**
	 * 　填充数据
	 */
	private void initData() {
		mImageView.setBackgroundResource(mResid);
		// The cast requires mResid to name an animation drawable; any other drawable type throws
		// ClassCastException here.
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		mLoadingTv.setText(mLoadingTip);
		if(width != UNSETSIZE ){
		}
	}

	/**
	 * mLoadingTv is assigned only in initView, so this call needs the dialog to have been shown at
	 * least once.
	 */
	public void setContent(String content){
		mLoadingTv.setText(content);
	}
	/**
	 * 初始化视图
	 */
	private void initView() {
		setContentView(R.layout.progress_loading_dialog);
		mLoadingTv=(TextView) findViewById(R.id.loadingTv);
		mImageView=(ImageView) findViewById(R.id.loadingIv);		
	}

	public void show() {
		super.show();
		// On a first show, super.show has just run onCreate, so the field is set by this point.
		if(mAnimation != null)
			mAnimation.start();
	};

	public void dismiss() {
		if(mAnimation != null)
			mAnimation.stop();
		super.dismiss();
	};

}
