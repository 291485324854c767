/*
 * Contract for the preview page's logic. The page's activity calls dealIntent first, then relays
 * title bar clicks through rightClick, checked and sure, and calls finish before closing.
 */
package com.xh.image.code.preview.presenter;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IMGPreviewPresenter extends IBasePresenter {
    /**
     * 进行初始化
     */
    void dealIntent(@NonNull Intent intent);

    /**
     * 右侧点击事件  多选 - 确定  单选 - 确定
     */
    void rightClick(int position, String text);

    /**
     * 多选-状态变更
     */
    void checked(int position, boolean isChecked);

    /**
     * 多选确定
     */
    void sure();

    /**
     * 预览页面关闭时调用
     */
    void finish();
}
