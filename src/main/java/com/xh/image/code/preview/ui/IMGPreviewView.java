/*
 * Commands that IMGPreviewPresenter sends to the preview screen. The index is passed to
 * updateIndex as ready-made text but to setCurrentIndex as a number, and the finish methods come
 * both with and without an int code.
 */
package com.xh.image.code.preview.ui;

import android.content.Intent;

import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

/**
 * The preview screen as IMGPreviewPresenter drives it.
 */
public interface IMGPreviewView extends IBaseView {
    void initTitle(IMGTitleSetBuilder titleSetBuilder);

    void initViewPager(List<String> previewList);

    void updateIndex(String index);

    void setCurrentIndex(int currentIndex);

    void errorFinish(Intent intent);

    void successFinish(Intent intent);

    void errorFinish(Intent intent, int code);

    void successFinish(Intent intent, int code);
}
