/*
 * Shows a single-button dialog whose confirm tap closes it and then reports the tap, with the
 * confirm view as argument, to an optional listener passed at construction.
 */
package com.xh.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import xh.com.trunk.R;

public class AlertPenDialog extends Dialog{


    @Bind(R.id.dialog_pen_sure)
    TextView dialogPenSure;
    private View.OnClickListener onClickListener;

    public AlertPenDialog(@NonNull Context context,View.OnClickListener onClickListener) {
        super(context);
        this.onClickListener=onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pen_layout);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Must follow setContentView, since the views are looked up in the content that was just
        // set.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
    }

    @OnClick(R.id.dialog_pen_sure)
    public void sure(){
        // Dismisses before notifying, so the listener runs with the dialog already closed; with a
        // null listener the tap only closes it.
        dismiss();
        if(onClickListener!= null)
            onClickListener.onClick(dialogPenSure);
    }
}
