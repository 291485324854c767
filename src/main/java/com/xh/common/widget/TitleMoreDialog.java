/*
 * Presents a 200×100 dp popup menu whose rows act on the item named by the text passed in: one
 * opens a copy confirmation, one shows a fixed notice, and one opens a delete confirmation. The
 * caller supplies click listeners for copy and delete. A confirmation's first submit forwards the
 * tapped menu row view to that listener, and later submits only show a please-wait toast. The
 * popup closes itself after any row tap, while the confirmation dialogs stay open until back or
 * one of the close methods dismisses them.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.xh.xhcore.common.util.XHDensityUtil;

import xh.com.trunk.R;
import xh.com.trunk.course.review.presenter.impl.CourseReviewPresenter;

public class TitleMoreDialog extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private Drawable backgroundDrawable;
    Context context;
    String text;

    public View.OnClickListener getCopyClick() {
        return copyClick;
    }

    public void setCopyClick(View.OnClickListener copyClick) {
        this.copyClick = copyClick;
    }

    /**
     * Called with the tapped menu row view on the first submit of the copy confirmation. It must
     * be set before that row is used, because it is invoked without a null check.
     */
    View.OnClickListener copyClick;

    public View.OnClickListener getDeleteClick() {
        return deleteClick;
    }

    public void setDeleteClick(View.OnClickListener deleteClick) {
        this.deleteClick = deleteClick;
    }

    /**
     * Same contract as copyClick, but for the delete confirmation.
     */
    View.OnClickListener deleteClick;

    public View.OnClickListener getEmallClick() {
        return emallClick;
    }

    public void setEmallClick(View.OnClickListener emallClick) {
        this.emallClick = emallClick;
    }

    View.OnClickListener emallClick;

    /**
     * 复制课程对话框
     */
    CopyCourseDialog copyCourseDialog;
    /**
     * 删除对话框
     */
    DeleteTipicDialog deleteTipicDialog;

    EmallSendDialog emallSendDialog;

    ListDataSave listDataSave;

    public TitleMoreDialog(Context context, String text) {
        backgroundDrawable = new ColorDrawable(0);
        this.context = context;
        this.text = text;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_title_more, null);
        contentView.findViewById(R.id.line_type1).setOnClickListener(this);
        contentView.findViewById(R.id.line_type2).setOnClickListener(this);
        contentView.findViewById(R.id.line_type3).setOnClickListener(this);
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // Together with setFocusable, this makes the popup take key focus and close on a tap
        // outside it.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(backgroundDrawable);
        // 设置弹出窗体的宽
        this.setWidth(XHDensityUtil.dp2px(200));
        // 设置弹出窗体的高
        this.setHeight(XHDensityUtil.dp2px(100));
    }

    /**
     * Lets the caller close the copy confirmation once its forwarded action finishes. It does
     * nothing if that dialog was never opened.
     */
    public void closeCopyDialog() {
        if (copyCourseDialog != null)
            copyCourseDialog.dismiss();

    }

    public void closeDeleteDialog() {
        if (deleteTipicDialog != null) {
            deleteTipicDialog.dismiss();
        }

    }

    /**
     * Does nothing while emallSendDialog is null.
     */
    public void closeEailDialog() {
        if (emallSendDialog != null) {
            emallSendDialog.dismiss();
        }

    }

    CourseReviewPresenter presenter;

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.line_type1:
                // A new dialog is built on every tap, so its status guard always starts at 0, and
                // the field holds only the latest one for closeCopyDialog.
                copyCourseDialog = new CopyCourseDialog(context, context.getResources().getString(R.string.ok_copy)
                        , text
                        , context.getResources().getString(R.string.what)) {
                    // Guard for this dialog instance: 0 means the action has not been sent yet and
                    // 1 means it has. Repeat taps then only show the hold_on_net toast instead of
                    // sending the action again.
                    private int status = 0;

                    @Override
                    public void submit() {
                        switch (status) {
                            case 0:
                                TitleMoreDialog.this.copyClick.onClick(v);
                                status = 1;
                                break;
                            case 1:
                                Toast.makeText(TitleMoreDialog.this.context, TitleMoreDialog.this.context.getResources().getString(R.string.hold_on_net), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }

                    @Override
                    public void back() {
                        // Clearing the guard before dismissing lets this instance send again if it
                        // is shown anew.
                        status = 0;
                        TitleMoreDialog.this.copyCourseDialog.dismiss();
                    }
                };
                copyCourseDialog.show();

                break;
            case R.id.line_type2:
                // Fixed toast; this row performs no action.
                Toast.makeText(context, "该功能暂不可用", Toast.LENGTH_SHORT).show();
                break;
            case R.id.line_type3:


                deleteTipicDialog = new DeleteTipicDialog(context, context.getResources().getString(R.string.sure_delete), null, text, context
                        .getResources().getString(R.string.what)) {
                    private int status = 0;

                    @Override
                    public void submit() {
                        switch (status) {
                            case 0:
                                TitleMoreDialog.this.deleteClick.onClick(v);
                                status = 1;
                                break;
                            case 1:
                                Toast.makeText(TitleMoreDialog.this.context, TitleMoreDialog.this.context.getResources().getString(R.string.hold_on_net), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }

                    @Override
                    public void back() {
                        // Here back only dismisses and leaves the guard as it is, unlike the copy
                        // dialog.
                        dismiss();
                    }
                };
                deleteTipicDialog.show();
                break;
        }
        // Runs after every branch, including unmatched ids, so the menu closes whenever a row is
        // tapped while any confirmation it opened stays up.
        dismiss();
    }


    private String em;

    public String getEmail() {
        return em;
    }
}
