/*
 * Shows the image preview page. It binds the title bar, index text and pager, hands the intent to
 * the presenter, and carries out the view callbacks the presenter makes. initViewPager registers
 * the presenter as the pager's page-change listener, so swipes drive the presenter's
 * onPageSelected. Title bar clicks are routed to the presenter: the right text either toggles the
 * checkbox or confirms, the checkbox reports its new state, and the right button confirms the
 * selection. Both close paths set a result code and finish.
 */
package com.xh.image.code.preview.ui.impl;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xh.common.base.IMGBaseActivity;
import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.common.widget.IMGTitleView;
import com.xh.common.widget.photoview.CameraHackyViewPager;
import com.xh.image.R;
import com.xh.image.code.adapter.IMGPreviewAdapter;
import com.xh.image.code.preview.presenter.impl.IMGPreviewPresenter;
import com.xh.image.code.preview.ui.IMGPreviewView;

import java.util.List;

/**
 * 预览页面
 */
public class IMGPreviewActivity extends IMGBaseActivity<IMGPreviewView, IMGPreviewPresenter> implements IMGPreviewView, View.OnClickListener {
    //标题栏
    private IMGTitleView titleView;
    //图片索引显示框
    private TextView mIndex;
    //图片滑动部分
    private CameraHackyViewPager mViewPager;

    @Override
    public int getLayoutResId() {
        return R.layout.img_activity_preview;
    }

    @Override
    public void initView() {
        titleView = new IMGTitleView(this);
        mIndex = (TextView) findViewById(R.id.tv_index);
        mViewPager = (CameraHackyViewPager) findViewById(R.id.hvp_preview);
        // Runs after all view fields are bound, since the presenter calls initTitle and
        // initViewPager from within dealIntent.
        presenter.dealIntent(getIntent());
    }

    /**
     * 初始化逻辑层核心库
     */
    @Override
    public IMGPreviewPresenter initPresenter() {
        return new IMGPreviewPresenter();
    }


    /**
     * 初始化标题栏
     */
    @Override
    public void initTitle(IMGTitleSetBuilder titleSetBuilder) {
        // Attaching the listener here means title bar clicks reach onClick only after the
        // presenter sends a builder.
        titleView.setClickListener(this);
        titleView.setTitleView(titleSetBuilder);
    }

    @Override
    public void initViewPager(List<String> previewList) {
        IMGPreviewAdapter mPreviewAdapter = new IMGPreviewAdapter(this, previewList);
        mViewPager.setAdapter(mPreviewAdapter);
        // With the presenter as listener, each page change updates the index text and, in multi
        // mode, the title's check state.
        mViewPager.addOnPageChangeListener(presenter);
        mPreviewAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateIndex(String index) {
        mIndex.setText(index);
    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        mViewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A re-delivered intent runs the whole setup again, rebuilding the title and pager from
        // its extras.
        presenter.dealIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // The presenter is told first, so its finish runs before the page closes.
        presenter.finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == titleView.getBack()) {
            onBackPressed();
        } else if (v == titleView.getRightTv()) {
            // While the checkbox is visible, tapping the right text acts like tapping the box and
            // passes the opposite of its current state; otherwise the text is the confirm action.
            if (titleView.getRightCheck().getVisibility() == View.VISIBLE) {
                presenter.checked(mViewPager.getCurrentItem(), !titleView.getRightCheck().isChecked());
            } else {
                presenter.rightClick(mViewPager.getCurrentItem(), ((TextView) v).getText().toString());
            }
        } else if (v == titleView.getRightCheck()) {
            // CheckBox has already toggled when onClick fires, so isChecked is the new state.
            presenter.checked(mViewPager.getCurrentItem(), ((CheckBox) v).isChecked());
        } else if (v == titleView.getRightBtn()) {
            presenter.sure();
        }
    }

    /**
     * 异常关闭页面
     *
     * @param intent Intent
     */
    @Override
    public void errorFinish(Intent intent) {
        // Uses the custom -10001 code, distinct from RESULT_OK and RESULT_CANCELED, so callers can
        // tell a bad request from a user cancel.
        errorFinish(intent, -10001);
    }

    /**
     * 正常关闭页面
     *
     * @param intent Intent
     */
    @Override
    public void successFinish(Intent intent) {
        successFinish(intent, RESULT_OK);
    }


    /**
     * 异常关闭页面
     *
     * @param intent Intent
     */
    @Override
    public void errorFinish(Intent intent, int code) {
        setResult(code, intent);
        finish();
    }

    /**
     * 正常关闭页面
     *
     * @param intent Intent
     */
    @Override
    public void successFinish(Intent intent, int code) {
        setResult(code, intent);
        finish();
    }
}
