/*
 * Callback with one no-argument onClick for click events.
 */
package com.xh.common.util;

/**
 * 控件单击事件回调接口
 */
public interface CommonClickCallback {

    void onClick();
}
