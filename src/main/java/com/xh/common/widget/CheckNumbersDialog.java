/*
 * Full-width dialog with a number wheel that runs from MIN_COUNT to MAX_COUNT; the sure button
 * passes the picked value to the CheckNumberView given through setCheckNumberView, and cancel
 * dismisses. The views are only looked up in onCreate, so the picker exists once the dialog has
 * first been shown, and the listener has to be set before sure is tapped.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.xh.common.util.DoubleClick;

import xh.com.trunk.R;

/**
 * Dialog for the number of sub-questions of an objective question (MIN_COUNT to MAX_COUNT),
 * reported through CheckNumberView when confirmed.
 */
public class CheckNumbersDialog extends Dialog {

    public static final int MIN_COUNT = 2;
    public static final int MAX_COUNT = 20;

    private CheckNumberView checkNumberView;
    private NumberPicker numberPicker;

    public interface CheckNumberView {
        void setQuestionSubCount(int count);
    }

    public CheckNumbersDialog(Context context) {
        super(context, R.style.type_dialog);
    }

    public void setCheckNumberView(CheckNumberView checkNumberView) {
        this.checkNumberView = checkNumberView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_checknumbers);
        // Like CheckTypeDialog, only the buttons or back close it.
        setCanceledOnTouchOutside(false);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog takes the full screen width and the height of its content; a dimAmount of 0.8
        // darkens the screen behind it heavily.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.8f;
        dialogWindow.setAttributes(lp);

        numberPicker = (NumberPicker) findViewById(R.id.number_picker);
        numberPicker.setMinValue(MIN_COUNT);
        numberPicker.setMaxValue(MAX_COUNT);
        // Without wrapping, scrolling stops at 2 and at 20 rather than jumping from 20 back round
        // to 2.
        numberPicker.setWrapSelectorWheel(false);
        // The sure button only reports the picked value and does not dismiss the dialog itself;
        // the listener is passed through DoubleClick.createOnClickListener together with 1000.
        findViewById(R.id.number_sure).setOnClickListener(DoubleClick.createOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNumberView.setQuestionSubCount(numberPicker.getValue());
            }
        }, 1000));
        findViewById(R.id.number_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
