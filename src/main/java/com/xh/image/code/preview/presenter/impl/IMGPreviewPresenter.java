/*
 * Runs the preview page's logic. It reads requestCode and requestData from the intent to pick
 * single mode (10003) or multi mode (10004), checks the data and builds the title. It then has the
 * view show the pager. It is also the pager's page-change listener, so onPageSelected keeps the
 * index text and the title's check state in step with the current page. The fields set in
 * dealIntent are shared by checked, onPageSelected, rightClick and sure, so those calls rely on
 * dealIntent having succeeded. Results go back through successFinish.
 */
package com.xh.image.code.preview.presenter.impl;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.xh.common.entity.builder.IMGMultiPreviewBuilder;
import com.xh.common.entity.builder.IMGSinglePreviewBuilder;
import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.image.code.preview.ui.IMGPreviewView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IMGPreviewPresenter extends XhBasePresenter<IMGPreviewView> implements com.xh.image.code.preview.presenter.IMGPreviewPresenter, ViewPager.OnPageChangeListener {
    private final String TAG = this.getClass().getSimpleName();

    //标题设置
    private IMGTitleSetBuilder titleSetBuilder;
    //多选最大数
    private int maxMultiChooseCount;
    //是否可选
    private boolean canChoose;
    //选中的集合
    private List<String> selectList;
    //预览集合
    private List<String> previewList;
    //选择模式：1 单选，2 多选
    private int selectMode;
    private Intent intent;

    /**
     * 进行初始化
     */
    @Override
    public void dealIntent(@NonNull Intent intent) {
        // getShortExtra returns 0 when the extra is absent, and the check below treats that as a
        // bad request.
        short code = intent.getShortExtra("requestCode", (short) 0);
        // -1 means "no start page requested"; only multi mode sets it.
        int currentIndex = -1;
        switch (code) {
            case 10003:
                IMGSinglePreviewBuilder previewSingleBuilder = (IMGSinglePreviewBuilder) intent.getSerializableExtra("requestData");
                previewList = previewSingleBuilder.getPreviewList();
                canChoose = previewSingleBuilder.isCanChoose();
                selectMode = 1;
                break;
            case 10004:
                IMGMultiPreviewBuilder previewMultiBuilder = (IMGMultiPreviewBuilder) intent.getSerializableExtra("requestData");
                previewList = previewMultiBuilder.getPreviewList();
                canChoose = previewMultiBuilder.isCanChoose();
                selectMode = 2;
                maxMultiChooseCount = previewMultiBuilder.getMaxCount();
                // A max of 0 is raised to 1, so the limit check and the "(n/max)" text never use
                // 0.
                if (maxMultiChooseCount == 0) {
                    maxMultiChooseCount = 1;
                }
                selectList = previewMultiBuilder.getSelectList();
                currentIndex = previewMultiBuilder.getCurrentIndex();
                // A null selection becomes an empty list, so the later size, contains, add and
                // remove calls need no null checks.
                if (selectList == null) {
                    selectList = new ArrayList<>();
                }
                break;
        }
        // Code 0 means no request code was given; a null previewList or selectMode 0 means neither
        // known case filled the fields.
        if (code == 0 || previewList == null || selectMode == 0) {
            Intent mIntent = new Intent();
            mIntent.putExtra("data", "参数错误");
            mView.errorFinish(mIntent);
            Log.e(TAG, "参数错误");
        } else {
            if (previewList.isEmpty()) {
                Intent mIntent = new Intent();
                mIntent.putExtra("data", "预览数据为空");
                mView.errorFinish(mIntent);
                Log.e(TAG, "预览数据为空");
            } else {
                titleSetBuilder = IMGTitleSetBuilder.init().setTitle("预览");
                if (canChoose) {
                    // In single mode the right text acts as the confirm action (rightClick). In
                    // multi mode a separate confirm button and a checkbox are shown, plus a count
                    // when items are preselected: 2 selected with a max of 9 shows "(2/9)".
                    switch (selectMode) {
                        case 1:
                            titleSetBuilder.setRightTxt("确定");
                            break;
                        case 2:
                            titleSetBuilder.setRightBtn("确定").setRightBtnVisibility(true).setRightCheckVisibility(true);
                            if (selectList.size() > 0) {
                                titleSetBuilder.setRightTxt((format("(%d/%d)", selectList.size(), maxMultiChooseCount)));
                            }
                            break;
                    }
                }
                mView.initTitle(titleSetBuilder);
                mView.initViewPager(previewList);
                // The pager already shows page 0, so selecting it raises no page-change event;
                // onPageSelected is called directly to fill in the index text and check state.
                if (currentIndex != -1) {
                    mView.setCurrentIndex(currentIndex);
                    if (currentIndex == 0) {
                        onPageSelected(0);
                    }
                }
            }
        }
    }

    /**
     * 右侧点击事件  多选 - 确定  单选 - 确定
     */
    @Override
    public void rightClick(int position, String text) {
        // This returns the whole preview list, not a selection. The cast requires an ArrayList at
        // runtime, and the list is stored as a Serializable extra under "data".
        if (canChoose) {
            intent = new Intent();
            intent.putExtra("data", (ArrayList<String>) previewList);
            mView.successFinish(intent);
        }
    }

    /**
     * 多选-状态变更
     */
    @Override
    public void checked(int position, boolean isChecked) {
        // The title first shows the requested state; the limit branch may reset it to unchecked
        // right after.
        titleSetBuilder.setRightChecked(isChecked);
        mView.initTitle(titleSetBuilder);
        if (isChecked) {
            // At the limit the new pick is refused: with a max of 3 and 3 selected, checking a
            // fourth shows a toast and unchecks the box.
            if (maxMultiChooseCount == selectList.size()) {
                mView.showToast(format("最多可选%d张", maxMultiChooseCount));
                titleSetBuilder.setRightChecked(false);
                mView.initTitle(titleSetBuilder);
            } else {
                selectList.add(previewList.get(position));
                titleSetBuilder.setRightTxt((format("(%d/%d)", selectList.size(), maxMultiChooseCount)));
                mView.initTitle(titleSetBuilder);
            }
        } else {
            // remove by value drops the first equal path; an empty selection clears the count text
            // rather than showing "(0/max)".
            selectList.remove(previewList.get(position));
            if (selectList.size() == 0) {
                titleSetBuilder.setRightTxt("");
            } else {
                titleSetBuilder.setRightTxt((format("(%d/%d)", selectList.size(), maxMultiChooseCount)));
            }
            mView.initTitle(titleSetBuilder);
        }
    }

    /**
     * 多选确定
     */
    @Override
    public void sure() {
        intent = new Intent();
        // Returns only the selected paths, under the same "data" key and with the same ArrayList
        // cast requirement as rightClick.
        intent.putExtra("data", (ArrayList<String>) selectList);
        mView.successFinish(intent);
    }

    /**
     * 预览页面关闭时调用
     */
    @Override
    public void finish() {
        if (selectMode == 2) {
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions are 0-based and the text is 1-based, so page 0 of 5 shows "1/5".
        mView.updateIndex(format("%d/%d", position + 1, previewList.size()));
        switch (selectMode) {
            case 2:
                if (canChoose) {
                    if (selectList.size() > 0) {
                        titleSetBuilder.setRightTxt((format("(%d/%d)", selectList.size(), maxMultiChooseCount)));
                    } else {
                        titleSetBuilder.setRightTxt("");
                    }
                    // The check mark reflects whether the current page's path is in the selection,
                    // so swiping shows each image's own state.
                    if (selectList.contains(previewList.get(position))) {
                        titleSetBuilder.setRightChecked(true);
                    } else {
                        titleSetBuilder.setRightChecked(false);
                    }
                    mView.initTitle(titleSetBuilder);
                }
                break;

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Locale.CHINA fixes number formatting for every "%d" text here, whatever the device locale.
     */
    private String format(String str, Object... obj) {
        return String.format(Locale.CHINA, str, obj);
    }

}
