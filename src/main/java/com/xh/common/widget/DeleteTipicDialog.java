/*
 * Confirmation-style dialog with a title and three optional detail lines. The constructor stores
 * four strings, and onCreate writes each non-null one into its view and makes it visible. Both
 * buttons only close it, and so does a touch outside. The task and room lines are drawn in yellow,
 * and the course line in the layout's colour.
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

import xh.com.trunk.R;

public class DeleteTipicDialog extends Dialog {

    @Bind(com.xh.view.R.id.title)
    TextView title;
    @Bind(R.id.task)
    TextView task;
    @Bind(R.id.room)
    TextView room;
    @Bind(R.id.course)
    TextView coursetitle;
    private String title1;
    private String task1;
    private String room1;
    private String coursetitle1;
    private Context context = null;


    /**
     * The arguments fill title, task, room and coursetitle, in that order.
     */
    public DeleteTipicDialog(Context context, String title1, String task1, String room1, String coursetitle1) {
        super(context, R.style.type_dialog);
        this.context = context;
        this.title1 = title1;
        this.task1 = task1;
        this.room1 = room1;
        this.coursetitle1 = coursetitle1;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_delete);
        ButterKnife.bind(this);
        this.setCanceledOnTouchOutside(true);

        // title only gets text, not a visibility change, so it keeps the layout's visibility; a
        // null for any other line leaves that line as laid out.
        if (title1 != null) {
            title.setText(title1);
        }
        if (task1 != null) {
            task.setText(task1);
            task.setTextColor(context.getResources().getColor(R.color.yellow));
            task.setVisibility(View.VISIBLE);
        }
        if (room1 != null) {
            room.setText(room1);
            room.setTextColor(context.getResources().getColor(R.color.yellow));
            room.setVisibility(View.VISIBLE);
        }
        if (coursetitle1 != null) {
            coursetitle.setText(coursetitle1);
            coursetitle.setVisibility(View.VISIBLE);
        }
        // Any dismissal runs back, which calls dismiss again.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                back();
            }
        });
    }

    /**
     * Neither button does more than close the dialog.
     */
    @OnClick(R.id.submit)
    public void submit() {
        dismiss();
    }

    @OnClick(R.id.back)
    public void back() {
        dismiss();
    }

}
