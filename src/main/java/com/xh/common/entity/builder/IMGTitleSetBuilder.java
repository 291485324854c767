/*
 * Holds title bar settings that are filled in fluently, starting from init(). Nothing is checked,
 * and each getter returns the stored value. The two visibility settings take booleans but are
 * stored as View constants, so the getters return values that can go straight to
 * View.setVisibility. A setting that was never given stays at its default: 0 for the back
 * drawable, null for the texts, GONE for both visibilities and false for the checked state.
 */
package com.xh.common.entity.builder;

import android.support.annotation.DrawableRes;
import android.view.View;

/**
 * 标题栏的配置器
 */

public class IMGTitleSetBuilder {
    /**
     * This stays 0 when setBackRes is never called.
     */
    @DrawableRes
    private int backRes;
    private String title;
    private String rightTxt;
    private String rightBtn;

    /**
     * Both right-side elements start hidden with GONE, so they take no layout space until they are
     * enabled.
     */
    private int rightBtnVisibility = View.GONE;
    private int rightCheckVisibility = View.GONE;

    /**
     * This only records the checked state. Whether it is seen depends on rightCheckVisibility,
     * which is set separately.
     */
    private boolean rightChecked;

    private IMGTitleSetBuilder() {

    }

    public static IMGTitleSetBuilder init() {
        return new IMGTitleSetBuilder();
    }

    public IMGTitleSetBuilder setBackRes(@DrawableRes int backRes) {
        this.backRes = backRes;
        return this;
    }

    public IMGTitleSetBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public IMGTitleSetBuilder setRightTxt(String rightTxt) {
        this.rightTxt = rightTxt;
        return this;
    }

    public IMGTitleSetBuilder setRightBtn(String rightBtn) {
        this.rightBtn = rightBtn;
        return this;
    }

    public IMGTitleSetBuilder setRightBtnVisibility(boolean isVisible) {
        // false maps to GONE, never INVISIBLE, so a hidden button also gives up its space.
        this.rightBtnVisibility = isVisible ? View.VISIBLE : View.GONE;
        return this;
    }

    public IMGTitleSetBuilder setRightCheckVisibility(boolean isVisible) {
        this.rightCheckVisibility = isVisible ? View.VISIBLE : View.GONE;
        return this;
    }

    public IMGTitleSetBuilder setRightChecked(boolean isChecked) {
        this.rightChecked = isChecked;
        return this;
    }

    @DrawableRes
    public int getBackRes() {
        return backRes;
    }

    public String getTitle() {
        return title;
    }

    public String getRightTxt() {
        return rightTxt;
    }

    public String getRightBtn() {
        return rightBtn;
    }

    public int getRightBtnVisibility() {
        return rightBtnVisibility;
    }

    public int getRightCheckVisibility() {
        return rightCheckVisibility;
    }

    public boolean getRightChecked() {
        return rightChecked;
    }
}
