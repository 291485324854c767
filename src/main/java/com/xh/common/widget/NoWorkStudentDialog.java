/*
 * Shows the students who are still missing work as a grid of names, with their number in the
 * title; showDialog fills the dialog from the given list and shows it.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.StuList;

/**
 * Lists the names of the students who have not handed in their work.
 */
public class NoWorkStudentDialog extends Dialog {

    public NoWorkStudentDialog(Context context) {
        super(context, R.style.type_dialog);
        setContentView(R.layout.dialog_no_work_student);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.no_work_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showDialog(List<StuList> stuList) {
        List<String> names = new ArrayList<>();
        // A null list gives an empty grid and a count of 0.
        if (stuList != null) {
            for (StuList stu : stuList) {
                names.add(stu.getSUserName());
            }
        }
        ((TextView) findViewById(R.id.no_work_title)).setText("未提交学生(" + names.size() + ")");
        GridView grid = (GridView) findViewById(R.id.no_work_grid);
        // A new ArrayAdapter is made on each call, so a repeated showDialog replaces the names
        // rather than adding to them; ArrayAdapter's default binding needs item_no_work_student to
        // be a plain TextView layout.
        grid.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_no_work_student, names));
        show();
    }
}
