/*
 * Message dialog with a heading and two optional lines: the constructor stores three strings, and
 * onCreate shows each non-null one in its view. Both buttons just close it, and so does a touch
 * outside. The second string's view is shown in yellow.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xh.view.R;

public class CopyCourseDialog extends Dialog {

    @Bind(com.xh.view.R.id.title)
    TextView title;
    @Bind(xh.com.trunk.R.id.title1)
    TextView title1;
    @Bind(xh.com.trunk.R.id.title2)
    TextView title2;
    private String text1;
    private String text2;
    private String text3;
    private Context context = null;


    /**
     * The parameters map in order onto text1, text2 and text3, which fill title, title1 and
     * title2.
     */
    public CopyCourseDialog(Context context, String title1, String task1, String room1) {
        super(context, xh.com.trunk.R.style.type_dialog);
        this.context = context;
        this.text1 = title1;
        this.text2 = task1;
        this.text3 = room1;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(xh.com.trunk.R.layout.dialog_course_copy);
        ButterKnife.bind(this);
        this.setCanceledOnTouchOutside(true);

        // A null string leaves that view with whatever text and visibility the layout gives it.
        if (text1 != null) {
            title.setText(text1);
        }
        if (text2 != null) {
            title1.setText(text2);
            title1.setTextColor(context.getResources().getColor(xh.com.trunk.R.color.yellow));
            title1.setVisibility(View.VISIBLE);
        }
        if (text3 != null) {
            title2.setText(text3);
            title2.setVisibility(View.VISIBLE);
        }
        // On any dismissal, however it was triggered, back runs and calls dismiss once more.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                back();
            }
        });
    }

    @OnClick(xh.com.trunk.R.id.submit)
    public void submit() {
        dismiss();
    }

    @OnClick(xh.com.trunk.R.id.back)
    public void back() {
        dismiss();
    }

}
