/*
 * Click listener that passes a click to onFastClick only when at least MIN_CLICK_DELAY_TIME
 * milliseconds (1000 by default, static and shared by every instance) have passed since the last
 * passed click.
 */
package com.xh.common.util;

import android.view.View;

/**
 * 
 * 类说明：防重发点击处理
 */
public abstract class AbstractOnFastClickListener implements View.OnClickListener {
	/** 最近一次点击时间 */
	private long lastClickTime = 0;
	/** 防重复点击间隔 */
	public static int MIN_CLICK_DELAY_TIME = 1000;

	@Override
	public void onClick(View view) {
		long currentClickTime = System.currentTimeMillis();
		if (currentClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentClickTime;
			onFastClick(view);
		}
	}

	public abstract void onFastClick(View view);

}
