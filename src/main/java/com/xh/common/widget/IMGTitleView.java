/*
 * Finds the title-bar views of an Activity by id and sends clicks on four of them to a single
 * listener. The constructor looks up each view and registers this object as their click handler,
 * so setClickListener can be called before or after without re-registering. onClick forwards to
 * whatever listener is current at click time. setTitleView copies text, visibility and checked
 * state from an IMGTitleSetBuilder into the views.
 */
package com.xh.common.widget;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.image.R;

public class IMGTitleView implements View.OnClickListener {

    private Activity activity;
    private Toolbar toolbar;
    private ImageButton mBack;
    private TextView mTitle;
    private TextView mRightTv;
    private CheckBox mRightCheck;
    private TextView mRightBtn;

    private View.OnClickListener clickListener;

    /**
     * The Activity must already have a content view holding ib_back, tv_right, cb_check and
     * btn_right. A missing one makes findViewById return null, and its setOnClickListener call
     * then fails. The toolbar and title get no listener.
     */
    public IMGTitleView(Activity activity) {
        this.activity = activity;
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        mBack = (ImageButton) activity.findViewById(R.id.ib_back);
        mTitle = (TextView) activity.findViewById(R.id.tv_title);
        mRightTv = (TextView) activity.findViewById(R.id.tv_right);
        mRightCheck = (CheckBox) activity.findViewById(R.id.cb_check);
        mRightBtn = (TextView) activity.findViewById(R.id.btn_right);
        mBack.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        mRightCheck.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }

    public IMGTitleView setTitleView(IMGTitleSetBuilder builder) {
        mTitle.setText(builder.getTitle());
        mRightTv.setText(builder.getRightTxt());
        mRightBtn.setVisibility(builder.getRightBtnVisibility());
        mRightBtn.setText(builder.getRightBtn());
        mRightCheck.setVisibility(builder.getRightCheckVisibility());
        mRightCheck.setChecked(builder.getRightChecked());
        return this;
    }

    /**
     * One listener serves the back button, right text, checkbox and right button; it tells them
     * apart by the view passed to onClick.
     */
    public IMGTitleView setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ImageButton getBack() {
        return mBack;
    }

    public TextView getTitle() {
        return mTitle;
    }

    public TextView getRightTv() {
        return mRightTv;
    }

    public CheckBox getRightCheck() {
        return mRightCheck;
    }

    public TextView getRightBtn() {
        return mRightBtn;
    }

    /**
     * Clicks that arrive before a listener is set are dropped.
     */
    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

}
