/*
 * Callback contract: implementers receive an int key plus an arbitrary Object payload through
 * back.
 */
package com.xh.common.widget;

public interface CallBack {
	public void back(int key,Object obj);
}
