/*
 * Shows a full-width, content-height dialog that lets the user pick a question type and reports it
 * as an int through QuestionTypeSetter. The four buttons map none to 0, audio to 1, image to 2 and
 * input to 3. The dialog does not close itself when a type is picked.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import xh.com.trunk.R;

public class TopicTypeDialog extends Dialog {

    /**
     * Must be set through setSetter before any button is tapped, because the click methods call it
     * without a null check.
     */
    QuestionTypeSetter setter;
    private Context context;

    public void setSetter(QuestionTypeSetter setter) {
        this.setter = setter;
    }

    public TopicTypeDialog(Context context) {
        super(context, R.style.type_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_topic_type);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // A value of 0.8 strongly darkens the screen behind the dialog, unlike the undimmed
        // toast-style dialog.
        lp.dimAmount = 0.8f; // 黑暗度
        dialogWindow.setAttributes(lp);
    }

    @OnClick(R.id.none)
    public void none() {
        setter.setQuestionType(0);
    }

    @OnClick(R.id.input)
    public void input() {
        setter.setQuestionType(3);
    }
    @OnClick(R.id.image)
    public void image() {
        setter.setQuestionType(2);
    }


    @OnClick(R.id.audio)
    public void audio() {
        setter.setQuestionType(1);
    }

    public interface QuestionTypeSetter {
        void setQuestionType(int type);
    }


}
